/*
 * Exercises the screen that publishes a pet-match post, first for one of the user's own pets and
 * then for a pet typed in by hand. pickPicture feeds a picture to any BaseActivity the way the
 * gallery picker's result does, by waiting for its upload token and then calling its upload method
 * through reflection, since neither is public. Each publish ends with the screen finishing and a
 * new row at index 0 of the breeds table, whose fields are checked; the home list behind is
 * expected to reload with the new post.
 */
package com.talnelor.upet.ui.act.home.petmatch;

import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.ids;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.later;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.row;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchActTest.tab;
import static com.talnelor.upet.ui.act.home.petmatch.PetMatchDetailActTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.adapter.ImgAdapter_new;
import com.talnelor.upet.ui.base.BaseActivity;
import com.talnelor.upet.ui.dialog.home.petmatch.AddPetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

public class ReleasePetMatchActTest extends AppTest {

    /** Hands a picture to the screen as the gallery picker does once the user has chosen it. */
    public static void pickPicture(BaseActivity act) throws Exception {
        // upload_token is read through reflection and the upload starts only once it is non-empty.
        Field token = BaseActivity.class.getDeclaredField("upload_token");
        token.setAccessible(true);
        waitFor(() -> {
            try {
                return !((String) token.get(act)).isEmpty();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so IllegalAccessException is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
        File picture = File.createTempFile("pet", ".jpg");
        // Three bytes make a real, non-empty file for the upload; their content is never checked.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Method upload = BaseActivity.class.getDeclaredMethod("requestUploadFile", java.util.List.class, java.util.List.class);
        upload.setAccessible(true);
        // Files and their types are passed as parallel one-element lists: the picture with
        // "image".
        upload.invoke(act, Collections.singletonList(picture), Collections.singletonList("image"));
    }

    @Test
    public void releasesOneOfOwnPets() throws Exception {
        signIn("1");
        PetMatchAct home = Robolectric.buildActivity(PetMatchAct.class).setup().get();
        // Tab "2" holds one post before publishing and is checked for two afterwards.
        waitFor(() -> tab(home, "2") != null && ids(tab(home, "2").recyclerView).size() == 1);
        home.tvPublishAdd.performClick();
        ReleasePetMatchAct act = Robolectric.buildActivity(ReleasePetMatchAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // The screen opens AddPetDialog by itself at start, listing the user's pets.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddPetDialog);
        RecyclerView pets = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Every row is checked by name, so the order of pets in the dialog does not matter.
        for (int i = 0; i < pets.getAdapter().getItemCount(); i++) {
            if ("旺财".equals(((TextView) row(pets, i).findViewById(R.id.tv_name)).getText().toString())) {
                row(pets, i).performClick();
            }
        }
        // Choosing the pet fills name, breed and birthday from the stored pet.
        assertEquals("旺财", act.etName.getText().toString());
        assertEquals("柯基", act.etGroup.getText().toString());
        assertEquals("2020-07-15", act.tvBirthday.getText().toString());

        // Confirming with no title is refused with a toast.
        click(act.tvConfirm);
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());

        act.etAddTitle.setText("柯基旺财找女朋友");
        act.etDesc.setText("性格活泼，疫苗齐全");
        // The dog choice is checked below as category_id "2".
        click(act.tvDog);
        click(act.llAddress);
        // The city picker is started for a result; returning RESULT_OK with a "city" extra sets
        // the region that is saved as 北京市.
        Intent city = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("city", "北京市"));
        pickPicture(act);
        // Index 0 of the image list has the path "camera" until the uploaded picture replaces it,
        // so this waits for the upload to land.
        waitFor(() -> !"camera".equals(((ImgAdapter_new) act.recyclerView.getAdapter()).getList().get(0).getPath()));

        click(act.tvConfirm);
        waitFor(act::isFinishing);
        // New posts are stored at index 0 of the breeds table, so rows.get(0) is the one just
        // published.
        JsonObject b = server().store.table("breeds").rows.get(0);
        assertEquals("柯基旺财找女朋友", b.get("title").getAsString());
        // user_id is the signed-in user and pet_id p2 is the pet chosen from the dialog.
        assertEquals(Arrays.asList("1", "p2", "2", "北京市", "0"), Arrays.asList(b.get("user_id").getAsString(),
                b.get("pet_id").getAsString(), b.get("category_id").getAsString(), b.get("region").getAsString(),
                b.get("gender").getAsString()));
        assertEquals(1, b.getAsJsonArray("images").size());

        // The list behind reloads with the new post.
        later(800);
        waitFor(() -> ids(tab(home, "2").recyclerView).size() == 2);

        // "其他宠物": the pet is typed in and its birthday picked with the picker's confirm.
        ReleasePetMatchAct other = Robolectric.buildActivity(ReleasePetMatchAct.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddPetDialog && ShadowDialog.getLatestDialog().isShowing());
        // tv_other takes the "其他宠物" path, so no stored pet is attached.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_other).performClick();
        other.etAddTitle.setText("布偶雪球找对象");
        other.etName.setText("雪球");
        other.etGroup.setText("布偶");
        other.etDesc.setText("很温顺");
        click(other.llBirthday);
        // The picker is committed without being moved, so its date is not fixed; only the
        // yyyy-MM-dd form is checked and the value is reused below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        String birthday = other.tvBirthday.getText().toString();
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}"));
        click(other.llAddress);
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city", "上海市"));
        pickPicture(other);
        waitFor(() -> !"camera".equals(((ImgAdapter_new) other.recyclerView.getAdapter()).getList().get(0).getPath()));
        click(other.tvConfirm);
        waitFor(other::isFinishing);
        JsonObject typed = server().store.table("breeds").rows.get(0);
        // pet_id is empty because no stored pet was chosen, while nickname and birthday come from
        // the typed fields.
        assertEquals(Arrays.asList("", "雪球", birthday), Arrays.asList(typed.get("pet_id").getAsString(),
                typed.get("nickname").getAsString(), typed.get("birthday").getAsString()));
    }
}
