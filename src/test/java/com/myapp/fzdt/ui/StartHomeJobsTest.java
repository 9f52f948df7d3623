/*
 * Drives the launch and home screens: LogoActivity's consent dialog and its clickable links, the
 * start that skips the dialog once consent is cached, and HomeActivity's two tabs. Choreographer
 * frames are paused, so animations and delayed posts run only when the main looper is advanced
 * with idle or idleFor. The screens share state only through CacheStore keys under "CACHE". Each
 * test writes those keys before it builds an activity, switches a tab or resumes, so the screen
 * reads the new value at that point.
 */
package com.myapp.fzdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.config.AppUrls;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Beyond AppStartTest: the consent links, a later start, the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeJobsTest {

    @Before
    public void framesFollowTheClock() {
        // While paused, frames advance only with the looper clock, so idleFor decides when delayed
        // work and animations run.
        ShadowChoreographer.setPaused(true);
    }

    // 不同意 calls System.exit(0), which would end the test JVM: that branch is not run here.
    @Test
    public void privacyLinksOpenTheirPages() {
        // With no cached agreement, the logo screen shows the privacy dialog during setup.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.pri_content);
        Spanned text = (Spanned) content.getText();
        String[][] links = {{"《隐私政策》", "map_privacy.html", "隐私政策"}, {"《用户协议》", "map_xy.html", "用户协议"}};
        for (String[] link : links) {
            // Each link is found by its bracketed text, and the clickable span at its first
            // character is clicked. It must start WebActivity with the base URL plus the page file
            // and the page title, for example AppUrls.getBaseUrl() + "map_xy.html" titled 用户协议.
            int at = text.toString().indexOf(link[0]);
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(AppUrls.getBaseUrl() + link[1], web.getStringExtra(WebActivity.EXTRA_URL));
            assertEquals(link[2], web.getStringExtra(WebActivity.EXTRA_TITLE));
        }
        // Following a link must leave the dialog showing, so the user can still answer it.
        assertTrue(privacy.isShowing());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        // A true CACHE_USER_AGREE stands for consent given on an earlier start.
        CacheStore.getInstance().put("CACHE", "CACHE_USER_AGREE", true);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // One second of looper time covers the logo screen's delayed start of HomeActivity and its
        // own finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void tabsSwitchAndAdLabelFollowsAppStatus() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Idling lets the fragment transactions commit, so both tagged fragments have views.
        shadowOf(Looper.getMainLooper()).idle();
        View code = home.getSupportFragmentManager().findFragmentByTag("code").getView();
        View main = home.getSupportFragmentManager().findFragmentByTag("main").getView();
        TextView label = main.findViewById(R.id.tvRightMenu);
        // With the default app status, the main tab's right menu reads 去广告 and is visible, and
        // tapping it opens the new-user share dialog.
        assertEquals("去广告", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        label.performClick();
        assertEquals("新用户专享福利", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        // First show of the 快捷指令 tab rechecks the switch.
        CacheStore.getInstance().put("CACHE", "CACHE_APP_STATUS", false);
        // Switching tabs is the main fragment's first show, which reads CACHE_APP_STATUS again;
        // false hides the label.
        home.findViewById(R.id.tx_tab_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.GONE, code.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        // The selected tab's text is drawn in #1E88E5.
        assertEquals(Color.parseColor("#1E88E5"), ((TextView) home.findViewById(R.id.tx_tab_main)).getCurrentTextColor());

        // So does a resume.
        CacheStore.getInstance().put("CACHE", "CACHE_APP_STATUS", true);
        // Pausing and resuming rereads the status, so true shows the label again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, label.getVisibility());

        // A recreated screen gets the same fragments back, on the same tab.
        Bundle state = new Bundle();
        // The saved state carries the selected tab. The rebuilt screen must therefore reuse the
        // tagged fragments, stay on the main tab and keep the code fragment hidden.
        controller.saveInstanceState(state);
        home = Robolectric.buildActivity(HomeActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.parseColor("#1E88E5"), ((TextView) home.findViewById(R.id.tx_tab_main)).getCurrentTextColor());
        code = home.getSupportFragmentManager().findFragmentByTag("code").getView();
        main = home.getSupportFragmentManager().findFragmentByTag("main").getView();
        assertEquals(View.GONE, code.getVisibility());

        // Switching back shows the code fragment, hides the main one and moves the highlight to
        // the code tab.
        home.findViewById(R.id.tx_tab_code).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(Color.parseColor("#1E88E5"), ((TextView) home.findViewById(R.id.tx_tab_code)).getCurrentTextColor());
    }
}
