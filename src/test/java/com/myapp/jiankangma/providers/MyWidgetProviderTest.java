/*
 * Tests the home-screen widget. createWidget runs an update that binds each button to a broadcast
 * PendingIntent for its own action. tap looks that PendingIntent up and sends it, so the
 * provider's onReceive starts the matching screen. CACHE_CAR_TYPE is set before the widget is
 * created so the ride-code button opens the stored type's page.
 */
package com.myapp.jiankangma.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget: an update binds the buttons, a tap broadcasts back and opens the target. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The button's PendingIntent, as the update left it, sent the way a tap sends it. */
    private Intent tap(String button) throws Exception {
        // The action name joins the button key with the shared prefix and suffix, for example
        // "com.zsl.lightning.widget.jkm_action". FLAG_NO_CREATE returns only a PendingIntent the
        // update already registered, so a button left unbound makes getBroadcast return null and
        // send throw.
        Intent intent = new Intent(app, MyWidgetProvider.class).setAction("com.zsl.lightning.widget." + button + "_action");
        PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
        // The broadcast is delivered on the main looper, which must idle before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void updateBindsButtonsAndEachOpensItsTarget_otherActionsOpenNothing() throws Exception {
        CacheStore.getInstance().put("CACHE", "CACHE_CAR_TYPE", "微信");
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyWidgetProvider.class, R.layout.my_appwidget);

        assertEquals("alipays", tap("jkm").getData().getScheme());
        assertEquals("zsl://weixin/pages/qrcode/index.html", tap("xck").getDataString());
        Intent news = tap("yqdt");
        assertEquals(WebActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("疫情动态", news.getStringExtra("EXTRA_TITLE"));
        assertEquals("风险区域", tap("fxqy").getStringExtra("EXTRA_TITLE"));

        // Other actions only reach AppWidgetProvider.
        new MyWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // Neither the standard update action nor an unknown widget action starts an activity.
        new MyWidgetProvider().onReceive(app, new Intent("com.zsl.lightning.widget.other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
