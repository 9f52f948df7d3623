/*
 * Answers two on/off questions from values that CacheStore keeps in the "CACHE" file.
 */
package com.myapp.fzdt.util;

public class AppStatus {

    /**
     * ad true: ads are on while shares are still owed (CACHE_DEL_AD_NUM above 0; sharing counts it
     * down, rating sets it to 0). ad false: the stored app switch CACHE_APP_STATUS, on by default.
     */
    public static boolean isEnabled(boolean ad) {
        if (ad) {
            // With nothing stored the default 5 is read, so ads show from a fresh install on.
            return (Integer) CacheStore.getInstance().get("CACHE", "CACHE_DEL_AD_NUM", 5) > 0;
        }
        return (Boolean) CacheStore.getInstance().get("CACHE", "CACHE_APP_STATUS", true);
    }
}
