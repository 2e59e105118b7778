package com.talnelor.upet.ui.act.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.ui.act.circle.TopicDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyPriseCommentCollectActTest extends AppTest {

    @Test
    public void countsAndListsOfWhatTheUserHandled() {
        // Seeded: user 2 replied to and liked user 1's topic t1.
        signIn("2");
        MyPriseCommentCollectAct act = Robolectric.buildActivity(MyPriseCommentCollectAct.class).setup().get();
        waitFor(() -> "1".equals(act.tvPriseNum.getText().toString()));
        assertEquals("1", act.tvCommentNum.getText().toString());
        assertEquals("0", act.tvCollectNum.getText().toString());

        act.llPrise.performClick();
        Intent likes = shadowOf(act).getNextStartedActivity();
        MyPriseCommentCollectSubAct sub = Robolectric.buildActivity(MyPriseCommentCollectSubAct.class, likes).setup().get();
        waitFor(() -> sub.recyclerView.getAdapter().getItemCount() == 1);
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
}
