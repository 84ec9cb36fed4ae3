/*
 * Confirms that the manifest's launcher entry is the splash screen, and that the splash, left to
 * its own thread, finishes and starts the home page.
 */
package com.dravenix.adhaarcardlitehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does: the package's launch intent opens the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchIntentShowsSplashThenOpensHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launch intent from the manifest's launcher filter, so
        // this fails if another activity becomes the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // awaitFinish gives up after five seconds without failing. The next assertion is what
        // catches a splash screen that never finishes.
        Screens.awaitFinish(splash);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
