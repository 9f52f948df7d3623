/*
 * Keeps static handles to the Application and its context, then does consent-dependent setup only
 * when the cached user-agree flag is true. initAfterAgree sets up Bmob, then starts ShakeHelper
 * only if a second cached flag, CACHE_SHAKE, is also true.
 */
package com.myapp.fzdt;

import android.app.Application;
import android.content.Context;

import com.myapp.fzdt.util.CacheStore;

import cn.bmob.v3.Bmob;
import lib.common.core.sensor.ShakeHelper;

public class App extends Application {

    private static App instance;

    public static Context appContext;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Assigned before the consent check, so App.appContext is non-null for DataManager and any
        // other reader no matter which setup path runs.
        appContext = getApplicationContext();
        // Consent given on an earlier run: set up now. Otherwise PrivacyDialog's agree does it.
        if ((Boolean) CacheStore.getInstance().get("CACHE", "CACHE_USER_AGREE", false)) {
            initAfterAgree();
        }
    }

    /**
     * Setup that must wait for the user's consent to the privacy policy.
     */
    public void initAfterAgree() {
        Bmob.initialize(this, "YOUR_BMOB_APP_KEY");
        if ((Boolean) CacheStore.getInstance().get("CACHE", "CACHE_SHAKE", false)) {
            ShakeHelper.getInstance(this).start();
        }
    }
}
