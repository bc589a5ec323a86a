/*
 * Starts whichever activity the manifest marks as the launcher. The tests check that it shows a
 * banner ad container, holds an interstitial ad object and has a labelled button, and that this
 * button opens the alarm screen Final.
 */
package com.bk.bk.donsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HowTest {

    /**
     * The class comes from the package's launch intent, so the tests follow the manifest rather
     * than a fixed class. The built activity also receives that intent, and setup takes it through
     * create, start and resume.
     */
    private Activity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bk.bk.donsecurity");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherShowsInstructionsWithBannerAndInterstitial() throws Exception {
        Activity how = startLauncher();
        RelativeLayout ads = how.findViewById(R.id.adView);
        // The container is expected to hold exactly one child, the banner view.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The field is private, so it is read by reflection, and only its presence is checked.
        assertNotNull(ReflectionHelpers.getField(how, "interstitial"));
        assertFalse(((Button) how.findViewById(R.id.button1)).getText().toString().isEmpty());
    }

    @Test
    public void buttonOpensAlarmScreenAndKeepsInstructions() throws Exception {
        Activity how = startLauncher();
        how.findViewById(R.id.button1).performClick();
        // The click must start Final, and must not finish the launcher screen.
        assertEquals(Final.class.getName(),
                shadowOf(how).getNextStartedActivity().getComponent().getClassName());
        assertFalse(how.isFinishing());
    }
}
