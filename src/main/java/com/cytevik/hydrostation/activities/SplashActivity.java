/*
 * Shows activity_splash, then a Runnable posted on the main looper with this delay starts
 * MainActivity and finishes the splash, so Back from MainActivity does not return to it.
 */
package com.cytevik.hydrostation.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cytevik.hydrostation.R;

/**
 * Launcher: shows activity_splash, then opens MainActivity and finishes.
 */
public class SplashActivity extends Activity {

    /**
     * Launcher.startApp idles two simulated seconds, past this delay, before it takes the started
     * intent.
     */
    private static final int SPLASH_MILLISECONDS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SPLASH_MILLISECONDS);
    }
}
