/*
 * Tests real-name verification, reached from SexBirthdayAct's confirm button. pick registers a
 * fake image stream under a content uri with the Robolectric content resolver, taps the photo
 * view, checks that a GET_CONTENT intent was started, and feeds the uri back as an OK result, as
 * if the image were chosen in a gallery. The test checks that a short ID number is refused, then
 * that both photos upload and a full number opens AuthSuccessAct and updates the users row.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.me.setting.SettingActTest;
import com.talnelor.upet.ui.act.me.setting.accountsecurity.SexBirthdayAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class RealNameAuthActTest extends AppTest {

    /** Picks a photo in the gallery the tapped view opened. */
    private static void pick(RealNameAuthAct act, View photo, String name) {
        Uri uri = Uri.parse("content://media/external/images/" + name);
        // The stream is registered before the click, so the uri can be opened once the result
        // comes back.
        shadowOf(act.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("photo " + name).getBytes()));
        photo.performClick();
        Intent gallery = SettingActTest.next(act);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // receiveResult routes the uri to the activity as the answer to the gallery intent.
        shadowOf(act).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void idCardCheckPassesAndFixesBirthday() {
        signIn("1");
        SexBirthdayAct sex = Robolectric.buildActivity(SexBirthdayAct.class).setup().get();
        TextView birthday = sex.findViewById(R.id.tv_birthday);
        waitFor(() -> birthday.getText().length() > 0);
        // The user starts as 男.
        assertEquals("男", ((TextView) sex.findViewById(R.id.tv_sex)).getText().toString());
        sex.findViewById(R.id.tv_confirm).performClick();
        Intent intent = SettingActTest.next(sex);
        RealNameAuthAct act = Robolectric.buildActivity(RealNameAuthAct.class, intent).setup().get();
        idle();

        act.etName.setText("张三");
        act.etIdCard.setText("1101051949");
        act.tvConfirm.performClick();
        idle();
        // A ten-digit number is refused with 请输入18位身份证号.
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());

        pick(act, act.ivFront, "front");
        waitFor(() -> "人像面已上传".equals(act.tvFront.getText().toString()));
        pick(act, act.ivReverse, "reverse");
        waitFor(() -> "国徽面已上传".equals(act.tvReverse.getText().toString()));
        act.etIdCard.setText("11010519491231002X");
        act.tvConfirm.performClick();
        Intent done = SettingActTest.next(act);
        assertEquals(AuthSuccessAct.class.getName(), done.getComponent().getClassName());
        // The masked number keeps the first four and last four characters with ten stars between:
        // "1101" + "**********" + "002X".
        assertEquals("1101**********002X", done.getStringExtra("card_number"));
        JsonObject user = server().store.table("users").get("1");
        assertEquals("3", user.get("identify").getAsString());
        // Characters 7 to 14, 19491231, become the birthday 1949-12-31, replacing the one the
        // screen showed.
        assertEquals("1949-12-31", user.get("birthday").getAsString());
        // The seventeenth character, 2, is even, which the ID format assigns to female, so the
        // seeded 男 is replaced.
        assertEquals("female", user.get("gender").getAsString());
    }
}
