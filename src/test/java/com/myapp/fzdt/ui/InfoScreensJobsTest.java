/*
 * Checks three simple screens. WebActivity takes its URL and title from its intent.
 * AboutUsActivity's rows start a market intent or WebActivity intents. PermissionActivity's two
 * buttons follow the location permission and the location setting. The back helper taps the
 * toolbar's first ImageButton and fails the test if there is none.
 */
package com.myapp.fzdt.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.myapp.fzdt.config.AppUrls;
import com.myapp.jiankangma.ui.CodeFragmentTest;
import com.zsl.lightning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** WebActivity, AboutUsActivity, PermissionActivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensJobsTest {

    @Test
    public void webShowsUrlAndTitleAndBackCloses() {
        Context app = RuntimeEnvironment.getApplication();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(app, "http://127.0.0.1/page.html", "页面")).setup().get();
        assertEquals("页面", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        // The webView field is read directly, and the URL it loaded is the one from the intent,
        // unchanged.
        assertEquals("http://127.0.0.1/page.html", shadowOf(web.webView).getLastLoadedUrl());
        back(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutRowsOpenTheirPages() {
        AboutUsActivity about = CodeFragmentTest.row(AboutUsActivity.class, R.id.rl_about).get();
        // The version and channel name are combined into one label.
        assertEquals("版本号：1.2.7 渠道名：official",
                ((TextView) about.findViewById(R.id.tx_us_version)).getText().toString());
        ShadowActivity shadow = shadowOf(about);

        about.findViewById(R.id.rl_us_good).performClick();
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating row opens the store page for this package id.
        assertEquals("market://details?id=com.zsl.lightning", market.getDataString());

        // rows[i] pairs a URL with a title for ids[i], and two of the URLs are built from
        // AppUrls.getBaseUrl.
        String[][] rows = {{"https://beian.miit.gov.cn/", "ICP备案管理系统"},
                {AppUrls.getBaseUrl() + "map_privacy.html", "隐私政策"},
                {AppUrls.getBaseUrl() + "map_xy.html", "用户协议"}};
        int[] ids = {R.id.rl_us_channel, R.id.rl_us_privacy, R.id.rl_us_xy};
        for (int i = 0; i < ids.length; i++) {
            about.findViewById(ids[i]).performClick();
            Intent web = shadow.getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(rows[i][0], web.getStringExtra(WebActivity.EXTRA_URL));
            assertEquals(rows[i][1], web.getStringExtra(WebActivity.EXTRA_TITLE));
        }
    }

    @Test
    public void permissionButtonsFollowGrantAndLocation() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location off and the permission not yet granted, both buttons show their action
        // labels.
        shadowOf(locations).setLocationEnabled(false);
        ActivityController<PermissionActivity> controller = CodeFragmentTest.row(PermissionActivity.class, R.id.rl_permission);
        PermissionActivity activity = controller.get();
        TextView grant = activity.findViewById(R.id.tv_btn_fix1);
        TextView enable = activity.findViewById(R.id.tv_btn_fix2);
        assertEquals("去授权", grant.getText().toString());
        assertEquals("去开启", enable.getText().toString());

        grant.performClick();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        enable.performClick();
        // The enable button opens the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setLocationEnabled(true);
        // The pause and resume make the screen check the permission and location again. Both
        // labels switch to their done text, and neither button can be tapped any more.
        controller.pause().resume();
        assertEquals("已授权", grant.getText().toString());
        assertEquals("已开启", enable.getText().toString());
        assertFalse(grant.isClickable() || enable.isClickable());

        back(activity);
        assertTrue(activity.isFinishing());
        // Leaving through back finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Taps the toolbar's back arrow. */
    private static void back(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The first ImageButton child of the toolbar is taken as the navigation arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }
}
