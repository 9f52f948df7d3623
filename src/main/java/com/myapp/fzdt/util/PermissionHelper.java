/*
 * Provides location checks and a jump to the app's system settings page. The instance methods sit
 * behind a lazily made singleton, while requestPermission is static and needs no instance.
 */
package com.myapp.fzdt.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.myapp.fzdt.App;

public class PermissionHelper {

    private static PermissionHelper permissionHelper = null;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (permissionHelper == null) {
            synchronized (PermissionHelper.class) {
                if (permissionHelper == null) {
                    permissionHelper = new PermissionHelper();
                }
            }
        }
        return permissionHelper;
    }

    public boolean hasLocationPermission(Activity activity) {
        // Only fine location is checked, so a user who granted only approximate location gets
        // false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the device's location service is switched on.
     */
    public boolean isLocationEnabled() {
        // Uses App.appContext, so it needs no activity.
        LocationManager locationManager = (LocationManager) App.appContext.getSystemService(Context.LOCATION_SERVICE);
        // This reads the system-wide switch, which is separate from the permission: a granted
        // permission says nothing about it.
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * Opens the app's page in the system settings, where the shortcut permission is switched on.
     */
    public static void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The new-task flag lets a context that is not an Activity, such as the application, start
        // the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
