/*
 * Tests the detail screen of look l3 as user 1: its header, commenting, replying and deleting a
 * reply, toggling the like count and reporting. Comments and replies are typed through
 * ViewHelpers.send and checked in the replies table after each step. addComments seeds extra
 * comments by user 2, so countsAllLoadedComments can check that the shown total follows the rows
 * loaded: 20 on the first page and 25 after pulling up.
 */
package com.talnelor.upet.ui.act.home.looks;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.pullUp;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static com.talnelor.upet.ui.act.home.ViewHelpers.send;
import static com.talnelor.upet.ui.act.home.ViewHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LooksDetailActTest extends AppTest {

    @Test
    public void detailCommentsRepliesAndFavourite() {
        signIn("1");
        Intent intent = new Intent(context(), LooksDetailAct.class).putExtra("id", "l3");
        LooksDetailAct act = Robolectric.buildActivity(LooksDetailAct.class, intent).setup().get();
        // One row together with the title means loading is done; the seed already holds one
        // comment on l3.
        waitFor(() -> count(act.recyclerView) == 1 && "寻找走失的小黑".equals(act.tvMyTitle.getText().toString()));
        assertEquals("丢失宠物:小黑", act.tvAniNickname.getText().toString());
        assertEquals("丢失时间:2025-03-02", act.tvAniTime.getText().toString());
        // The chat button must show for user 1 on this look.
        assertEquals(View.VISIBLE, act.tvChat.getVisibility());

        tap(act.llComment);
        // A comment of one space is refused with the same toast as an empty one.
        send(" ");
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());
        send("在公园南门也看到了");
        // Two rows confirm the list reloaded with the new comment.
        waitFor(() -> count(act.recyclerView) == 2);
        JsonObject comment = server().store.table("replies").first(x -> "在公园南门也看到了".equals(x.get("content").getAsString()));
        // module "look" ties the stored reply to this kind of record.
        assertEquals("look", comment.get("module").getAsString());

        // A reply under the new comment, then deleting it again (the list reloads).
        row(act.recyclerView, 0).performClick();
        // Tapping row 0 targets the comment just sent, so this text goes in as a reply to it.
        send("是黑色的吗");
        waitFor(() -> ((LinearLayout) row(act.recyclerView, 0).findViewById(R.id.ll_sub)).getChildCount() == 1);
        JsonObject reply = server().store.table("replies").first(x -> "是黑色的吗".equals(x.get("content").getAsString()));
        // reply_id links the reply to its parent comment's id.
        assertEquals(comment.get("id").getAsString(), reply.get("reply_id").getAsString());
        ((LinearLayout) row(act.recyclerView, 0).findViewById(R.id.ll_sub)).getChildAt(0).performLongClick();
        // The long click on the reply opens a confirm dialog; confirming deletes it.
        click(R.id.tv_confirm);
        waitFor(() -> ((LinearLayout) row(act.recyclerView, 0).findViewById(R.id.ll_sub)).getChildCount() == 0);
        // The reply row is gone from the store, not only from the screen.
        assertNull(server().store.table("replies").get(reply.get("id").getAsString()));

        // Two taps toggle the like: the count goes from 0 to 1 and back to 0.
        tap(act.llPrise);
        waitFor(() -> "1".equals(act.tvPriseNum.getText().toString()));
        tap(act.llPrise);
        waitFor(() -> "0".equals(act.tvPriseNum.getText().toString()));

        // A report with a reason names the look; the reason is its type.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        // The report dialog's reasons come from the app config, which is installed just before the
        // tap.
        tap(act.llReport);
        row(dialog().findViewById(R.id.recyclerView), 3).performClick();
        // Cleared straight after the choice so the global config does not outlive the test.
        Global.setAppConfig(null);
        // The started activity goes to sendReport, and the row it returns is checked.
        JsonObject report = sendReport(shadowOf(act).getNextStartedActivity());
        assertEquals("l3", report.get("topic_id").getAsString());
        // Row 3 was picked and the stored type is 4, one more than the row index.
        assertEquals("4", report.get("type").getAsString());
    }

    /** Stores count comments of user 2 on the record. */
    public static void addComments(String module, String moduleId, int count) {
        // Each comment gets an empty likes array, so none of them starts out liked.
        for (int i = 0; i < count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("module", module);
            c.addProperty("module_id", moduleId);
            c.addProperty("user_id", "2");
            c.addProperty("content", "评论" + i);
            c.add("likes", new JsonArray());
            server().store.table("replies").insert(c);
        }
    }

    @Test
    public void countsAllLoadedComments() throws Exception {
        addComments("look", "l3", 24);
        signIn("1");
        Intent intent = new Intent(context(), LooksDetailAct.class).putExtra("id", "l3");
        LooksDetailAct act = Robolectric.buildActivity(LooksDetailAct.class, intent).setup().get();
        // Twenty rows means the first page, 20 of the 25 comments on l3.
        waitFor(() -> count(act.recyclerView) == 20);
        assertEquals("20", act.tvTotalComment.getText().toString());
        pullUp(act.smartRefreshLayout);
        waitFor(() -> count(act.recyclerView) == 25);
        // 25 = 24 added + 1 seeded; the total tracks the rows loaded, not a separate count.
        assertEquals("25", act.tvTotalComment.getText().toString());
    }
}
