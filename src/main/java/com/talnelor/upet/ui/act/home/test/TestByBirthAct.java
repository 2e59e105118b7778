/*
 * Asks for the user's birthday on year, month and day wheels and passes it, with the gender from
 * the first step, to TestByRaisePetAct. initView fills the year wheel from 1950 to the current
 * year and the month wheel with 1 to 12. updateDays then sizes the day wheel, and it runs again
 * whenever the year or month changes. Next rebuilds the date from the three wheel indices, refuses
 * a date after now, and sends it on as "yyyy-MM-dd".
 */
package com.talnelor.upet.ui.act.home.test;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.view.CommonTopBar;
import com.talnelor.upet.ui.view.MyToast;
import com.talnelor.upet.utils.StringUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Second survey step: the user's birthday on year, month and day wheels (the time wheels stay
 * hidden). Next passes gender and birthday ("yyyy-MM-dd") on to TestByRaisePetAct.
 */
public class TestByBirthAct extends BaseActivity {

    /**
     * Index 0 of the year wheel is this year, so the chosen year is START_YEAR plus the wheel
     * index.
     */
    private static final int START_YEAR = 1950;
    /**
     * Preselected as index DEFAULT_YEAR - START_YEAR, for example 2000 - 1950 = 50.
     */
    private static final int DEFAULT_YEAR = 2000;

    @BindView(R.id.topBar)
    CommonTopBar topBar;
    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.day)
    WheelView day;
    @BindView(R.id.hour)
    WheelView hour;
    @BindView(R.id.min)
    WheelView min;
    @BindView(R.id.second)
    WheelView second;
    @BindView(R.id.timepicker)
    LinearLayout timepicker;
    @BindView(R.id.tv_next)
    TextView tvNext;

    private String gender = "";

    public static void actionStart(Context context, String gender) {
        Intent intent = new Intent(context, TestByBirthAct.class);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.act_test_by_birth;
    }

    @Override
    protected void initView() {
        gender = StringUtils.notNull(getIntent().getStringExtra("gender"));
        topBar.setTitle("你的生日");
        topBar.getLeftButton().setOnClickListener(v -> finish());

        Calendar today = Calendar.getInstance();
        // The last year offered is the current year, read from the clock when the screen opens.
        year.setAdapter(new NumericWheelAdapter(START_YEAR, today.get(Calendar.YEAR)));
        year.setLabel("年");
        year.setCurrentItem(DEFAULT_YEAR - START_YEAR);
        // Month index 0..11 matches Calendar's zero-based MONTH, so the index is passed to
        // Calendar unchanged.
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setLabel("月");
        day.setLabel("日");
        // Must run after both adapters are set, because it reads their current items.
        updateDays();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The year matters too, because February has 29 days in leap years.
        year.setOnItemSelectedListener(index -> updateDays());
        month.setOnItemSelectedListener(index -> updateDays());
        tvNext.setOnClickListener(v -> {
            Calendar birthday = Calendar.getInstance();
            // clear() zeroes the time of day, so the birthday is midnight and today's date still
            // passes the check below.
            birthday.clear();
            // Example: year index 50, month index 1 and day index 28 give 29 February 2000.
            birthday.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1 + day.getCurrentItem());
            if (birthday.after(Calendar.getInstance())) {
                MyToast.show("生日不能晚于今天");
                return;
            }
            // Each %1$t conversion reads the same Calendar, with zero-padded month and day, for
            // example "2000-02-29"; Locale.US keeps the digits ASCII.
            TestByRaisePetAct.actionStat(this, gender, String.format(Locale.US, "%1$tY-%1$tm-%1$td", birthday));
        });
    }

    /**
     * Fits the day wheel to the chosen month, keeping the chosen day where the month has it.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 exists in every month, so the calendar cannot roll over into the next month before
        // the maximum is read.
        calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
        int current = day.getCurrentItem();
        // The maximum is 28 to 31 for the chosen month, for example 28 for February 2001 and 29
        // for February 2000.
        day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        day.setCurrentItem(current);
    }
}
