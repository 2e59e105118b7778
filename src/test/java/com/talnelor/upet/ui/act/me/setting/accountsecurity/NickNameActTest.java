/*
 * Tests two account-security screens. The nickname test opens NickNameAct from
 * AccountSecurityAct's row, checks that a blank name is refused with the screen left open, and
 * that a real name is saved before the screen finishes. The gender-and-birthday test gives user 1
 * identify "3" before sign-in, drives the picker dialogs through find, and checks that the values
 * survive a pause and resume.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.talnelor.upet.R;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.act.me.setting.SettingActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NickNameActTest extends AppTest {

    @Test
    public void nicknameIsSavedFromAccountSecurity() {
        signIn("1");
        AccountSecurityAct security = Robolectric.buildActivity(AccountSecurityAct.class).setup().get();
        // 未认证 appearing marks the security screen as loaded.
        waitFor(() -> "未认证".equals(security.tvCertification.getText().toString()));
        security.llNickName.performClick();
        Intent intent = SettingActTest.next(security);
        assertEquals(NickNameAct.class.getName(), intent.getComponent().getClassName());

        NickNameAct act = Robolectric.buildActivity(NickNameAct.class, intent).setup().get();
        waitFor(() -> "小橘".equals(act.etNickName.getText().toString()));
        // tvNum reads 13 with the two-character name 小橘 loaded.
        assertEquals("13", act.tvNum.getText().toString());
        // Two spaces count as empty: the toast is 昵称为空 and the screen stays open.
        act.etNickName.setText("  ");
        act.topBar.getRightButton().performClick();
        idle();
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        act.etNickName.setText("橘子");
        act.topBar.getRightButton().performClick();
        // Finishing is the signal that the save came back.
        waitFor(act::isFinishing);
        assertEquals("橘子", server().store.table("users").get("1").get("nickname").getAsString());
    }

    /** The first view of the tree that is of the type and, when text is given, shows it. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // When text is given the view is cast to TextView, so a text may only be passed with a
        // TextView type; any other matching view would throw ClassCastException.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // The loop condition tests for ViewGroup on each pass, so a leaf skips the loop; the
        // search runs depth first and the first match returns.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // null when nothing in this subtree matches.
        return null;
    }

    @Test
    public void aVerifiedUsersGenderAndBirthdayAreSaved() {
        // identify is set before sign-in so the screen loads the user already in that state.
        server().store.table("users").get("1").addProperty("identify", "3");
        signIn("1");
        ActivityController<SexBirthdayAct> screen = Robolectric.buildActivity(SexBirthdayAct.class).setup();
        SexBirthdayAct act = screen.get();
        waitFor(() -> "1995-06-01".equals(act.tvBirthday.getText().toString()));
        act.llSex.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Wheel item 1 is the choice later stored as female and shown as 女.
        find(picker, WheelView.class, null).setCurrentItem(1);
        find(picker, TextView.class, "确定").performClick();
        idle();
        act.llBirthday.performClick();
        // The birthday picker is confirmed at its preset value; the test reads whatever the screen
        // then shows and waits for the server to hold the same.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        String birthday = act.tvBirthday.getText().toString();
        waitFor(() -> birthday.equals(server().store.table("users").get("1").get("birthday").getAsString()));
        assertEquals("female", server().store.table("users").get("1").get("gender").getAsString());

        // Leaving and coming back shows the saved values.
        screen.pause().resume();
        // idle lets the reload after resume reach the views before they are read.
        idle();
        assertEquals("女", act.tvSex.getText().toString());
        assertEquals(birthday, act.tvBirthday.getText().toString());
    }
}
