/*
 * Tests the splash screen's privacy dialog. Agreeing loads the app config, stores "privacy" as
 * true and moves to phone sign-in, or to password sign-in when a phone number is already cached.
 * Declining twice closes the screen without starting another one. The agreement link opens the web
 * screen. launch builds WelcomeAct with no intent, and privacyDialog asserts that the newest
 * dialog exists and is showing.
 */
package com.talnelor.upet.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.login.PhoneLoginAct;
import com.talnelor.upet.ui.act.login.SecondLoginHasPwdAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActTest extends AppTest {

    private static WelcomeAct launch() {
        return Robolectric.buildActivity(WelcomeAct.class).setup().get();
    }

    private static Dialog privacyDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void agreeingLoadsTheConfigAndOpensPhoneSignIn() {
        WelcomeAct act = launch();
        // The screen finishes only after it has moved on, so the assertions wait for isFinishing
        // before reading the config and the started intent.
        privacyDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(act::isFinishing);
        assertNotNull(Global.getAppConfig());
        assertTrue(DataCacheUtils.getBoolean(act, "privacy"));
        assertEquals(PhoneLoginAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyConfigStillLeavesTheSplash() {
        // With the app_config seed removed, agreeing still leads to phone sign-in.
        server().store.seed.remove("app_config");
        WelcomeAct act = launch();
        privacyDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(act::isFinishing);
        assertEquals(PhoneLoginAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningTwiceClosesTheApp() {
        WelcomeAct act = launch();
        Dialog first = privacyDialog();
        // The first refusal shows a second, different dialog rather than closing. Only the second
        // refusal finishes the activity, with no screen started.
        first.findViewById(R.id.tv_no).performClick();
        Dialog second = privacyDialog();
        assertTrue(second != first);
        second.findViewById(R.id.tv_no).performClick();
        assertTrue(act.isFinishing());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void aKnownPhoneWithAPasswordOpensPasswordSignIn() {
        // A phone number cached before launch sends the user to password sign-in instead of phone
        // sign-in.
        DataCacheUtils.putString(context(), "phone", "13800000001");
        WelcomeAct act = launch();
        privacyDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(act::isFinishing);
        assertEquals(SecondLoginHasPwdAct.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAgreementLinkOpensTheWebPage() {
        WelcomeAct act = launch();
        TextView text = privacyDialog().findViewById(R.id.tv);
        Spanned spanned = (Spanned) text.getText();
        // The dialog's text carries clickable spans. The first one is clicked directly with the
        // text view and opens WebViewAct titled with the user agreement.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
    }
}
