/*
 * Drives the first launch under Robolectric: LogoActivity shows the privacy dialog, and the agree
 * button stores consent and starts HomeActivity. The test then builds HomeActivity from that same
 * intent and checks its fragments. print walks a view tree and writes the visible texts to stdout,
 * one line per screen.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.myapp.fzdt.ui.HomeActivity;
import com.myapp.fzdt.ui.LogoActivity;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start, as a launcher does it: LogoActivity, the consent dialog, then HomeActivity.
 * Also the README's start command, which prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void framesFollowTheClock() {
        // CodeFragment's hint animation repeats forever: frames must wait for the clock to advance.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void firstStartAsksConsentThenOpensHome() {
        // setup runs create, start, resume and visible, so a dialog shown during creation is
        // already up.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        print(logo, privacy.getWindow().getDecorView());

        privacy.findViewById(R.id.pri_yes).performClick();
        // Advances the paused main looper by one second so that work the click posted, delayed or
        // not, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue((Boolean) CacheStore.getInstance().get("CACHE", "CACHE_USER_AGREE", false));
        assertFalse(privacy.isShowing());
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        // Built from the started intent, so HomeActivity sees whatever LogoActivity put in it.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs queued work, such as fragment transactions, before the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("code"));
        // The "main" fragment must exist as well, or isHidden throws a NullPointerException.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("main").isHidden());
        print(home, home.getWindow().getDecorView());
    }

    static void print(Activity activity, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each screen prints on one line, for example "[screen]
            // LogoActivity: | title | body".
            texts.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
