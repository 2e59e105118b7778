/*
 * Drives the star-coin screen under Robolectric against the test server and checks both what the
 * screen shows and the server store's tables. open signs in user 1, builds the activity through
 * its full start-up and waits until the balance reads 100, so each test starts from the seeded
 * balance. The first test covers the daily sign-in grid, a repeated sign-in and an invite code.
 * The second runs two recharges that are never paid, then follows the bill button to the bill
 * screen.
 */
package com.talnelor.upet.ui.act.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.adapter.me.SignAdapter;
import com.talnelor.upet.ui.dialog.PayTypeDialog;
import com.talnelor.upet.ui.dialog.RechargeDialog;
import com.talnelor.upet.ui.dialog.SignInSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyStarCoinActTest extends AppTest {

    private ActivityController<MyStarCoinAct> open() {
        signIn("1");
        ActivityController<MyStarCoinAct> controller = Robolectric.buildActivity(MyStarCoinAct.class).setup();
        // Until the balance text reads 100 the server's answer has not landed, and reads of tvCoin
        // would race it.
        waitFor(() -> "100".equals(controller.get().tvCoin.getText().toString()));
        return controller;
    }

    @Test
    public void dailySignInShowsTheDaySignedAndAnInviteCodePays() {
        MyStarCoinAct act = open().get();
        SignAdapter grid = (SignAdapter) act.recyclerView.getAdapter();
        // The grid holds seven days, and the first is still unsigned before the tap.
        assertEquals(7, grid.getItemCount());
        assertFalse(grid.getList().get(0).isIs_sign());
        act.tvSign.performClick();
        // A sign-in adds five coins, taking 100 to 105, and shows the success dialog.
        waitFor(() -> "105".equals(act.tvCoin.getText().toString()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInSuccessDialog);
        // Only the first day becomes signed; the second stays unsigned.
        assertTrue(grid.getList().get(0).isIs_sign());
        assertFalse(grid.getList().get(1).isIs_sign());
        idle();
        act.tvSign.performClick();
        idle();
        // The second tap on the same day still leaves a single row in signins, so a repeat sign-in
        // writes no second record.
        assertEquals(1, server().store.table("signins").rows.size());

        act.tvWrite.performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.et_code)).setText("UP0002");
        invite.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "填写成功，获得20星币".equals(ShadowToast.getTextOfLatestToast()));
        // The wallet's two credit columns must sum to 125: 105 after the sign-in plus the 20 coins
        // the toast reports.
        assertEquals(125, server().store.table("wallets").get("1").get("back_credit").getAsInt()
                + server().store.table("wallets").get("1").get("recharge_credit").getAsInt());
    }

    @Test
    public void anUnpaidRechargeLeavesTheWalletAsItWas() {
        ActivityController<MyStarCoinAct> controller = open();
        MyStarCoinAct act = controller.get();
        // WeChat first: the order is handed to the WeChat SDK, and with no WeChat here nothing comes back.
        act.tvRecharge.performClick();
        // The first confirm takes the recharge dialog's preset choice and leads to the pay-type
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The order gains payment_method only once a pay type is confirmed, so this is the wait
        // for that step.
        waitFor(() -> server().store.table("orders").rows.get(0).has("payment_method"));
        assertEquals("wechat", server().store.table("orders").rows.get(0).get("payment_method").getAsString());
        idle();

        act.tvRecharge.performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge instanceof RechargeDialog);
        // Row 1 of the recharge choices is the 30-yuan one, as the button text then shows.
        SettingActTest.tapRow((RecyclerView) recharge.findViewById(R.id.recyclerView), 1);
        TextView pay = recharge.findViewById(R.id.tv_confirm);
        assertEquals("立即支付30元", pay.getText().toString());
        pay.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayTypeDialog);
        Dialog payType = ShadowDialog.getLatestDialog();
        // Row 1 of the pay types is the one the store then records as alipay.
        SettingActTest.tapRow((RecyclerView) payType.findViewById(R.id.recyclerView), 1);
        payType.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));

        // Both attempts leave their orders unpaid, so no coins are credited.
        assertEquals(2, server().store.table("orders").rows.size());
        for (JsonObject order : server().store.table("orders").rows) {
            assertEquals("unpaid", order.get("status").getAsString());
        }
        assertEquals("alipay", server().store.table("orders").rows.get(0).get("payment_method").getAsString());
        assertFalse(act.isFinishing());
        act.tvCoin.setText("");
        // The balance is blanked first so the non-empty wait proves pause and resume reloaded it;
        // 100 shows the wallet is unchanged.
        controller.pause().resume();
        waitFor(() -> act.tvCoin.getText().length() > 0);
        assertEquals("100", act.tvCoin.getText().toString());

        act.tvBill.performClick();
        // next waits for the started intent and takes it from the activity's queue.
        Intent intent = SettingActTest.next(act);
        assertEquals(MyBillAct.class.getName(), intent.getComponent().getClassName());
        // The first tab lists what came in: the seed's four gains, none from the unpaid orders.
        MyBillAct bill = Robolectric.buildActivity(MyBillAct.class, intent).setup().get();
        // The list view, its adapter and the four rows each appear only after loading, so all
        // three are checked inside the wait.
        waitFor(() -> bill.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) bill.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((RecyclerView) bill.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
    }
}
