/*
 * Tests the screen that offers one of the signed-in user's pets for adoption. upload sends a
 * temporary file through BaseActivity's private requestUploadFile by reflection, the same path a
 * picked picture takes, and locateIn grants location permissions and sets the upet.location
 * properties. The test picks a pet from AddPetDialog and checks the prefilled fields. It expects a
 * missing title to be refused, then taps submit twice inside the 5 s lock. Exactly one adopts row
 * must be added, carrying the title, owner, region, fourth condition and an image file owned by
 * user 1.
 */
package com.talnelor.upet.ui.act.home.adopt;

import static com.talnelor.upet.ui.act.home.ViewHelpers.click;
import static com.talnelor.upet.ui.act.home.ViewHelpers.count;
import static com.talnelor.upet.ui.act.home.ViewHelpers.dialog;
import static com.talnelor.upet.ui.act.home.ViewHelpers.row;
import static com.talnelor.upet.ui.act.home.ViewHelpers.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.common.Global;
import com.talnelor.upet.dto.response.AppConfigDTO;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.home.petmatch.AddPetDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class ReleaseForAdoptActTest extends AppTest {

    /** Where the picture picker's result goes: the screen's own upload of the picked files. */
    static void upload(BaseActivity act, String name) throws Exception {
        // createTempFile adds random characters after the prefix, so repeated calls never clash;
        // the prefix must be at least three characters. Four arbitrary bytes are enough content
        // for the upload.
        File file = File.createTempFile(name, ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        // getDeclaredMethod looks only at BaseActivity itself, where requestUploadFile is
        // declared, and setAccessible lifts its access check. One file is passed together with one
        // type entry, "image".
        Method m = BaseActivity.class.getDeclaredMethod("requestUploadFile", List.class, List.class);
        m.setAccessible(true);
        m.invoke(act, Collections.singletonList(file), Collections.singletonList("image"));
    }

    static void locateIn(String province, String city, String district, String lat, String lng) {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String[][] props = {{"province", province}, {"city", city}, {"district", district}, {"lat", lat}, {"lng", lng}};
        for (String[] p : props) {
            System.setProperty("upet.location." + p[0], p[1]);
        }
    }

    @After
    public void forgetPosition() {
        // The app config is static state set inside the test, so it is reset together with the
        // position.
        Global.setAppConfig(null);
        for (String k : new String[]{"lat", "lng", "province", "city", "district"}) {
            System.clearProperty("upet.location." + k);
        }
    }

    @Test
    public void offerOneOfOnesPets() throws Exception {
        locateIn("广东省", "广州市", "海珠区", "23.08", "113.31");
        // The config is parsed from the server's app_config seed and installed before the activity
        // is built.
        Global.setAppConfig(new Gson().fromJson(server().store.seed("app_config"), AppConfigDTO.class));
        signIn("1");
        ReleaseForAdoptAct act = Robolectric.buildActivity(ReleaseForAdoptAct.class).setup().get();
        idle();
        click(R.id.tv_confirm); // the first-visit notice, then the pet picker with the user's pets
        // The wait requires both the dialog type and two loaded rows, the pets user 1 owns in the
        // seed.
        waitFor(() -> dialog() instanceof AddPetDialog && count(dialog().findViewById(R.id.recyclerView)) == 2);
        row(dialog().findViewById(R.id.recyclerView), 0).performClick();
        // Choosing row 0 fills name, breed and birthday from the pet; the address comes from
        // locateIn.
        assertEquals("咪咪", act.etName.getText().toString());
        assertEquals("英短", act.etGroup.getText().toString());
        assertEquals("2021-03-02", act.tvBirthday.getText().toString());
        assertEquals("广东省-广州市-海珠区", act.tvAddress.getText().toString());

        tap(act.tvConfirm); // one tap checks the form
        idle();
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        // Still the three seeded offers: the refused tap added nothing.
        assertEquals(3, server().store.table("adopts").rows.size());

        // Row 3 of the condition list has a free-text field; its text becomes element 3 of the
        // stored adopt_condition array.
        act.etAddTitle.setText("英短妹妹找新家");
        act.etDesc.setText("亲人，不挑食");
        ((EditText) row(act.recyclerViewCondition, 3).findViewById(R.id.et_other)).setText("不关笼");
        upload(act, "mimi");
        // The upload runs asynchronously, so the test waits for its files row before submitting.
        waitFor(() -> server().store.table("files").rows.size() == 1);
        idle();
        // The refused tap above started the 5 s window, so the test waits just past it before the
        // real submit.
        Thread.sleep(5100); // the submit button takes one tap per 5 s
        tap(act.tvConfirm);
        tap(act.tvConfirm); // within 5 s: nothing more is sent
        waitFor(act::isFinishing);
        idle();
        assertEquals(4, server().store.table("adopts").rows.size());
        // Row 0 holds the new offer, so the table lists the newest row first.
        JsonObject offer = server().store.table("adopts").rows.get(0);
        assertEquals("英短妹妹找新家", offer.get("title").getAsString());
        assertEquals("1", offer.get("user_id").getAsString());
        assertEquals("1", offer.get("gender").getAsString());
        assertEquals("广东省-广州市-海珠区", offer.get("region").getAsString());
        assertEquals("不关笼", offer.getAsJsonArray("adopt_condition").get(3).getAsString());
        String image = offer.getAsJsonArray("images").get(0).getAsString();
        // The stored image value is a files id, and that file belongs to the submitting user.
        assertEquals("1", server().store.table("files").get(image).get("user_id").getAsString());
    }
}
