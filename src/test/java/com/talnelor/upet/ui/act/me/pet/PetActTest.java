/*
 * Exercises the pet list, editor and detail screens against the server's pets table. The first
 * test adds a pet, shows it after a resume and deletes it with a long press and a confirmation.
 * The second edits seed pet p1 and reads the change back in its detail screen. The third checks
 * that a failing avatar upload hides the loading dialog; it calls the private requestUploadFile by
 * reflection, which skips the picture picker.
 */
package com.talnelor.upet.ui.act.me.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.me.PersonalHomePageActTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

public class PetActTest extends AppTest {

    @Test
    public void petsAreListedAddedAndDeleted() {
        signIn("1");
        // The controller is kept so the list can be paused and resumed later to reload it.
        ActivityController<PetAct> screen = Robolectric.buildActivity(PetAct.class,
                new Intent(context(), PetAct.class).putExtra("user_id", "1")).setup();
        PetAct act = screen.get();
        // User 1 starts with two seed pets.
        waitFor(() -> act.recyclerView.getAdapter().getItemCount() == 2);

        // Add a pet; a missing name is refused by the server and nothing is saved.
        act.tvConfirm.performClick();
        EditPetAct edit = Robolectric.buildActivity(EditPetAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("添加宠物", edit.topBar.getTvTitle().getText().toString());
        // With every field empty, the server refuses the save and asks for a nickname.
        edit.tvConfirm.performClick();
        waitFor(() -> "请输入宠物昵称".equals(ShadowToast.getTextOfLatestToast()));
        // The bound buttons ignore a second tap until the main looper has run.
        edit.etNickName.setText("团子");
        edit.etVariety.setText("布偶");
        // Choosing girl is stored as gender "1", as checked below.
        edit.tvGirl.performClick();
        idle();
        edit.etWeight.setText("5kg");
        edit.llBirthday.performClick();
        // idle() lets the date dialog appear before its commit button is looked up.
        idle();
        // Committing the picker fills the birthday as yyyy-MM-dd, possibly followed by more text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        String birthday = edit.tvBirthday.getText().toString();
        assertTrue(birthday.matches("\\d{4}-\\d{2}-\\d{2}.*"));
        idle();
        edit.tvConfirm.performClick();
        waitFor(edit::isFinishing);
        JsonObject pet = server().store.table("pets").first(p -> "团子".equals(p.get("nickname").getAsString()));
        assertEquals("1", pet.get("user_id").getAsString());
        assertEquals("1", pet.get("gender").getAsString());

        // The list shows it on return; a long press deletes a pet.
        screen.pause().resume();
        waitFor(() -> act.recyclerView.getAdapter().getItemCount() == 3);
        // Row 0 must be the new pet, since the row checked as deleted is the one just added.
        PersonalHomePageActTest.row(act.recyclerView, 0).performLongClick();
        PersonalHomePageActTest.confirm();
        waitFor(() -> act.recyclerView.getAdapter().getItemCount() == 2);
        // The pet is gone from the server, not only from the list.
        assertNull(server().store.table("pets").get(pet.get("id").getAsString()));
    }

    @Test
    public void aSavedPetIsReadBackInItsDetailAndEditor() {
        signIn("1");
        EditPetAct edit = Robolectric.buildActivity(EditPetAct.class,
                new Intent(context(), EditPetAct.class).putExtra("id", "p1")).setup().get();
        // The editor loads p1 before its weight is changed.
        waitFor(() -> "咪咪".equals(edit.etNickName.getText().toString()));
        assertEquals("编辑宠物", edit.topBar.getTvTitle().getText().toString());
        edit.etWeight.setText("4.5kg");
        edit.tvConfirm.performClick();
        waitFor(edit::isFinishing);

        PetDetailAct detail = Robolectric.buildActivity(PetDetailAct.class,
                new Intent(context(), PetDetailAct.class).putExtra("id", "p1")).setup().get();
        // The detail screen reads the saved weight back from the server. The other fields keep
        // their seed values.
        waitFor(() -> "4.5kg".equals(detail.tvWeight.getText().toString()));
        assertEquals("英短", detail.tvVariety.getText().toString());
        assertEquals("女孩", detail.tvSex.getText().toString());
        assertEquals("2021-03-02", detail.tvBirthday.getText().toString());
    }

    @Test
    public void aFailedAvatarUploadEndsTheLoading() throws Exception {
        signIn("1");
        EditPetAct edit = Robolectric.buildActivity(EditPetAct.class,
                new Intent(context(), EditPetAct.class).putExtra("id", "p1")).setup().get();
        // Opening the editor stores one upload token, so waiting for it makes sure the clear below
        // removes it.
        waitFor(() -> server().store.table("upload_tokens").rows.size() == 1);
        idle();
        // The upload token has expired by the time the picture is chosen.
        server().store.table("upload_tokens").rows.clear();
        File picture = File.createTempFile("pet", ".jpg");
        // Three bytes are enough for a non-empty picture file.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Method upload = EditPetAct.class.getDeclaredMethod("requestUploadFile", List.class, List.class);
        upload.setAccessible(true);
        // The method takes a list of files and a matching list of types, one "image" entry for the
        // one file.
        upload.invoke(edit, Collections.singletonList(picture), Collections.singletonList("image"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog is shown at once, and it must close even though the upload fails.
        waitFor(() -> !loading.isShowing());
    }
}
