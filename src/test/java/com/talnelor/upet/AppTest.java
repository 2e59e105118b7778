package com.talnelor.upet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnelor.upet.ui.act.login.OpinionFeedbackAct;
import com.talnelor.upet.utils.DataCacheUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stand-in server for the test JVM (the app reaches it through upet.base.url),
 * its data seeded afresh before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static StubServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("upet.base.url", server.baseUrl());
        }
        server.store.reset();
    }

    /**
     * ButterKnife's bound clicks are ignored until a runnable it posted to the main looper runs; one left pending
     * when the previous test ended would mute every bound click of this one.
     */
    @Before
    public void enableBoundClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected static StubServer server() {
        return server;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the user in as the app does after login: a token from the server, kept with the user's id and phone. */
    protected static String signIn(String userId) {
        JsonObject user = server.store.table("users").get(userId);
        String token = server.store.issueToken(userId);
        DataCacheUtils.putString(context(), "token", token);
        DataCacheUtils.putString(context(), "id", userId);
        DataCacheUtils.putString(context(), "phone", user.get("phone").getAsString());
        return token;
    }

    /**
     * Runs the main looper, letting its clock run on as on a phone, until the condition holds (answers from the
     * server arrive there); fails after 10 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Fills in and sends the report form that a chosen report reason opened; returns the report the server keeps. */
    protected static JsonObject sendReport(Intent form) {
        Activity act = Robolectric.buildActivity(OpinionFeedbackAct.class, form).setup().get();
        ((EditText) act.findViewById(R.id.et_content)).setText("举报内容");
        act.findViewById(R.id.tv_confirm).performClick();
        waitFor(act::isFinishing);
        return server.store.table("reports").rows.get(0);
    }

    /** Lets pending requests finish and runs what they posted to the main looper. */
    protected static void idle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
