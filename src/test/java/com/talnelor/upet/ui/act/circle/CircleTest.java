package com.talnelor.upet.ui.act.circle;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the circle and release tests: the app config as WelcomeAct keeps it after loading it.
 */
public abstract class CircleTest extends AppTest {

    /**
     * ButterKnife's click debouncing re-enables clicks from a main-looper message; a test that ends
     * before that message runs would leave every later bound click ignored.
     */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    protected static void loadConfig() {
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
    }
}
