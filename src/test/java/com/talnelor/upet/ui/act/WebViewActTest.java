/*
 * Tests the web screen opened with a title and a URL. It checks that the URL is loaded and the
 * right button is labelled. It also checks that the JavaScript object registered as "android"
 * opens BrowserShareDialog from share(String), showing the coin amount it was given.
 */
package com.talnelor.upet.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.dialog.BrowserShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WebViewActTest extends AppTest {

    @Test
    public void invitePageSharesThroughTheDialog() throws Exception {
        signIn("1");
        Intent intent = new Intent(context(), WebViewAct.class).putExtra("title", "我的邀请")
                .putExtra("url", "https://m.pets.example/rewardGolds/rewardGold.html");
        WebViewAct act = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
        idle();
        // The shadow records the last URL passed to the WebView's load call.
        assertEquals("https://m.pets.example/rewardGolds/rewardGold.html", shadowOf(act.webView).getLastLoadedUrl());
        assertEquals("规则", act.topBar.getRightButton().getText().toString());

        // The page calls android.share(coins) when the user taps invite.
        Object page = shadowOf(act.webView).getJavascriptInterface("android");
        page.getClass().getMethod("share", String.class).invoke(page, "50");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog has to be the share dialog and still showing, and its tv_coin shows
        // the argument unchanged.
        assertTrue(dialog instanceof BrowserShareDialog);
        assertTrue(dialog.isShowing());
        assertEquals("50", ((TextView) dialog.findViewById(R.id.tv_coin)).getText().toString());
    }
}
