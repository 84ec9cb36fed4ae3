/*
 * Shows the splash layout, waits about one second on a background thread, then opens
 * HomePageActivity and closes itself.
 */
package com.dravenix.adhaarcardlitehindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    Intent intent = new Intent(SplashScreen.this, HomePageActivity.class);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // finish sits in finally, so the splash closes even if the sleep is
                    // interrupted, though HomePageActivity is then not started.
                    finish();
                }
            }
        };
        thread.start();
    }

}
