// Stand-in for Android-PickerView's OptionsPickerView: one to three linked wheels with cancel/confirm in a dialog.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final PickerOptions options;
    private final WheelView[] wheels = new WheelView[3];
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options.context);
        this.options = options;
        FrameLayout bar = new FrameLayout(context);
        bar.addView(button("取消", options.textColorCancel, Gravity.START), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        TextView submit = button("确定", options.textColorConfirm, Gravity.END);
        bar.addView(submit, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        submit.setOnClickListener(v -> {
            if (options.optionsSelectListener != null) {
                options.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(),
                        wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
            }
            dismiss();
        });
        contentContainer.addView(bar);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setDividerColor(options.dividerColor);
        }
        wheels[0].setOnItemSelectedListener(index -> linkFrom(1));
        wheels[1].setOnItemSelectedListener(index -> linkFrom(2));
    }

    private TextView button(String text, int color, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(gravity);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        if (gravity == Gravity.START) {
            button.setOnClickListener(v -> dismiss());
        }
        return button;
    }

    public void setPicker(List<?> optionsItems) {
        wheels[0].setAdapter(new ArrayWheelAdapter<>(optionsItems));
        addWheelRow(wheels[0]);
    }

    /** Three linked wheels: options2Items.get(i) belongs to item i, options3Items.get(i).get(j) to its item j. */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1Items));
        linkFrom(1);
        // This stub shows all three wheels even when options2Items or options3Items is null,
        // leaving such a wheel empty; the library hides the wheels it has no list for.
        addWheelRow(wheels);
    }

    /** Refills the wheels from level on to match the wheels before it, each back at its first item. */
    private void linkFrom(int level) {
        int i1 = wheels[0].getCurrentItem();
        if (level <= 1) {
            wheels[1].setAdapter(new ArrayWheelAdapter<>(itemAt(options2Items, i1)));
            wheels[1].setCurrentItem(0);
        }
        int i2 = wheels[1].getCurrentItem();
        List<?> third = Collections.emptyList();
        if (options3Items != null && i1 < options3Items.size() && options3Items.get(i1) != null) {
            third = itemAt(options3Items.get(i1), i2);
        }
        wheels[2].setAdapter(new ArrayWheelAdapter<>(third));
        wheels[2].setCurrentItem(0);
    }

    private static List<?> itemAt(List<? extends List<?>> lists, int index) {
        if (lists == null || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }
}
