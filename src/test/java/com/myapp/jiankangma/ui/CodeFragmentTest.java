/*
 * Exercises HomeActivity's 乘车码 tab and the screens it opens. Each test starts HomeActivity with
 * paused Choreographer frames after App.initAfterAgree has run. It clicks views by id or menu
 * entries by exact text, then builds the started activity from its intent. The click helpers idle
 * 100 ms and return the next started intent, so a null assertion means the click started nothing.
 * Login goes through SessionManager and settings through CacheStore, and private fields are read
 * by reflection where no accessor exists. The red-bag test saves and queries user rows through
 * Bmob and polls with sleeps until the page updates.
 */
package com.myapp.jiankangma.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bmob.v3.BmobQuery;

import com.myapp.fzdt.App;
import com.myapp.fzdt.config.AppUrls;
import com.myapp.fzdt.hwlocation.MyPoint;
import com.myapp.fzdt.map.beans.MyLocation;
import com.myapp.fzdt.map.subway.SubwayActivity;
import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.ui.*;
import com.myapp.fzdt.ui.adapters.DisAdapter;
import com.myapp.fzdt.user.beans.user;
import com.myapp.fzdt.user.login.OauthInfo;
import com.myapp.fzdt.util.*;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** The ride-code page (HomeActivity's 乘车码 tab) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CodeFragmentTest {

    /**
     * The HomeActivity from the latest start(); view, text and click(int) all read from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // Runs App.initAfterAgree before any screen is built, so the screens run as after the user
        // has agreed.
        App.getInstance().initAfterAgree();
    }

    private ActivityController<HomeActivity> start() {
        // Each call builds a fresh HomeActivity and replaces home; the controller is returned for
        // lifecycle calls.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The dialog's pager fills its pages on a layout pass that may come a little later.
    private static View settled(View root, int id) throws InterruptedException {
        // Tries up to 50 times, sleeping 20 ms and idling between tries; returns null if the view
        // never appears.
        for (int i = 0; i < 50 && root.findViewById(id) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return root.findViewById(id);
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static View dialog(int id) {
        // Searches the most recently shown dialog, so it must be called after the click that opens
        // it.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static Intent click(Activity activity, View view) {
        view.performClick();
        idle();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent click(int id) {
        return click(home, view(id));
    }

    private String opened(int id) {
        Intent intent = click(id);
        // Strips everything up to the last dot, leaving the simple class name; a null intent gives
        // null.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return screen(type, intent).get();
    }

    private static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        // Fails if the intent targets a different activity, before any screen is built from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        idle();
        return screen;
    }

    /** Taps a row on a new HomeActivity's 乘车码 tab and builds the screen that it starts. */
    public static <T extends Activity> ActivityController<T> row(Class<T> type, int id) {
        // Being static, this pauses frames itself rather than relying on setUp.
        ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return screen(type, click(home, home.findViewById(id)));
    }

    // Opens the more menu or a list row's menu and taps an entry.
    private static Intent menu(Activity activity, View anchor, String entry) {
        anchor.performClick();
        // The entry is found by exact text in the latest popup window; the started intent, or
        // null, is returned.
        return click(activity, find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry));
    }

    private static View find(View root, String text) {
        // Depth-first search that returns the first TextView whose text equals the entry, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared on a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void login(String id, boolean vip) {
        // Saves the session that the screens read for their login and VIP checks.
        SessionManager.getInstance().saveUserInfo(new OauthInfo(id, 0, vip));
    }

    @Test
    public void payTypeIsStoredAndShownOnNextStart() {
        start();
        // The tx_code_wx option stores 微信 as CACHE_CAR_TYPE.
        click(R.id.tx_code_wx);
        assertEquals("微信", CacheStore.getInstance().get("CACHE", "CACHE_CAR_TYPE", ""));
        // A new start reads the stored type back: the option's text turns white and the code image
        // becomes ic_code_wx.
        start();
        assertEquals(Color.WHITE, ((TextView) view(R.id.tx_code_wx)).getCurrentTextColor());
        assertEquals(R.drawable.ic_code_wx, shadowOf(((ImageView) view(R.id.iv_code)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void busCodeOpensWalletAndPaysARedBagOnceADay() throws Exception {
        String alipay = "alipayqr://platformapi/startapp?saId=200011235";
        start();
        // While logged out, the first tap starts nothing and shows a statement dialog; its pri_yes
        // button then opens the wallet scheme.
        assertNull(click(R.id.tx_open_bus_code));
        // Logged out: the wallet opens once the statement is agreed; nothing is paid.
        assertEquals(alipay, click(home, dialog(R.id.pri_yes)).getDataString());
        // Nothing is credited without a login.
        assertEquals("¥ 0.00", text(R.id.tx_balance));

        // A real user row is saved so the reward can be written to it and queried back.
        String id = new user().saveSync();
        login(id, false);
        String shown = "¥ 0.00";
        for (int i = 0; i < 2; i++) { // the second opening the same day pays nothing
            assertEquals(alipay, click(R.id.tx_open_bus_code).getDataString());
            // Polls up to 100 times at 20 ms for the balance text to move off its last value,
            // since the reward arrives asynchronously.
            for (int wait = 0; wait < 100 && text(R.id.tx_balance).equals(shown); wait++) {
                Thread.sleep(20);
                idle();
            }
            // The first pass must show a credit. On the second pass nothing is paid, so the poll
            // runs out and the balance stays at its nonzero value.
            assertNotEquals("¥ 0.00", shown = text(R.id.tx_balance));
        }
        user row = new BmobQuery<user>().addWhereEqualTo("objectId", id).findObjectsSync(user.class).get(0);
        // The stored balance, formatted the same way, matches the page, and a red-bag count of 1
        // confirms the second opening paid nothing.
        assertEquals(shown, String.format("¥ %.2f", row.getBalance()));
        assertEquals(1, row.getRedbagCount());

        // No app for the chosen wallet: the page says so.
        click(R.id.tx_code_yunPay);
        // After switching to tx_code_yunPay, checkActivities makes unresolvable starts fail, so
        // the page shows its no-app toast.
        shadowOf(home.getApplication()).checkActivities(true);
        click(R.id.tx_open_bus_code);
        assertEquals("未找到可以打开“云闪付乘车卡”的应用~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appSwitchOffShowsTheBuiltInCode() {
        // With CACHE_APP_STATUS false, the more button is hidden and the open button shows a
        // built-in code dialog instead of starting a wallet.
        CacheStore.getInstance().put("CACHE", "CACHE_APP_STATUS", false);
        start();
        assertEquals(View.GONE, view(R.id.iv_more).getVisibility());
        assertNull(click(R.id.tx_open_bus_code));
        ImageView code = (ImageView) dialog(R.id.iv_qrcode);
        // The dialog starts on ic_ccm_qrcode, and each refresh shows the next image: four taps
        // give qrcode2, qrcode3, qrcode4 and then the first one again.
        for (int res : new int[]{R.drawable.ic_ccm_qrcode2, R.drawable.ic_ccm_qrcode3, R.drawable.ic_ccm_qrcode4, R.drawable.ic_ccm_qrcode}) {
            dialog(R.id.iv_refresh).performClick();
            assertEquals(res, shadowOf(code.getDrawable()).getCreatedFromResId());
        }
        // 保存 keeps the image on show.
        dialog(R.id.iv_refresh).performClick();
        // One more refresh shows qrcode2. Saving writes qrcode.png under the app's external
        // Pictures folder and closes the dialog. The pixel at (100, 100) compares the saved file
        // with that resource.
        dialog(R.id.save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(new File(home.getExternalFilesDir("Pictures"), "qrcode.png").getPath());
        assertEquals(BitmapFactory.decodeResource(home.getResources(), R.drawable.ic_ccm_qrcode2).getPixel(100, 100), saved.getPixel(100, 100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // From the ride-code shortcut, 取消 goes on to the home screen.
        Activity dest = Robolectric.buildActivity(DestHelperActivity.class, new Intent("com.zsl.lightning.action.default")).setup().get();
        // The default shortcut action opens DestHelperActivity with the same dialog, and its
        // cancel button must start HomeActivity, which open() checks.
        open(HomeActivity.class, click(dest, dialog(R.id.cancle)));
    }

    @Test
    public void weatherCardFollowsLocationPickerAndPull() throws Exception {
        start();
        // With no cached location, the page shows 北京市·东城区.
        assertEquals("北京市·东城区", text(R.id.tv_weather_city));

        // A pull reloads the cached location: no weather there hides the card.
        CacheStore.getInstance().put("CACHE", "CACHE_MY_LOCATION", GsonUtils.getInstance().toJson(
                new MyLocation("西藏自治区", "拉萨市", "城关区", "0", new MyPoint("29.65", "91.13"))));
        SwipeRefreshLayout refresh = view(R.id.srLayout);
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a pull would call it.
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener");
        pull.onRefresh();
        idle();
        // The pull reads the newly cached location, so the label follows it to 拉萨市·城关区.
        assertEquals("拉萨市·城关区", text(R.id.tv_weather_city));
        assertEquals(View.GONE, view(R.id.rl_weather).getVisibility());

        // The city picker: 浙江省 / 宁波市 / 鄞州区.
        click(R.id.tv_weather_city);
        // Each pick selects a list position in the latest dialog, going province, then city, then
        // district; idling lets the next dialog open.
        for (int pick : new int[]{3, 1, 2}) {
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, pick, pick);
            idle();
        }
        // The picked city replaces the label and its weather is filled in.
        assertEquals("宁波市·鄞州区", text(R.id.tv_weather_city));
        assertEquals("23°c", text(R.id.tv_weather_temperature));

        // Another pull within ten minutes asks nothing.
        refresh.setRefreshing(true);
        // Within ten minutes the pull asks for nothing, but it must still clear the refreshing
        // indicator.
        pull.onRefresh();
        idle();
        assertEquals("宁波市·鄞州区", text(R.id.tv_weather_city));
        assertFalse(refresh.isRefreshing());

        // Leaving the page before a pull's weather, or a picked city's lookup, answers.
        ActivityController<HomeActivity> left = start();
        ((SwipeRefreshLayout.OnRefreshListener) field(view(R.id.srLayout), "mListener")).onRefresh();
        // The screen is destroyed before the pull's reply arrives; the idle afterwards must not
        // fail on the destroyed views.
        left.pause().stop().destroy();
        idle();
        left = start();
        click(R.id.tv_weather_city);
        for (int pick : new int[]{3, 1, 2}) {
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, pick, pick);
        }
        // The screen is destroyed while the picked city's lookup may still be pending; the test
        // passes if the later idle throws nothing.
        left.pause().stop().destroy();
        idle();
    }

    @Test
    public void moreMenuSharesGivesFeedbackAndRatingEndsAds() {
        start();
        View more = view(R.id.iv_more);
        // 分享 starts a chooser, and 吐个槽 starts a screen titled 吐个槽.
        assertEquals(Intent.ACTION_CHOOSER, menu(home, more, "分享").getAction());
        assertEquals("吐个槽", menu(home, more, "吐个槽").getStringExtra("EXTRA_TITLE"));
        // The first 去广告 starts nothing and leaves AppStatus enabled.
        assertNull(menu(home, more, "去广告"));
        assertTrue(AppStatus.isEnabled(true));
        menu(home, more, "去广告");
        // The dialog's txGood button opens the store page for com.zsl.lightning and turns
        // AppStatus off.
        assertEquals("market://details?id=com.zsl.lightning", click(home, dialog(R.id.txGood)).getDataString());
        assertFalse(AppStatus.isEnabled(true));
    }

    @Test
    public void shakeSwitchAndAShakeOpenTheRideCode() {
        // A shadow accelerometer is registered before start, so the page has a sensor to listen to
        // once shaking is switched on.
        ShadowSensorManager sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accel);
        start();
        menu(home, view(R.id.iv_more), "摇一摇开乘车码");
        assertTrue((Boolean) CacheStore.getInstance().get("CACHE", "CACHE_SHAKE", false));
        // An acceleration of 30 on one axis counts as a shake and starts an intent that resolves
        // to DestHelperActivity.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[]{30f, 0f, 0f}).build());
        Intent ride = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager checks the target without assuming that the intent
        // names a component.
        assertEquals(DestHelperActivity.class.getName(), home.getPackageManager().resolveActivity(ride, 0).activityInfo.name);

        menu(home, view(R.id.iv_more), "摇一摇开乘车码");
        // The second tap stores false and unregisters every sensor listener.
        assertFalse((Boolean) CacheStore.getInstance().get("CACHE", "CACHE_SHAKE", true));
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void rowsOpenTheirPages() {
        start();
        assertEquals("NfcListActivity", opened(R.id.tx_open_nfc));
        assertEquals("https://www.qweather.com", click(R.id.tv_weather_from).getStringExtra("EXTRA_URL"));
        // Logged out, the VIP, invite, cash-out and account-safety rows all open
        // PhoneLoginActivity, and the cash-out row also toasts 请先登录~.
        assertEquals("PhoneLoginActivity", opened(R.id.tx_login_vip));
        assertEquals("PhoneLoginActivity", opened(R.id.rl_invite));
        assertEquals("PhoneLoginActivity", opened(R.id.rl_cash_out));
        assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
        assertEquals("PhoneLoginActivity", opened(R.id.rl_user_safe));
        login("u1", false);
        // A logged-in non-VIP user gets VipActivity; a VIP gets nothing started and a toast
        // instead.
        assertEquals("VipActivity", opened(R.id.tx_login_vip));
        assertEquals("VipActivity", opened(R.id.rl_invite));
        login("u1", true);
        assertNull(opened(R.id.tx_login_vip));
        assertNull(opened(R.id.rl_invite));
        assertEquals("您已是尊贵的会员~", ShadowToast.getTextOfLatestToast());

        SubwayActivity subway = open(SubwayActivity.class, click(R.id.rl_subway));
        // tvRightMenu on SubwayActivity starts SelectActivity for a result.
        Intent pick = click(subway, subway.findViewById(R.id.tvRightMenu));
        SelectActivity select = open(SelectActivity.class, pick);
        ((RecyclerView) select.findViewById(R.id.rvList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking row 1 and returning its result makes the subway page load subway.html?code=3100
        // under the base URL.
        shadowOf(subway).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(AppUrls.getBaseUrl() + "subway.html?code=3100", shadowOf((WebView) subway.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void cloudCatalogueLaunchesPinsAndShares() {
        start();
        // rl_cloud opens DisActivity, where row 2 is the 云闪付乘车码 entry and a tap starts its URL
        // scheme.
        DisActivity dis = open(DisActivity.class, click(R.id.rl_cloud));
        RecyclerView list = dis.findViewById(R.id.rvList);
        View ysf = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("upwallet://rn/rnhtmlridingcode", click(dis, ysf).getDataString());

        // The row's 添加到桌面 entry shows the guide, and the guide's button pins a shortcut labelled
        // with the row's name.
        menu(dis, ysf.findViewById(R.id.iv_select), "添加到桌面");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到桌面").performClick();
        assertEquals("云闪付乘车码", dis.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel());

        // 分享 sends a mail whose subject names the row.
        Intent share = menu(dis, ysf.findViewById(R.id.iv_select), "分享");
        assertEquals(Intent.ACTION_SENDTO, share.getAction());
        assertEquals("快捷指令分享：云闪付乘车码", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // A divider that leaves its name out is drawn as a divider too.
        ((DisAdapter) list.getAdapter()).setNewData(Collections.singletonList(new CityUrlScheme(null, "", "", "")));
        // After the data is replaced with one unnamed item, that row must show view_line.
        idle();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_line).getVisibility());
    }

    @Test
    public void worldMapSwitchesLayersAndOpensMapPages() throws Exception {
        start();
        WorldActivity world = open(WorldActivity.class, click(R.id.iv_quanping));
        // tvRightMenu shows the layer chooser, a DialogFragment tagged LAYER.
        click(world, world.findViewById(R.id.tvRightMenu));
        View layers = ((DialogFragment) world.getSupportFragmentManager().findFragmentByTag("LAYER")).getDialog().getWindow().getDecorView();
        // tx_layer_img sets the private layers field to "img_c,cia_c", which is read back by
        // reflection.
        settled(layers, R.id.tx_layer_img).performClick();
        assertEquals("img_c,cia_c", field(world, "layers"));
        ((ViewPager) layers.findViewById(R.id.view_pager_popup_window)).setCurrentItem(1);
        // Moving the pager to page 1 builds the page holding rl_world, which opens a screen titled
        // 世界地图.
        idle();
        assertEquals("世界地图", click(world, settled(layers, R.id.rl_world)).getStringExtra("EXTRA_TITLE"));
    }
}
