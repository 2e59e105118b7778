/*
 * Tests the screen that counts what the user liked, commented on and collected, and the list
 * screen each count opens, using records in the test server's store. The first test follows a like
 * into its topic, then checks that the favourites list is empty. The second test adds 21 like
 * notifications to make a second page and removes them before that page is fetched. It then reads
 * the private page field by reflection to check that the screen stays on page 1 until a later pull
 * succeeds.
 */
package com.talnelor.upet.ui.act.msg;

import static com.talnelor.upet.ui.act.home.ViewHelpers.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class MyPriseCommentCollectActTest extends AppTest {

    @Test
    public void countsAndListsOfWhatTheUserHandled() {
        // Seeded: user 2 replied to and liked user 1's topic t1.
        signIn("2");
        // The counts load asynchronously, so the like count is polled first, and the other two are
        // read once it has arrived.
        MyPriseCommentCollectAct act = Robolectric.buildActivity(MyPriseCommentCollectAct.class).setup().get();
        waitFor(() -> "1".equals(act.tvPriseNum.getText().toString()));
        assertEquals("1", act.tvCommentNum.getText().toString());
        assertEquals("0", act.tvCollectNum.getText().toString());

        // Each summary row starts the list screen, which is then built from the intent that was
        // started.
        act.llPrise.performClick();
        Intent likes = shadowOf(act).getNextStartedActivity();
        MyPriseCommentCollectSubAct sub = Robolectric.buildActivity(MyPriseCommentCollectSubAct.class, likes).setup().get();
        waitFor(() -> sub.recyclerView.getAdapter().getItemCount() == 1);
        // Lays the list out so that position 0 has a view holder to click.
        sub.recyclerView.measure(0, 0);
        sub.recyclerView.layout(0, 0, 1080, 1920);
        sub.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent topic = shadowOf(sub).getNextStartedActivity();
        assertEquals(TopicDetailAct.class.getName(), topic.getComponent().getClassName());

        act.llCollect.performClick();
        MyPriseCommentCollectSubAct favorites = Robolectric.buildActivity(MyPriseCommentCollectSubAct.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        waitFor(() -> favorites.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals("还没有收藏的内容，试试多给别人一点鼓励吧～", favorites.tvEmpty.getText().toString());
    }

    /**
     * Each inserted record is a like from user 2 on user 1's topic. Its module_id is like0, like1
     * and so on, so the records can later be removed by that prefix.
     */
    private static void likeTopics(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("user_id", "1");
            n.addProperty("from_user_id", "2");
            n.addProperty("handle", "like");
            n.addProperty("content", "赞了你的动态");
            n.addProperty("module_type", "topic");
            n.addProperty("module_id", "like" + i);
            server().store.table("notifications").insert(n);
        }
    }

    @Test
    public void aLaterPageThatComesBackEmptyIsAskedForAgain() throws ReflectiveOperationException {
        // With the seeded like, 21 more make two pages; they are gone when the second is asked for.
        signIn("2");
        // Adding 21 to the seeded like gives 22 records. With 20 per page, as the next assertion
        // shows, page one holds 20 and page two holds 2.
        likeTopics(21);
        MyPriseCommentCollectSubAct sub = Robolectric.buildActivity(MyPriseCommentCollectSubAct.class,
                new Intent(context(), MyPriseCommentCollectSubAct.class).putExtra("type", "like")).setup().get();
        waitFor(() -> sub.recyclerView.getAdapter().getItemCount() == 20);
        // Removes every added record by its module_id prefix, so the second page comes back empty.
        server().store.table("notifications").rows.removeIf(n -> n.get("module_id").getAsString().startsWith("like"));
        pullUp(sub.smartRefreshLayout);
        // page is private, so it is read reflectively. If it is still 1 after the empty answer,
        // the second page will be asked for again.
        Field page = MyPriseCommentCollectSubAct.class.getDeclaredField("page");
        page.setAccessible(true);
        waitFor(() -> Integer.valueOf(1).equals(get(page, sub)));

        // Once the records are back, the next pull loads the second page.
        likeTopics(21);
        pullUp(sub.smartRefreshLayout);
        waitFor(() -> sub.recyclerView.getAdapter().getItemCount() == 22);
    }

    /**
     * Turns the checked exception into an AssertionError so the helper can be called inside a
     * waitFor lambda.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
