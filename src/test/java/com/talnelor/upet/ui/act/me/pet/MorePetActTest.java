/*
 * Opens MorePetAct from the me tab's release-record entry and checks that it has four pages. The
 * publish button opens the editor for the current page: the adoption editor on page 0 and the
 * question editor on page 1. The top-bar button opens the pet list for the signed-in user.
 */
package com.talnelor.upet.ui.act.me.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnelor.upet.AppTest;
import com.talnelor.upet.R;
import com.talnelor.upet.ui.act.home.adopt.ReleaseForAdoptAct;
import com.talnelor.upet.ui.act.home.questionanswers.ReleaseQuestionAct;
import com.talnelor.upet.ui.act.MainAct;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MorePetActTest extends AppTest {

    @Test
    public void releaseRecordsOpenTheEditorOfTheChosenTab() {
        signIn("1");
        MainAct main = Robolectric.buildActivity(MainAct.class,
                new Intent(context(), MainAct.class).putExtra("index", MainAct.POSITION_ME)).setup().get();
        // idle() lets the me tab load before its entry is tapped.
        idle();
        main.findViewById(R.id.fl_me_pet_release_record).performClick();
        MorePetAct act = Robolectric.buildActivity(MorePetAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(4, act.viewPager.getAdapter().getCount());
        act.tvPublishAdd.performClick();
        assertEquals(ReleaseForAdoptAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.viewPager.setCurrentItem(1);
        // idle() lets the page change take effect before publish is tapped, so the button acts for
        // page 1.
        idle();
        act.tvPublishAdd.performClick();
        assertEquals(ReleaseQuestionAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.topBar.getRightButton().performClick();
        Intent pets = shadowOf(act).getNextStartedActivity();
        assertEquals(PetAct.class.getName(), pets.getComponent().getClassName());
        // The pet list is opened for the signed-in user's id.
        assertEquals("1", pets.getStringExtra("user_id"));
    }
}
