/*
 * Stores the private "rosetv" preferences in AppUtils at startup, before any helper reads them.
 */
package com.britetro.rosetv;

import android.app.Application;

import helpers.AppUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.preferences = getSharedPreferences("rosetv", MODE_PRIVATE);
    }
}
