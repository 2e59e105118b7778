package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.act.me.setting.SettingActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NickNameActTest extends AppTest {

    @Test
    public void nicknameIsSavedFromAccountSecurity() {
        signIn("1");
        AccountSecurityAct security = Robolectric.buildActivity(AccountSecurityAct.class).setup().get();
        waitFor(() -> "未认证".equals(security.tvCertification.getText().toString()));
        security.llNickName.performClick();
        Intent intent = SettingActTest.next(security);
        assertEquals(NickNameAct.class.getName(), intent.getComponent().getClassName());

        NickNameAct act = Robolectric.buildActivity(NickNameAct.class, intent).setup().get();
        waitFor(() -> "小橘".equals(act.etNickName.getText().toString()));
        assertEquals("13", act.tvNum.getText().toString());
        act.etNickName.setText("  ");
        act.topBar.getRightButton().performClick();
        idle();
        assertEquals("昵称为空", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        act.etNickName.setText("橘子");
        act.topBar.getRightButton().performClick();
        waitFor(act::isFinishing);
        assertEquals("橘子", server().store.table("users").get("1").get("nickname").getAsString());
    }
}
