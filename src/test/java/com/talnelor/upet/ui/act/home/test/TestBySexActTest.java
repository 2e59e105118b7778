/*
 * Takes a brand-new user through the survey that follows the first SMS sign-in and checks what is
 * saved on that user. sexAndBirthday signs up a fresh number, checks that sign-in opens the sex
 * question, then answers it and the birth date wheels; answer taps one option and builds the
 * screen that tap started. From the raise-pet screen the tests branch: without a pet the plan
 * screen ends the survey, while a pet owner goes through pet kind and time kept. Each ends by
 * starting MainAct, after which the stored user's gender, birthday and datas JSON are checked.
 */
package com.talnelor.upet.ui.act.home.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.MainActTest;
import com.talnelor.upet.ui.act.login.PhoneLoginActTest;
import com.talnelor.upet.ui.act.login.VerificationCodeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TestBySexActTest extends AppTest {

    private static JsonObject user(String phone) {
        // Each test uses its own phone number, so this finds only the user that test created.
        return server().store.table("users").first(u -> phone.equals(u.get("phone").getAsString()));
    }

    /** Taps the option at position on a survey screen and opens the screen it starts. */
    private static <T extends Activity> T answer(Activity screen, int position, Class<T> next) {
        MainActTest.row(screen.findViewById(R.id.recyclerView), position).performClick();
        // The next screen is built from the intent the tap started, so each hand-off between
        // survey screens is exercised.
        Intent intent = MainActTest.started(screen, next);
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** A new phone signs up with its SMS code as a new user does; the sign-in opens the test, answered 女, 1996-05-20. */
    private static TestByRaisePetAct sexAndBirthday(String phone) {
        VerificationCodeAct code = PhoneLoginActTest.codeScreen(phone);
        PhoneLoginActTest.typeCode(code, PhoneLoginActTest.codeFor(phone));
        Intent start = PhoneLoginActTest.next(code);
        assertEquals(TestBySexAct.class.getName(), start.getComponent().getClassName());
        TestBySexAct sex = Robolectric.buildActivity(TestBySexAct.class, start).setup().get();
        // Option 1 on the sex screen is 女, which reaches the next screen as gender "female".
        TestByBirthAct birth = answer(sex, 1, TestByBirthAct.class);
        ((WheelView) birth.findViewById(R.id.year)).setCurrentItem(1996 - 1950);
        ((WheelView) birth.findViewById(R.id.month)).setCurrentItem(4);
        ((WheelView) birth.findViewById(R.id.day)).setCurrentItem(19);
        // The wheels are zero-based: year index 1996 - 1950 = 46, month 4 and day 19 give
        // 1996-05-20.
        birth.findViewById(R.id.tv_next).performClick();
        Intent intent = MainActTest.started(birth, TestByRaisePetAct.class);
        assertEquals("female", intent.getStringExtra("gender"));
        assertEquals("1996-05-20", intent.getStringExtra("birthday"));
        return Robolectric.buildActivity(TestByRaisePetAct.class, intent).setup().get();
    }

    @Test
    public void answersWithoutAPetAreSavedToTheUser() {
        TestByRaisePetAct raise = sexAndBirthday("13900000031");
        // Option 1 on the raise-pet screen means no pet and leads to the plan screen.
        TestByRaisePetPlanAct plan = answer(raise, 1, TestByRaisePetPlanAct.class);
        MainActTest.row(plan.findViewById(R.id.recyclerView), 1).performClick();
        // Choosing a plan finishes the survey and starts MainAct.
        waitFor(plan::isFinishing);
        MainActTest.started(plan, MainAct.class);

        JsonObject user = user("13900000031");
        assertEquals("female", user.get("gender").getAsString());
        assertEquals("1996-05-20", user.get("birthday").getAsString());
        // is_survey reads "1" once the survey has been saved.
        assertEquals("1", user.get("is_survey").getAsString());
        JSONObject datas = JSONObject.parseObject(user.get("datas").getAsString());
        assertEquals("0", datas.getString("have_pet"));
        assertEquals("0", datas.getString("want_pet"));
    }

    @Test
    public void petOwnerGivesKindAndTimeKept() {
        TestByRaisePetAct raise = sexAndBirthday("13900000032");
        // Option 0 on the raise-pet screen means the user has a pet; option 1 on the kind screen
        // is saved as what_have_pet "2".
        TestByWantedRaisePetAct kind = answer(raise, 0, TestByWantedRaisePetAct.class);
        TestByYearAct year = answer(kind, 1, TestByYearAct.class);

        // No time chosen yet: refused on the screen.
        year.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择养宠时长", ShadowToast.getTextOfLatestToast());
        ((WheelView) year.findViewById(R.id.year)).setCurrentItem(2);
        ((WheelView) year.findViewById(R.id.month)).setCurrentItem(6);
        // Wheel indexes 2 and 6 are saved unchanged as pet_year and pet_month, unlike the birth
        // year wheel, whose index is offset from 1950.
        year.findViewById(R.id.tv_next).performClick();
        waitFor(year::isFinishing);
        MainActTest.started(year, MainAct.class);

        JSONObject datas = JSONObject.parseObject(user("13900000032").get("datas").getAsString());
        assertEquals("1", datas.getString("have_pet"));
        assertEquals("2", datas.getString("what_have_pet"));
        assertEquals("2", datas.getString("pet_year"));
        assertEquals("6", datas.getString("pet_month"));
    }
}
