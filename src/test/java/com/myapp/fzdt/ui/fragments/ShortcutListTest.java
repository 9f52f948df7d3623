/*
 * Drives the 快捷指令 tab. open builds HomeActivity, switches to the main tab and drains the
 * started-activity queue, so later getNextStartedActivity calls see only what the test itself
 * triggers. Rows are reached after forcing a 1080×1920 measure and layout, and popup actions are
 * chosen by their label in the latest popup window. Edits go through a real CreateActivity built
 * from the intent the fragment started. done then hands its result back with receiveResult so the
 * fragment applies it. The list is kept as JSON under CACHE_SCHEME, which tests read back or write
 * before calling open.
 */
package com.myapp.fzdt.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.ui.CreateActivity;
import com.myapp.fzdt.ui.DestHelperActivity;
import com.myapp.fzdt.ui.HomeActivity;
import com.myapp.fzdt.ui.adapters.MainAdapter;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.CryptoUtil;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The 快捷指令 tab of HomeActivity: the list, add, edit and each popup action. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutListTest {

    private HomeActivity home;
    private RecyclerView list;
    /**
     * The intent that started the current CreateActivity, kept so its result is delivered against
     * the same request.
     */
    private Intent request;

    @Before
    public void framesFollowTheClock() {
        // Paused frames run only when idle() advances the looper clock.
        ShadowChoreographer.setPaused(true);
    }

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tx_tab_main).performClick();
        idle();
        list = home.getSupportFragmentManager().findFragmentByTag("main").getView().findViewById(R.id.rvList);
        while (shadowOf(home).getNextStartedActivity() != null) ;
    }

    private static void idle() {
        // 200 ms of looper time lets posted list updates, popups and dialogs settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private View row(int position) {
        // Recycler items get view holders only after a layout pass, so an explicit measure and
        // layout at 1080×1920 creates holders for the visible positions before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private CityUrlScheme item(int position) {
        return ((MainAdapter) list.getAdapter()).getItem(position);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private static String cached() {
        // The persisted list as JSON, or an empty string when nothing is cached.
        return (String) CacheStore.getInstance().get("CACHE", "CACHE_SCHEME", "");
    }

    private void popup(int position, String action) {
        // iv_select opens the row's popup, and the action is then clicked by its label.
        row(position).findViewById(R.id.iv_select).performClick();
        clickLast(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(), action);
    }

    /** Clicks the last view showing the text (a dialog's title and content come before its buttons). */
    private static void clickLast(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        // Idling after the click lets the resulting dialog, list update or activity start take
        // place before the caller checks.
        idle();
    }

    /** CreateActivity as the fragment's request starts it, checked for the name it shows. */
    private CreateActivity create(String shownName) {
        // The fragment's request is captured so the result can be routed back with it.
        request = shadowOf(home).getNextStartedActivity();
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, request).setup().get();
        // The name field is prefilled from the request: empty for a new item, the row's name for
        // an edit.
        assertEquals(shownName, ((EditText) create.findViewById(R.id.et_input_name)).getText().toString());
        return create;
    }

    private void done(CreateActivity create, String name, String scheme) {
        ((EditText) create.findViewById(R.id.et_input_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_input_scheme)).setText(scheme);
        create.findViewById(R.id.tvRightMenu).performClick();
        // Only a finishing CreateActivity has a result to pass back. When it refuses an empty
        // field it stays open and nothing is delivered, so the same screen can be filled in again.
        if (create.isFinishing()) {
            shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(create).getResultIntent());
            idle();
        }
    }

    @Test
    public void firstRunCachesDefaults_tapLaunches_laterRunShowsCache_emptyRowDoesNothing() {
        open();
        // A first run with no cache shows four default rows and writes them to CACHE_SCHEME.
        assertEquals(4, count());
        assertTrue(cached().contains("云闪付乘车码"));
        // Tapping the third default starts an intent whose data is that row's URL scheme.
        row(2).performClick();
        assertEquals("upwallet://rn/rnhtmlridingcode", shadowOf(home).getNextStartedActivity().getDataString());

        // The cache holds one row with an empty name and a URL, and one with a name and no URL;
        // both are listed.
        CacheStore.getInstance().put("CACHE", "CACHE_SCHEME", "[{\"cityName\":\"\",\"url\":\"a://b\"},{\"cityName\":\"X\"}]");
        open();
        assertEquals(2, count());
        // A row with an empty name starts nothing, even though it has a URL.
        row(0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void createRefusesEmptyFieldsThenAddsAndPersists() {
        open();
        home.findViewById(R.id.txCreate).performClick();
        CreateActivity create = create("");
        // The name is checked before the scheme, so an empty name gets its toast first.
        done(create, "", "x://y");
        assertEquals("快捷名称不能为空~", ShadowToast.getTextOfLatestToast());
        done(create, "公交", "");
        assertEquals("URL Scheme不能为空~", ShadowToast.getTextOfLatestToast());
        done(create, "公交", "bus://go");
        assertEquals(5, count());
        assertEquals("zsl://from_create", item(4).detailUrl);
        assertEquals("公交", ((TextView) row(4).findViewById(R.id.main_tx_city_name)).getText().toString());
        assertTrue(cached().contains("bus://go"));
    }

    @Test
    public void longPressAndPopupEditReplaceTheSamePosition() {
        open();
        // A long press opens the editor for that row, just as the popup's 编辑 does.
        row(1).performLongClick();
        done(create("微信乘车码"), "改名", "w://1");
        assertEquals("改名", item(1).cityName);
        // After the edit, the row's detailUrl holds its old name, 微信乘车码, while cityName takes the
        // new one.
        assertEquals("微信乘车码", item(1).detailUrl);

        popup(3, "编辑");
        done(create("健康码"), "码", "h://1");
        // An edit replaces the row in place, so the count stays at four.
        assertEquals(4, count());
        assertEquals("码", item(3).cityName);
        assertTrue(cached().contains("h://1"));
    }

    @Test
    public void popupMoveToTopDeleteSharePersist() throws Exception {
        open();
        CityUrlScheme third = item(2);
        // 置顶 moves the third row to position 0 and shifts the rows above it down by one.
        popup(2, "置顶");
        assertEquals(third, item(0));
        assertEquals(4, count());
        // After the move, position 1 holds the former first row, 支付宝乘车码. Deleting it leaves 云闪付乘车码
        // first in the cached JSON.
        popup(1, "删除");
        assertEquals(3, count());
        assertTrue(cached().startsWith("[{\"cityName\":\"云闪付乘车码\""));
        assertFalse(cached().contains("支付宝乘车码"));

        popup(0, "分享");
        // 分享 builds an ACTION_SENDTO mail whose fifth text line is encrypted; decrypting that line
        // must reveal the row's scheme.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(CryptoUtil.decrypt(mail.getStringExtra(Intent.EXTRA_TEXT).split("\n")[4]).contains("upwallet://"));
        // With checkActivities on, Robolectric refuses intents that no activity resolves, so the
        // share falls back to its toast.
        shadowOf(home.getApplication()).checkActivities(true);
        popup(0, "分享");
        assertEquals("设备暂不支持云端分享~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToDesktopGuidePinsShortcutOrOpensSettings() {
        open();
        popup(0, "添加到桌面");
        // In the guide dialog, the last match for 添加到桌面 is the button. It pins a shortcut that
        // launches DestHelperActivity with the dest action and the row's scheme in
        // EXTRA_URL_SCHEME.
        clickLast(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到桌面");
        ShortcutInfo pinned = home.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(DestHelperActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals("com.zsl.lightning.action.dest", pinned.getIntent().getAction());
        assertTrue(pinned.getIntent().getStringExtra("EXTRA_URL_SCHEME").contains("alipayqr://"));

        popup(0, "添加到桌面");
        // 查看帮助 opens the app's system details settings instead.
        clickLast(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看帮助");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
