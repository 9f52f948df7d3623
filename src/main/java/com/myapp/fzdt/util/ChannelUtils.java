/*
 * Reads the build channel name from the manifest meta-data of this app's own package.
 */
package com.myapp.fzdt.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.myapp.fzdt.App;

public class ChannelUtils {

    /**
     * The UMENG_CHANNEL meta-data of the manifest, or "" when it can't be read.
     */
    public static String getChannel() {
        try {
            ApplicationInfo info = App.appContext.getPackageManager()
                    .getApplicationInfo(App.appContext.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null; with no meta-data at all, metaData is null and the catch
            // returns the empty string.
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
