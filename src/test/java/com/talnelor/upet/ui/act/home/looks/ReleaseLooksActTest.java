/*
 * Tests posting a look from ReleaseLooksAct at a fixed Guangzhou position, which is set before
 * each test and cleared after it. open starts the screen with a type extra and waits for the
 * address. upload reuses ReleasePetMatchActTest.pickPicture and waits for one more files row.
 * foundPetIsPosted posts type 2. smartSearchIsPaidFromTheWallet leads user 2, who has no coins,
 * through recharge and pay to an unpaid order without a post, then posts for free; user 1 then
 * buys the 30-coin search. refusedSmartSearchKeepsTheAddTile checks the picture list after a
 * refused paid post.
 */
package com.talnelor.upet.ui.act.home.looks;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static com.talnelor.upet.ui.act.home.ViewHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.dto.UploadFileDTO;
import com.talnelor.upet.ui.act.home.petmatch.ReleasePetMatchActTest;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.PayTypeDialog;
import com.talnelor.upet.ui.dialog.RechargeDialog;
import com.talnelor.upet.ui.dialog.home.petmatch.AddPetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class ReleaseLooksActTest extends AppTest {

    /**
     * Key and value pairs for the upet.location properties, shared by locate and forget so both
     * always touch the same keys.
     */
    private static final String[][] PLACE = {{"province", "广东省"}, {"city", "广州市"}, {"district", "天河区"},
            {"lat", "23.1291"}, {"lng", "113.2644"}};

    @Before
    public void locate() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        for (String[] p : PLACE) {
            System.setProperty("upet.location." + p[0], p[1]);
        }
    }

    @After
    public void forget() {
        for (String[] p : PLACE) {
            System.clearProperty("upet.location." + p[0]);
        }
    }

    /**
     * The type extra picks the form: with "2" the paid-search layout is hidden, with "1" the pet
     * picker opens and the priced button is shown.
     */
    private static ReleaseLooksAct open(String type) {
        Intent intent = new Intent(context(), ReleaseLooksAct.class).putExtra("type", type);
        ReleaseLooksAct act = Robolectric.buildActivity(ReleaseLooksAct.class, intent).setup().get();
        waitFor(() -> "广东省-广州市-天河区".equals(act.tvAddress.getText().toString()));
        return act;
    }

    /** Where the picture picker's result goes: the screen's own upload of the picked file. */
    private static void upload(BaseActivity act) throws Exception {
        // Counting first makes the wait work whatever files earlier steps left behind.
        int before = server().store.table("files").rows.size();
        ReleasePetMatchActTest.pickPicture(act);
        waitFor(() -> server().store.table("files").rows.size() == before + 1);
        // Runs pending main-looper work so the screen handles the upload's reply after the row
        // appears.
        idle();
    }

    @Test
    public void foundPetIsPosted() throws Exception {
        signIn("1");
        ReleaseLooksAct act = open("2");
        assertEquals(View.VISIBLE, act.tvConfirm.getVisibility());
        assertEquals(View.GONE, act.layoutSmart.getVisibility());
        tap(act.tvConfirm); // one tap checks the form
        idle();
        assertEquals("需上传图片", ShadowToast.getTextOfLatestToast());
        // Still the three seeded looks: the refused tap added none.
        assertEquals(3, server().store.table("looks").rows.size());

        // tvDog picks the category that is stored as category_id "2".
        tap(act.tvDog);
        upload(act);
        Thread.sleep(5100); // the submit button takes one tap per 5 s
        tap(act.tvConfirm);
        tap(act.tvConfirm); // within 5 s: nothing more is sent
        waitFor(act::isFinishing);
        idle();
        assertEquals(4, server().store.table("looks").rows.size());
        // Row 0 is the newest post.
        JsonObject look = server().store.table("looks").rows.get(0);
        assertEquals("2", look.get("type").getAsString());
        assertEquals("2", look.get("category_id").getAsString());
        assertEquals("广东省-广州市-天河区", look.get("region").getAsString());
        // lat is stored as a number and compared within 1e-6.
        assertEquals(23.1291, look.get("lat").getAsDouble(), 1e-6);
    }

    @Test
    public void smartSearchIsPaidFromTheWallet() throws Exception {
        // Without coins: the post is refused, recharge and pay open, and the unpaid order changes nothing.
        signIn("2");
        ReleaseLooksAct poor = open("1");
        // For type 1 the price label must read 30 coins and the pet picker must open.
        waitFor(() -> "智能寻宠30星币".equals(poor.tvSmartConfirm.getText().toString()) && dialog() instanceof AddPetDialog);
        // tv_other chooses no stored pet, so name and title are typed by hand.
        click(R.id.tv_other);
        poor.etName.setText("豆豆");
        poor.etAddTitle.setText("寻找柴犬豆豆");
        upload(poor);
        tap(poor.tvSmartConfirm);
        waitFor(() -> dialog() instanceof RechargeDialog && dialog().isShowing());
        click(R.id.tv_confirm);
        waitFor(() -> dialog() instanceof PayTypeDialog && dialog().isShowing());
        click(R.id.tv_confirm);
        // An order with payment_method set shows that the pay dialog's confirm reached the server.
        waitFor(() -> server().store.table("orders").first(o -> o.has("payment_method")) != null);
        idle();
        // The order stays unpaid and no look is added while payment is open.
        assertEquals("unpaid", server().store.table("orders").rows.get(0).get("status").getAsString());
        assertEquals(3, server().store.table("looks").rows.size());
        assertFalse(poor.isFinishing());
        // The free post goes out with one tap.
        tap(poor.tvSmartOtherConfirm);
        waitFor(poor::isFinishing);
        // The free post is stored with is_urgent "0".
        assertEquals("0", server().store.table("looks").rows.get(0).get("is_urgent").getAsString());

        // With 100 coins the search is bought: 30 coins, recharged ones first.
        signIn("1");
        ReleaseLooksAct rich = open("1");
        waitFor(() -> dialog() instanceof AddPetDialog && count(dialog().findViewById(R.id.recyclerView)) == 2);
        // Row 1 of user 1's two pets is 旺财, stored later as pet_id p2.
        row(dialog().findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("旺财", rich.etName.getText().toString());
        upload(rich);
        tap(rich.tvSmartConfirm);
        tap(rich.tvSmartConfirm); // within 5 s: nothing more is sent
        waitFor(rich::isFinishing);
        idle();
        // Five looks: three seeded, user 2's free post and this paid one.
        assertEquals(5, server().store.table("looks").rows.size());
        JsonObject look = server().store.table("looks").rows.get(0);
        assertEquals("1", look.get("is_urgent").getAsString());
        assertEquals("p2", look.get("pet_id").getAsString());
        // Recharged coins go first: recharge_credit ends at 50, so it held 80 and paid all 30, and
        // wallet_credit goes from 100 to 70.
        assertEquals(50, server().store.table("wallets").get("1").get("recharge_credit").getAsInt());
        assertEquals("70", server().store.table("users").get("1").get("wallet_credit").getAsString());
    }

    @Test
    public void refusedSmartSearchKeepsTheAddTile() throws Exception {
        signIn("2");
        ReleaseLooksAct act = open("1");
        waitFor(() -> dialog() instanceof AddPetDialog);
        click(R.id.tv_other);
        act.etName.setText("豆豆");
        act.etAddTitle.setText("寻找柴犬豆豆");
        // The picker, opened from the add tile, allows four pictures.
        Field max = BaseActivity.class.getDeclaredField("maxSelectNum");
        max.setAccessible(true);
        max.setInt(act, 4);
        upload(act);
        // Two entries: the uploaded picture and, after it, the add tile.
        assertEquals(2, ((ImgAdapter_new) act.recyclerViewPic.getAdapter()).getList().size());
        tap(act.tvSmartConfirm);
        waitFor(() -> dialog() instanceof RechargeDialog && dialog().isShowing());
        // Without coins the screen stays: the picture and, after it, the tile that adds more.
        List<UploadFileDTO.ListDTO> pics = ((ImgAdapter_new) act.recyclerViewPic.getAdapter()).getList();
        assertEquals(2, pics.size());
        // The entry whose path is "camera" is the add tile.
        assertEquals("camera", pics.get(1).getPath());
    }
}
