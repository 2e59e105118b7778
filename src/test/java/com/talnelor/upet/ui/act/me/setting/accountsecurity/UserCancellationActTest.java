/*
 * Walks the whole account-closing path for user 1: the notice screen, the conditions screen, then
 * the phone-code screen. Each next activity is taken with SettingActTest.next and built from that
 * intent. A wrong code must leave the token in place. The right code must clear it locally and on
 * the server, mark the users row deactivated and open PhoneLoginAct.
 */
package com.talnelor.upet.ui.act.me.setting.accountsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.ui.act.login.PhoneLoginAct;
import com.talnelor.upet.ui.act.me.setting.SettingActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCancellationActTest extends AppTest {

    @Test
    public void closedAccountIsSignedOut() {
        String token = signIn("1");
        CancellationAccountAct first = Robolectric.buildActivity(CancellationAccountAct.class).setup().get();
        // The notice list loads three rows.
        waitFor(() -> first.recyclerView.getAdapter().getItemCount() == 3);
        first.tvConfirm.performClick();
        Intent intent = SettingActTest.next(first);
        CancellationAccountSecondAct second = Robolectric.buildActivity(CancellationAccountSecondAct.class, intent).setup().get();
        RecyclerView conditions = second.recyclerView;
        waitFor(() -> conditions.getAdapter().getItemCount() == 3);
        second.flChoose.performClick();
        second.tvConfirm.performClick();
        // With the box chosen but no condition row answered, confirm is refused with the toast
        // 没有舍弃.
        assertEquals("没有舍弃", ShadowToast.getTextOfLatestToast());
        // Coins and the blacklist are held; the real-name row is not.
        for (int row : new int[]{0, 2}) {
            // Rows 0 and 2 each open a dialog, answered here with its cancel button.
            SettingActTest.tapRow(conditions, row);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        }
        second.tvConfirm.performClick();
        intent = SettingActTest.next(second);
        assertEquals(UserCancellationAct.class.getName(), intent.getComponent().getClassName());

        UserCancellationAct act = Robolectric.buildActivity(UserCancellationAct.class, intent).setup().get();
        assertEquals("13800000001", act.tvPhone.getText().toString());
        act.tvCode.performClick();
        // Tapping tvCode makes the server store a code under the phone number.
        waitFor(() -> server().store.table("verification_codes").get("13800000001") != null);
        String code = server().store.table("verification_codes").get("13800000001").get("code").getAsString();
        // The entered code always differs from the stored one: "1111" if the stored code is
        // "0000", otherwise "0000".
        act.etCode.setText(code.equals("0000") ? "1111" : "0000");
        act.tvConfirm.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The request goes out from the dialog's cancel button, as the error toast that follows
        // shows.
        confirm.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code the token is unchanged.
        assertEquals(token, Global.getToken());

        act.etCode.setText(code);
        // The text change is processed on the main looper before confirm reads the field.
        shadowOf(Looper.getMainLooper()).idle();
        act.tvConfirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(PhoneLoginAct.class.getName(), SettingActTest.next(act).getComponent().getClassName());
        assertEquals("", Global.getToken());
        assertNull(server().store.userOfToken(token));
        // The users row is kept, with status deactivated.
        assertEquals("deactivated", server().store.table("users").get("1").get("status").getAsString());
    }
}
