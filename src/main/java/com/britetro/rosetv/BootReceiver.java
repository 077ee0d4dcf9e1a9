/*
 * Starts SplashScreen in a new task on any broadcast it receives, but only when "runOnStartUp" is
 * true (it defaults to false); the new-task flag is required because a receiver's context is not
 * an activity.
 */
package com.britetro.rosetv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britetro.rosetv.activities.SplashScreen;

import helpers.AppUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.preferences.getBoolean("runOnStartUp", false)) {
            context.startActivity(new Intent(context, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
