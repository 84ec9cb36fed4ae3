/*
 * Checks AdManager's throttle: the first request and a forced one are due, but an unforced request
 * right after either is not.
 */
package com.dravenix.adhaarcardlitehindi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void anAdIsDueOnTheFirstCallAndWhenForcedButNotAgainWithinThirtySeconds() {
        AdManager ads = AdManager.getObject();
        // Nothing else in the app asks AdManager, so this is its first call.
        assertTrue(ads.timeToShowAd(false));
        assertFalse(ads.timeToShowAd(false));
        // Forcing skips the wait and, as the next assertion shows, starts it over.
        assertTrue(ads.timeToShowAd(true));
        assertFalse(ads.timeToShowAd(false));
    }
}
