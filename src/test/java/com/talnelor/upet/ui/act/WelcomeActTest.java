package com.talnelor.upet.ui.act;

import static org.junit.Assert.assertNotNull;

import com.talnelor.upet.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActTest extends AppTest {
    @Test
    public void starts() {
        WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        idle();
        assertNotNull(act);
    }
}
