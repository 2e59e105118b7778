package com.talnelor.upet.ui.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.act.MainAct;
import com.talnelor.upet.ui.act.me.pet.EditPetAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MeFragTest extends AppTest {

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void choose(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(viewId).performClick();
    }

    @Test
    public void meTabShowsTheProfileAndManagesOnesTopics() {
        signIn("1");
        // The launch screen loaded the app config (its topic visibility options) before.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        DataCacheUtils.putBoolean(context(), "is_new_register", true);
        MainAct act = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        MeFrag me = (MeFrag) act.getSupportFragmentManager().findFragmentByTag("tab" + MainAct.POSITION_ME);
        // A new user is shown the first-release guide once.
        assertEquals(View.VISIBLE, me.ivReleaseTopicGuide.getVisibility());
        assertFalse(DataCacheUtils.getBoolean(context(), "is_new_register"));

        waitFor(() -> "小橘".equals(me.tvName.getText().toString()) && me.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("温柔", me.tvTag1.getText().toString());
        assertEquals("撸猫", me.tvTag2.getText().toString());
        assertEquals("100", me.tvCoin.getText().toString());
        assertEquals("2024-01-01 10:00:00，1个瞬间", me.tvDesc.getText().toString());

        // The second pet slot opens that pet's editor.
        me.ivAddPet2.performClick();
        Intent pet = shadowOf(act).getNextStartedActivity();
        assertEquals(EditPetAct.class.getName(), pet.getComponent().getClassName());
        assertEquals("p2", pet.getStringExtra("id"));

        // Pin the topic, make it visible to oneself only, then delete it.
        JsonObject topic = server().store.table("topics").get("103");
        row(me.recyclerView, 0).findViewById(R.id.iv_more).performClick();
        choose(R.id.tv_top);
        waitFor(() -> "1".equals(topic.get("is_top").getAsString()));

        row(me.recyclerView, 0).findViewById(R.id.iv_more).performClick();
        choose(R.id.tv_app_config);
        RecyclerView perms = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        row(perms, 2).performClick();
        waitFor(() -> "3".equals(topic.get("perms").getAsString()));
        assertEquals("仅自己可见", topic.get("perm_name").getAsString());

        row(me.recyclerView, 0).findViewById(R.id.iv_more).performClick();
        choose(R.id.tv_delete);
        choose(R.id.tv_confirm);
        waitFor(() -> me.llEmpty.getVisibility() == View.VISIBLE);
        assertNull(server().store.table("topics").get("103"));
    }
}
