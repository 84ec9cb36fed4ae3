/*
 * Limits how often ads are shown: one lazily created shared instance remembers when it last
 * approved an ad, and timeToShowAd approves again only when forced, on the first call, or once
 * more than 30 seconds have passed.
 */
package com.dravenix.adhaarcardlitehindi;

import android.util.Log;

import java.util.Date;

public class AdManager {
    private static AdManager singleton = null;

    private AdManager() {

    }

    synchronized public static AdManager getObject() {
        if (singleton == null) {
            singleton = new AdManager();
        }
        return singleton;
    }
    private final static int AD_TIME_DIFF = 30000;
    private Date m_Date = null;
    boolean timeToShowAd(boolean force) {
        if (force) {
            m_Date = new Date();
            return true;
        }
        if (m_Date == null) {
            m_Date = new Date();
            return true;
        }
        Date curDate = new Date();
        // Math.abs makes a clock set backwards count as elapsed time too. For example, 30001 ms
        // returns true, while exactly 30000 returns false.
        long val = Math.abs(curDate.getTime() - m_Date.getTime());
        Log.d("adhaar",String.valueOf(val));
        if (val > AD_TIME_DIFF) {
            m_Date = new Date();
            return true;
        }
        return false;

    }
}
