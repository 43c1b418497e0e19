/*
 * Checks under Robolectric that the manifest's Application runs with its static instance set, and
 * that the package's launch intent opens GuideTour showing both sign-up and sign-in.
 */
package com.torlano.fizzup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.model.applicationState.FizzupApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: the manifest's Application runs, then the launcher shows its sign-up and sign-in buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnGuideTourWithSignInAndSignUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FizzupApplication);
        assertNotNull(FizzupApplication.getInstance());

        // The launch intent is resolved from the manifest's launcher entry, so moving that entry
        // to another screen fails the class check below.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuideTour.class.getName(), launcher.getComponent().getClassName());

        // setup() creates, starts and resumes the screen, so visibility is checked as it first
        // appears.
        GuideTour tour = Robolectric.buildActivity(GuideTour.class, launcher).setup().get();
        assertEquals(View.VISIBLE, tour.findViewById(R.id.bt_sign_up_man).getVisibility());
        TextView signIn = tour.findViewById(R.id.tv_already_member);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // Compared against the string resource, so a change of wording in resources does not break
        // it.
        assertEquals(tour.getString(R.string.signin_title), signIn.getText().toString());
    }
}
