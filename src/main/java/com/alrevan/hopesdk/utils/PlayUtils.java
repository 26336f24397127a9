/*
 * Checks whether a service with a given fully qualified class name is currently running, and uses
 * that check to start one fixed service in another package only when it is not already found.
 * startService calls isServiceRunning first and sends an explicit start intent only on a false
 * result.
 */
package com.alrevan.hopesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class PlayUtils {


    /**
     * Returns false at once for a null or empty name. Otherwise it asks ActivityManager for up to
     * 1000 running services, logs each class name it visits, and stops at the first exact match.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }

        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
        // An empty service list means no match, so it returns false.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            Log.i("服务运行1：", serviceList.get(i).service.getClassName());
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    public static void startService(Activity activity) {
        if (!PlayUtils.isServiceRunning(activity, "com.service.utils.window.WindowsService")) {
            Intent intent = new Intent();
            intent.setAction("com.service.utils.window.WindowsService.start");
            // Setting both package and class makes this an explicit intent aimed at that one
            // component. The action string is set on it as well.
            intent.setClassName("com.alrevan.airplaywithdlna", "com.service.utils.window.WindowsService");
            activity.startService(intent);
        }
    }
}
