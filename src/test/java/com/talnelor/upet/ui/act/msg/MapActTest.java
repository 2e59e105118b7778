/*
 * Drives the location flow end to end under Robolectric. A fixed position is supplied through two
 * system properties, and the chat's location item starts MapAct. MapAct's confirm button sends a
 * location message into conversation 2, and tapping that message's bubble starts MapDisplayAct
 * with the same coordinates. Each screen is built from the intent the previous one started, so the
 * steps must run in this order.
 */
package com.talnelor.upet.ui.act.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MapActTest extends AppTest {

    /**
     * System properties are shared by the whole JVM, so the position set by the test is removed
     * after each test, even when it fails, and later tests do not inherit it.
     */
    @After
    public void forgetPosition() {
        System.clearProperty("upet.location.lat");
        System.clearProperty("upet.location.lng");
    }

    @Test
    public void aPickedLocationIsSentAndShownFromTheChat() {
        // These two values come back in the assertions below: the latitude 31.2304 in the sent
        // message body, and the longitude 121.4737 as the lng extra of the display intent.
        System.setProperty("upet.location.lat", "31.2304");
        System.setProperty("upet.location.lng", "121.4737");
        // Both location permissions are granted on the shadow application before any screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Signs in as user 1 twice: once for the app session and once, through ChatActTest's
        // helper, for the chat client. The chat screen then opens conversation id 2 with chatType
        // 1.
        signIn("1");
        ChatActTest.chatSignIn("1");
        ChatAct chat = Robolectric.buildActivity(ChatAct.class, new Intent(context(), ChatAct.class)
                .putExtra("conversationId", "2").putExtra("chatType", 1)).setup().get();
        idle();
        // The chat's extend menu offers the location.
        chat.findViewById(R.id.extend_item_location).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // starts.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(MapAct.class.getName(), pick.getComponent().getClassName());

        MapAct map = Robolectric.buildActivity(MapAct.class, pick).setup().get();
        idle();
        // Confirming on the top bar's right button must finish MapAct. After the looper runs, the
        // last message of conversation 2 must be of type LOCATION.
        map.topBar.getRightButton().performClick();
        assertTrue(map.isFinishing());
        idle();
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("2").getLastMessage();
        assertEquals(EMMessage.Type.LOCATION, sent.getType());
        EMLocationMessageBody body = (EMLocationMessageBody) sent.getBody();
        // The coordinates are doubles, so they are compared with a tolerance of 1e-6.
        assertEquals(31.2304, body.getLatitude(), 1e-6);

        // A tap on the location bubble opens the map at that place.
        idle();
        // The first child of the message list layout is taken as the scrolling list. Its last row
        // is the newest message, and that row's first child is clicked as the bubble.
        ViewGroup list = (ViewGroup) ChatActTest.find(chat.flFragment, EaseChatMessageListLayout.class).getChildAt(0);
        ViewGroup lastRow = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        lastRow.getChildAt(0).performClick();
        Intent show = shadowOf(chat).getNextStartedActivity();
        assertEquals(MapDisplayAct.class.getName(), show.getComponent().getClassName());
        // If the lng extra were missing, the default 0 would be returned and this assertion would
        // fail.
        assertEquals(121.4737, show.getDoubleExtra("lng", 0), 1e-6);
        MapDisplayAct display = Robolectric.buildActivity(MapDisplayAct.class, show).setup().get();
        assertEquals("位置", display.topBar.getTvTitle().getText().toString());
    }
}
