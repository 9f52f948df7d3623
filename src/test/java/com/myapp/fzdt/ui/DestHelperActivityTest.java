/*
 * Starts DestHelperActivity with shortcut-style intents and checks which screen or dialog each
 * action leads to. start builds an intent from the package action prefix and a suffix, with
 * optional JSON under EXTRA_URL_SCHEME. assertStarted takes the next started intent and compares
 * its component class. Values put into CacheStore before start decide which branch the default
 * action takes.
 */
package com.myapp.fzdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.myapp.fzdt.ui.dialogs.QRCodeDialog;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shortcut intents as the launcher sends them to DestHelperActivity. */
@RunWith(RobolectricTestRunner.class)
public class DestHelperActivityTest {

    private static ActivityController<DestHelperActivity> start(String action, String json) {
        // For example, "default" becomes the action com.zsl.lightning.action.default.
        Intent intent = new Intent("com.zsl.lightning.action." + action);
        if (json != null) {
            intent.putExtra("EXTRA_URL_SCHEME", json);
        }
        return Robolectric.buildActivity(DestHelperActivity.class, intent).setup();
    }

    private static void assertStarted(DestHelperActivity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started screens in order.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void defaultOpensStoredWallet_comingBackOpensLogo() {
        // The wallet name stored here picks which URI the default action opens.
        CacheStore.getInstance().put("CACHE", "CACHE_CAR_TYPE", "云闪付");
        ActivityController<DestHelperActivity> controller = start("default", null);
        DestHelperActivity activity = controller.get();
        assertEquals("upwallet://rn/rnhtmlridingcode", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // Pausing and resuming, as when coming back from the opened app, starts LogoActivity and
        // finishes this screen.
        controller.pause().resume();
        assertStarted(activity, LogoActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultShowsBuiltInCodeWhenAppStatusOff() {
        // With app status set to false, the default action shows the built-in QRCodeDialog and
        // starts no other screen.
        CacheStore.getInstance().put("CACHE", "CACHE_APP_STATUS", false);
        DestHelperActivity activity = start("default", null).get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void busOpensRealTimeBusPage() {
        Intent web = shadowOf(start("bus", null).get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is checked only for a substring.
        assertTrue(web.getStringExtra(WebActivity.EXTRA_URL).contains("chelaile"));
    }

    @Test
    public void destLaunchesSchemeThenLogo_withoutExtraOnlyLogo() {
        DestHelperActivity activity = start("dest",
                "{\"cityName\":\"云闪付\",\"url\":\"upwallet://rn/rnhtmlridingcode\"}").get();
        assertStarted(activity, LogoActivity.class);
        // LogoActivity is started first and the scheme's VIEW intent second.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // An Alipay url waits for the service statement; declining it still goes on to LogoActivity.
        activity = start("dest", "{\"cityName\":\"码\",\"url\":\"alipays://x\"}").get();
        // For this URL nothing is started until the dialog is answered.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.pri_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after tapping pri_no lets the declined dialog go on to start LogoActivity.
        assertStarted(activity, LogoActivity.class);

        // Without the JSON extra, only LogoActivity is started and the screen finishes.
        activity = start("dest", null).get();
        assertStarted(activity, LogoActivity.class);
        assertTrue(activity.isFinishing());

        // An explicit intent carries no action.
        activity = Robolectric.buildActivity(DestHelperActivity.class).setup().get();
        // An intent with no action also leads to LogoActivity.
        assertStarted(activity, LogoActivity.class);
    }
}
