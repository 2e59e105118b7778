/*
 * Tests the personal-tag screen, with the chosen tags across the top, a list of themes and each
 * theme's tags below. The top labels show each chosen tag followed by " x" and end with a "+ 个性签"
 * label that opens CustomTagAct. The first test adds a theme tag and a custom one, saves, then
 * checks the ids written to the user's introduction and the tags MoreTagActNew shows. The second
 * lowers the server's limit and removes the themes before sign-in.
 */
package com.talnelor.upet.ui.act.me.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.act.me.PersonalHomePageActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TagActNewTest extends AppTest {

    private static String label(com.donkingliang.labels.LabelsView labels, int i) {
        // Casts child i to TextView; any other child type throws.
        return ((TextView) labels.getChildAt(i)).getText().toString();
    }

    @Test
    public void tagsAreChosenFromThemesOrCreatedAndSaved() {
        signIn("1");
        TagActNew act = Robolectric.buildActivity(TagActNew.class).setup().get();
        // Three labels: two chosen tags, then the add label.
        waitFor(() -> act.labelsTop.getChildCount() == 3);
        assertEquals("温柔 x", label(act.labelsTop, 0));
        assertEquals("+ 个性签", label(act.labelsTop, 2));

        // Second theme, its second tag (遛狗) joins the chosen ones.
        PersonalHomePageActTest.row(act.recyclerView, 1).performClick();
        assertEquals("遛狗", label(act.labelsContent, 1));
        act.labelsContent.getChildAt(1).performClick();
        // The new tag goes in before the add label, which moves to index 3.
        assertEquals("遛狗 x", label(act.labelsTop, 2));

        // A custom tag: an empty one is refused, a typed one comes back to this screen.
        act.labelsTop.getChildAt(3).performClick();
        CustomTagAct custom = Robolectric.buildActivity(CustomTagAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // tvNum reads 12 while the field is empty.
        waitFor(() -> "12".equals(custom.tvNum.getText().toString()));
        custom.topBar.getRightButton().performClick();
        assertEquals("标签为空", ShadowToast.getTextOfLatestToast());
        custom.etTag.setText("爱睡觉");
        custom.topBar.getRightButton().performClick();
        Intent back = waitForNext(custom);
        // Robolectric does not hand a started activity's intent to the running screen, so the test
        // passes it to onNewIntent itself.
        act.onNewIntent(back);
        assertEquals("爱睡觉 x", label(act.labelsTop, 3));

        act.topBar.getRightButton().performClick();
        waitFor(act::isFinishing);
        JsonObject me = server().store.table("users").get("1");
        JsonObject created = server().store.table("user_tags").first(t -> "爱睡觉".equals(t.get("name").getAsString()));
        // introduction is a comma-terminated id list: the three chosen ids, then the new tag's id,
        // e.g. "ut1,ut4,ut5,<id>,".
        assertEquals("ut1,ut4,ut5," + created.get("id").getAsString() + ",", me.get("introduction").getAsString());

        MoreTagActNew more = Robolectric.buildActivity(MoreTagActNew.class,
                new Intent(context(), MoreTagActNew.class).putExtra("id", "1")).setup().get();
        // Four labels and no add label on this screen.
        waitFor(() -> more.labels.getChildCount() == 4);
        assertEquals("爱睡觉", label(more.labels, 3));
    }

    @Test
    public void tagsPastTheLimitCanBeRemovedButNoneAddedWhenNoThemesCome() {
        // The server's limit is now one, below the user's two tags, and it offers no themes.
        server().store.seed.getAsJsonObject("user_tag_config").addProperty("max_tag_count", 1);
        server().store.seed.add("user_tag_themes", new JsonArray());
        signIn("1");
        TagActNew act = Robolectric.buildActivity(TagActNew.class).setup().get();
        waitFor(() -> act.labelsTop.getChildCount() == 3);
        act.labelsTop.getChildAt(2).performClick();
        assertEquals("最多只能添加1个性签哦～", ShadowToast.getTextOfLatestToast());
        // With two tags against a limit of one, the add label shows the toast and starts no
        // activity.
        assertNull(shadowOf(act).getNextStartedActivity());

        act.labelsTop.getChildAt(0).performClick();
        // Removing the first tag leaves one tag and the add label.
        assertEquals(2, act.labelsTop.getChildCount());
        assertEquals("撸猫 x", label(act.labelsTop, 0));
    }

    private static Intent waitForNext(CustomTagAct custom) {
        // A one-element array lets the lambda keep the intent it polls for, since a lambda can
        // only capture effectively final locals; calling getNextStartedActivity a second time
        // would return a later intent or null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(custom).getNextStartedActivity()) != null);
        return next[0];
    }
}
