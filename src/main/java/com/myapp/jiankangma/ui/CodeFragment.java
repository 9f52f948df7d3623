/*
 * Runs a home-screen fragment that shows a selectable ride-code wallet, the user's balance, the
 * current weather with a static map, and entries to other screens. initView caches the views,
 * wires click handlers, starts the pulsing invite hint and sets up the wallet buttons and the city
 * picker. initData then loads ads when the app status allows, fetches weather for the cached
 * location and installs pull-to-refresh. Weather can come from two places: the JSON-cached
 * MyLocation, or a picker choice resolved by a geo lookup. Both end in loadWeatherNow and
 * loadStaticMap with a "longitude,latitude" string. The chosen wallet is kept under one cache key
 * that both the wallet buttons and the open-code click read.
 */
package com.myapp.jiankangma.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.common.core.listener.MoreListener;

import com.bumptech.glide.Glide;
import com.common.app.ads.AdManager;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.myapp.fzdt.config.AppUrls;
import com.myapp.fzdt.hwlocation.MyPoint;
import com.myapp.fzdt.map.beans.MyLocation;
import com.myapp.fzdt.map.subway.SubwayActivity;
import com.myapp.fzdt.session.RedBagManager;
import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.ui.AboutUsActivity;
import com.myapp.fzdt.ui.AccountBookActivity;
import com.myapp.fzdt.ui.CashOutActivity;
import com.myapp.fzdt.ui.DisActivity;
import com.myapp.fzdt.ui.PhoneLoginActivity;
import com.myapp.fzdt.ui.MorePopup;
import com.myapp.fzdt.ui.NfcListActivity;
import com.myapp.fzdt.ui.PermissionActivity;
import com.myapp.fzdt.ui.UserSafeActivity;
import com.myapp.fzdt.ui.VipActivity;
import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.ui.WorldActivity;
import com.myapp.fzdt.ui.dialogs.GuideDialog;
import com.myapp.fzdt.ui.dialogs.QRCodeDialog;
import com.myapp.fzdt.ui.fragments.BaseFragment;
import com.myapp.fzdt.util.AppStatus;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.fzdt.util.SchemeLauncher;
import com.myapp.fzdt.weather.WeatherManager;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.qweather.sdk.bean.base.Code;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;
import com.qweather.sdk.view.QWeather;
import com.zsl.lightning.R;

public class CodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Fallback coordinates kept as strings. They are passed to MyPoint latitude first, then
     * longitude, in loadCachedLocation.
     */
    public static String defaultLongitude = "116.41";
    public static String defaultLatitude = "39.92";

    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout rlInvite;
    private FrameLayout topFrameLayout;
    private RelativeLayout topLayout;
    /**
     * Guards loadAd so the interstitial is requested at most once per fragment instance, even if
     * initData runs again.
     */
    private boolean adRequested = false;

    /**
     * Time of the last weather refresh triggered by a pull, in epoch milliseconds. Starting at 0
     * means the first pull always passes the ten-minute throttle.
     */
    private long lastRefreshTime = 0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_code;
    }

    /**
     * Returns the cached MyLocation, or a fixed default area when nothing is stored. The default
     * is serialized to JSON first because the cache stores the location as a JSON string, so one
     * fromJson call covers both cases. Both refreshLocationWeather and the city picker's prefill
     * read from here.
     */
    private MyLocation loadCachedLocation() {
        MyLocation defaultLocation = new MyLocation(
                "北京市",
                "北京市",
                "东城区",
                "0",
                new MyPoint(defaultLatitude, defaultLongitude)
        );

        String defaultLocationStr = GsonUtils.getInstance().toJson(defaultLocation);

        // The cast assumes the stored value is a String, which holds when it was written as JSON
        // text under this key.
        String locationStr = (String) CacheStore.getInstance().get("CACHE", "CACHE_MY_LOCATION", defaultLocationStr);

        return (MyLocation) GsonUtils.getInstance().fromJson(locationStr, MyLocation.class);
    }

    /**
     * Restores the wallet choice from the cache and styles the three toggle buttons and the code
     * image to match. It then attaches listeners that persist a new choice and restyle the
     * buttons. The value stored here is what the open-code click later uses to pick a launch
     * scheme.
     */
    private void setupPayCodeButtons() {
        String cacheType = (String) CacheStore.getInstance().get("CACHE", "CACHE_CAR_TYPE", "支付宝");

        final TextView tx_code_alipay = findView(R.id.tx_code_alipay);
        final TextView tx_code_yunPay = findView(R.id.tx_code_yunPay);
        final TextView tx_code_wx = findView(R.id.tx_code_wx);
        final ImageView iv_code = findView(R.id.iv_code);

        // A cached value that matches none of the three strings leaves type at -1. No styling case
        // then runs and the layout defaults stay, but the listeners below are still attached.
        int type = -1;
        switch (cacheType) {
            case "支付宝":
                type = 0;
                break;
            case "微信":
                type = 1;
                break;
            case "云闪付":
                type = 2;
                break;
        }

        // Each case makes exactly one button blue with white text and the other two gray with
        // black text. The left, center and right drawables follow each button's position, so the
        // toggle keeps its rounded ends whichever option is chosen.
        switch (type) {
            case 0:
                iv_code.setImageResource(R.drawable.ic_code_alipay);
                tx_code_alipay.setBackgroundResource(R.drawable.selector_blue_btn_left);
                tx_code_wx.setBackgroundResource(R.drawable.selector_gray_btn_right);
                tx_code_yunPay.setBackgroundResource(R.drawable.selector_gray_btn_center);
                tx_code_alipay.setTextColor(Color.WHITE);
                tx_code_yunPay.setTextColor(Color.BLACK);
                tx_code_wx.setTextColor(Color.BLACK);
                break;

            case 1:
                iv_code.setImageResource(R.drawable.ic_code_wx);
                tx_code_wx.setBackgroundResource(R.drawable.selector_blue_btn_right);
                tx_code_alipay.setBackgroundResource(R.drawable.selector_gray_btn_left);
                tx_code_yunPay.setBackgroundResource(R.drawable.selector_gray_btn_center);
                tx_code_wx.setTextColor(Color.WHITE);
                tx_code_alipay.setTextColor(Color.BLACK);
                tx_code_yunPay.setTextColor(Color.BLACK);
                break;

            case 2:
                iv_code.setImageResource(R.drawable.ic_code_yunpay);
                tx_code_yunPay.setBackgroundResource(R.drawable.selector_blue_btn_center);
                tx_code_alipay.setBackgroundResource(R.drawable.selector_gray_btn_left);
                tx_code_wx.setBackgroundResource(R.drawable.selector_gray_btn_right);
                tx_code_yunPay.setTextColor(Color.WHITE);
                tx_code_alipay.setTextColor(Color.BLACK);
                tx_code_wx.setTextColor(Color.BLACK);
                break;
        }

        // Each listener writes the choice to the cache first, so a later open-code click sees it.
        // It then applies the same styling as the matching case above.
        tx_code_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheStore.getInstance().put("CACHE", "CACHE_CAR_TYPE", "支付宝");
                iv_code.setImageResource(R.drawable.ic_code_alipay);
                tx_code_alipay.setBackgroundResource(R.drawable.selector_blue_btn_left);
                tx_code_wx.setBackgroundResource(R.drawable.selector_gray_btn_right);
                tx_code_yunPay.setBackgroundResource(R.drawable.selector_gray_btn_center);
                tx_code_alipay.setTextColor(Color.WHITE);
                tx_code_yunPay.setTextColor(Color.BLACK);
                tx_code_wx.setTextColor(Color.BLACK);
            }
        });

        tx_code_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheStore.getInstance().put("CACHE", "CACHE_CAR_TYPE", "微信");
                iv_code.setImageResource(R.drawable.ic_code_wx);
                tx_code_wx.setBackgroundResource(R.drawable.selector_blue_btn_right);
                tx_code_alipay.setBackgroundResource(R.drawable.selector_gray_btn_left);
                tx_code_yunPay.setBackgroundResource(R.drawable.selector_gray_btn_center);

                tx_code_wx.setTextColor(Color.WHITE);
                tx_code_alipay.setTextColor(Color.BLACK);
                tx_code_yunPay.setTextColor(Color.BLACK);
            }
        });

        tx_code_yunPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheStore.getInstance().put("CACHE", "CACHE_CAR_TYPE", "云闪付");
                iv_code.setImageResource(R.drawable.ic_code_yunpay);
                tx_code_yunPay.setBackgroundResource(R.drawable.selector_blue_btn_center);
                tx_code_alipay.setBackgroundResource(R.drawable.selector_gray_btn_left);
                tx_code_wx.setBackgroundResource(R.drawable.selector_gray_btn_right);

                tx_code_yunPay.setTextColor(Color.WHITE);
                tx_code_alipay.setTextColor(Color.BLACK);
                tx_code_wx.setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * Requests an interstitial ad through the shared AdManager loader. The callbacks are empty, so
     * this only starts loading and reacts to nothing afterwards.
     */
    private void loadAd() {
        if (adRequested) return;
        adRequested = true;

        AdManager.getInstance().getInterstitialLoader().load(getContext(),
                AdManager.getInstance().getInterstitialId(),
                new AdManager.InterstitialCallback() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onCountdown(long millisUntilFinished) {
                    }

                });
    }


    /**
     * Formats the balance to two decimals, for example 12.5 becomes "¥ 12.50". The red-bag tip is
     * hidden when the balance is above zero. When logged out, only the text is reset and the tip's
     * visibility is left as it was.
     */
    private void updateBalance() {
        if (SessionManager.getInstance().isLoggedIn()) {
            ((TextView) findView(R.id.tx_balance)).setText("¥ " + String.format("%.2f", SessionManager.getInstance().getUserInfo().balance));
            findView(R.id.tx_redbag_tip).setVisibility(SessionManager.getInstance().getUserInfo().balance > 0 ? View.GONE : View.VISIBLE);
        } else {
            ((TextView) findView(R.id.tx_balance)).setText("¥ 0.00");
        }
    }
    /**
     * Reloads weather and the map for the cached location. It does nothing when the cache yields
     * no location or no point.
     */
    private void refreshLocationWeather() {
        MyLocation location = loadCachedLocation();
        if (location != null && location.point != null) {
            // The coordinate string puts longitude first; the default location gives
            // "116.41,39.92".
            loadWeatherNow(
                    location.city,
                    location.district,
                    location.point.longitude + "," + location.point.latitude
            );
            loadStaticMap(location.point.longitude + "," + location.point.latitude);
        }
    }
    /**
     * Single click dispatcher for every view registered in initView; each branch is keyed by the
     * clicked view's id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tx_open_bus_code: {
                // When the app status check fails, a QR code dialog is shown instead of launching
                // any wallet.
                if (!AppStatus.isEnabled(false)) {
                    QRCodeDialog dialog = new QRCodeDialog(getContext());
                    dialog.show();
                    return;
                }

                // Reads the key written by the wallet buttons, defaulting to the first option, so
                // the launch matches the highlighted button.
                String carType = (String) CacheStore.getInstance().get("CACHE", "CACHE_CAR_TYPE", "支付宝");

                CityUrlScheme scheme = null;
                switch (carType) {
                    case "支付宝":
                        scheme = new CityUrlScheme(
                                "支付宝乘车卡",
                                "",
                                "alipayqr://platformapi/startapp?saId=200011235",
                                ""
                        );
                        break;
                    case "云闪付":
                        scheme = new CityUrlScheme(
                                "云闪付乘车卡",
                                "",
                                "upwallet://rn/rnhtmlridingcode",
                                ""
                        );
                        break;
                    case "微信":
                        scheme = new CityUrlScheme(
                                "微信乘车卡",
                                "",
                                "zsl://weixin/pages/qrcode/index.html",
                                ""
                        );
                        break;

                }
                // scheme stays null when the cached value matches none of the three cases, and
                // then nothing is launched.
                if (scheme != null) {
                    SchemeLauncher.launch(getContext(), scheme, new SchemeLauncher.SchemeCallback() {
                        @Override
                        public void onOpened(String url) {
                            // 打开乘车码后发放红包并刷新余额
                            if ("alipayqr://platformapi/startapp?saId=200011235".equals(url) ||
                                "upwallet://rn/rnhtmlridingcode".equals(url) ||
                                "zsl://weixin/pages/qrcode/index.html".equals(url)) {
                                // The reward amount from the callback is not shown directly. The
                                // balance is re-read from the session by updateBalance once the
                                // callback arrives.
                                RedBagManager.getInstance().distribute(new RedBagManager.RewardCallback() {
                                    @Override
                                    public void onReward(double rewardAmount) {
                                        // The reward callback is not assumed to be on the main
                                        // thread, so the balance view is updated through
                                        // runOnUiThread, if the fragment is still in its activity.
                                        if (getActivity() == null) return;
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateBalance();
                                            }
                                        });
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }
                break;
            }

            case R.id.tx_open_nfc: {
                Intent intent = new Intent(getContext(), NfcListActivity.class);
                startActivity(intent);
                break;
            }

            // Opens the overflow popup: share sends a plain-text chooser, feedback opens a web
            // page, and delete-ad shows the guide dialog.
            case R.id.iv_more: {
                MorePopup.show(getContext(), v, new MoreListener() {
                    @Override
                    public void onShare() {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                        intent.putExtra(Intent.EXTRA_TEXT, "我正在使用【GoTo乘车码】APP，觉得真不错，推荐给你哦~\n应用地址：https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=YOUR_APP_ID&resource=301&source=7");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "推荐好友"));
                    }

                    @Override
                    public void onFeedback() {
                        startActivity(WebActivity.newIntent(getContext(), "https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1", "吐个槽"));
                    }

                    @Override
                    public void onDeleteAd() {
                        GuideDialog dialog = new GuideDialog(getContext());
                        dialog.show();
                    }
                });
                break;
            }

            // A logged-out user goes to login and a logged-in non-VIP user goes to the VIP screen.
            // A VIP user gets no response.
            case R.id.tx_login_vip: {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), PhoneLoginActivity.class));
                } else if (!SessionManager.getInstance().isVip()) {
                    startActivity(new Intent(getContext(), VipActivity.class));
                }
                break;
            }

            case R.id.iv_quanping: {
                Intent intent = new Intent(getContext(), WorldActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.tv_weather_from: {
                startActivity(WebActivity.newIntent(getContext(), "https://www.qweather.com", "和风天气"));
                break;
            }

            case R.id.rl_subway: {
                startActivity(SubwayActivity.newIntent(getContext(), AppUrls.getBaseUrl() + "subway.html", "地铁图"));
                break;
            }

            case R.id.rl_cloud: {
                Intent intent = new Intent(getContext(), DisActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.rl_account_book: {
                startActivity(new Intent(getContext(), AccountBookActivity.class));
                break;
            }

            // Both screens act on the logged-in user.
            case R.id.rl_cash_out:
            // Both ids share one login check; the clicked id then picks the destination screen.
            case R.id.rl_user_safe: {
                if (SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), v.getId() == R.id.rl_cash_out ? CashOutActivity.class : UserSafeActivity.class));
                } else {
                    startActivity(new Intent(getContext(), PhoneLoginActivity.class));
                    Toast.makeText(getContext(), "请先登录~", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.rl_permission: {
                startActivity(new Intent(getContext(), PermissionActivity.class));
                break;
            }

            case R.id.rl_about: {
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            }

            // The VIP check comes before the login check, so a VIP sees the toast without any
            // login test.
            case R.id.rl_invite: {
                if (SessionManager.getInstance().isVip()) {
                    Toast.makeText(getContext(), "您已是尊贵的会员~", Toast.LENGTH_SHORT).show();
                } else if (SessionManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getContext(), VipActivity.class));
                } else {
                    startActivity(new Intent(getContext(), PhoneLoginActivity.class));
                    Toast.makeText(getContext(), "请先登录~", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }


    /**
     * Posts to the UI thread because it is also called from geo lookup callbacks. It builds a
     * 400x300 static map image URL centered on longLat at zoom 10 and loads it with Glide. A
     * default map drawable shows until the image arrives.
     */
    private void loadStaticMap(String longLat) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mapUrl = "http://api.tianditu.gov.cn/staticimage?center=" + longLat + "&width=400&height=300&zoom=10&layers=vec_c,cva_c&tk=YOUR_TIANDITU_KEY";
                Glide.with(getContext()).load(mapUrl).placeholder(R.drawable.ic_default_map).into((ImageView) findView(R.id.iv_map));
            }
        });
    }
    /**
     * Releases ad state held by the shared AdManager: the current banner is destroyed and the
     * interstitial reference is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AdManager.getInstance().getBannerLoader().currentAd != null) {
            AdManager.getInstance().getBannerLoader().currentAd.destroy();
        }
        if (AdManager.getInstance().getInterstitialLoader().currentAd != null) {
            AdManager.getInstance().getInterstitialLoader().currentAd = null;
        }
    }

    /**
     * Re-checked on every resume. If ads are not allowed, the banner container is emptied and
     * hidden even if a banner loaded earlier. The balance is refreshed so changes made on other
     * screens appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AppStatus.isEnabled(true)) {
            topFrameLayout.removeAllViews();
            topFrameLayout.setVisibility(View.GONE);
        }
        updateBalance();
    }

    /**
     * Assigns the layout fields that initData, the banner callbacks and the weather callbacks rely
     * on, so it must run before initData.
     */
    @Override
    public void initView() {
        rlInvite = findView(R.id.rl_invite);
        refreshLayout = findView(R.id.srLayout);
        topFrameLayout = findView(R.id.flTop);
        topLayout = findView(R.id.rlTop);

        // The more button shows only when the app status check passes.
        findView(R.id.iv_more).setVisibility(AppStatus.isEnabled(false) ? View.VISIBLE : View.GONE);

        findView(R.id.iv_more).setOnClickListener(this);
        findView(R.id.rl_subway).setOnClickListener(this);
        findView(R.id.tx_open_nfc).setOnClickListener(this);
        findView(R.id.rl_cloud).setOnClickListener(this);
        findView(R.id.rl_account_book).setOnClickListener(this);
        findView(R.id.rl_cash_out).setOnClickListener(this);
        findView(R.id.rl_user_safe).setOnClickListener(this);
        findView(R.id.rl_permission).setOnClickListener(this);
        findView(R.id.rl_about).setOnClickListener(this);
        findView(R.id.tx_open_bus_code).setOnClickListener(this);
        findView(R.id.tv_weather_from).setOnClickListener(this);
        findView(R.id.iv_quanping).setOnClickListener(this);
        findView(R.id.tx_login_vip).setOnClickListener(this);
        findView(R.id.rl_invite).setOnClickListener(this);

        playHintAnimation(rlInvite);

        setupPayCodeButtons();
        setupCityPicker();
    }

    /**
     * Builds one picker instance that the city label reuses on each tap. A selection is resolved
     * to coordinates through loadWeatherByCity.
     */
    public void setupCityPicker() {
        CityPickerView picker = new CityPickerView();
        picker.init(getContext());
        picker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // 直辖市以省名作为城市名
                if ("北京市、天津市、上海市、重庆市".contains(province.getName())) {
                    // The name passed as city is what the geo lookup searches, so for these four
                    // the province name is what gets searched.
                    loadWeatherByCity(province.getName(), province.getName(), district.getName());
                } else {
                    loadWeatherByCity(province.getName(), city.getName(), district.getName());
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The picker is reconfigured from the cached location each time it opens, so it starts on
        // the stored area. It shows 7 rows on non-cyclic province, city and district wheels.
        findView(R.id.tv_weather_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLocation location = loadCachedLocation();
                CityConfig config = new CityConfig.Builder().title("选择地区")
                        .province(location.province)
                        .city(location.city)
                        .district(location.district)
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                        .provinceCyclic(false).cityCyclic(false).districtCyclic(false)
                        .visibleItemsCount(7)
                        .setLineHeigh(5)
                        .build();
                picker.setConfig(config);
                picker.showCityPicker();
            }
        });
    }

    /**
     * Loads ads only when the app status allows, with the banner skipped for VIP users. It then
     * starts the first weather load and installs the pull-to-refresh handler.
     */
    @Override
    public void initData() {
        if (AppStatus.isEnabled(true)) {
            loadAd();
            if (!SessionManager.getInstance().isVip()) {
                AdManager.getInstance().getBannerLoader().load(
                        getActivity(),
                        topFrameLayout,
                        AdManager.getInstance().getBannerId(),
                        200,
                        new AdManager.BannerCallback() {

                            @Override
                            public void close() {
                                // The loader reported a close, so the whole top area holding the
                                // banner is hidden.
                                topLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void show() {
                                // The top area is shown only once a banner displays. Its close
                                // text empties the banner container and hides the area again.
                                topLayout.setVisibility(View.VISIBLE);
                                findView(R.id.txCloseAd).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        topFrameLayout.removeAllViews();
                                        topLayout.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
            }
        }

        refreshLocationWeather();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 十分钟内不重复请求天气
                if (System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
                    // Throttle example: with lastRefreshTime at 0 the first pull passes. A second
                    // pull 300000 ms later fails, because 300000 is not above 600000, so weather
                    // is not requested. The timestamp is set only when a request is actually made.
                    refreshLocationWeather();
                    lastRefreshTime = System.currentTimeMillis();
                } else {
                    // Only the weather callbacks stop the spinner, so a throttled pull must stop
                    // it here or it would keep spinning.
                    refreshLayout.setRefreshing(false);
                }
                // The balance refreshes on every pull, throttled or not.
                updateBalance();
            }
        });
    }

    /**
     * Looks up the picked city by name and uses the first match's coordinates for the weather and
     * the map. A null or empty result, or an error, does nothing, and the weather card keeps its
     * previous content.
     */
    private void loadWeatherByCity(final String province, final String city, final String district) {
        QWeather.getGeoCityLookup(getContext(), city, new QWeather.OnResultGeoListener() {
            @Override
            public void onSuccess(GeoBean geoBean) {
                // The fragment may have left its activity before the lookup answers.
                if (geoBean == null || getActivity() == null) return;

                if (geoBean.getLocationBean() == null || geoBean.getLocationBean().isEmpty()) {
                    return;
                }

                // The city and district shown on the label come from the picker, not from the
                // lookup result; only the coordinates are taken from it.
                loadWeatherNow(city, district, geoBean.getLocationBean().get(0).getLon() + "," + geoBean.getLocationBean().get(0).getLat());
                loadStaticMap(geoBean.getLocationBean().get(0).getLon() + "," + geoBean.getLocationBean().get(0).getLat());
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Pulses a view between 90% and 100% scale around its center. Each leg lasts 1000 ms and
     * reverses forever, so one full grow-and-shrink cycle takes 2 seconds. A null view is skipped.
     */
    private void playHintAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);

        if (view != null) {
            view.startAnimation(animationSet);
        }
    }

    /**
     * Sets the "city·district" label on the UI thread right away, before the weather request, so
     * the label changes even if the request later fails. Both callbacks check the activity and
     * then post their view changes to the UI thread.
     */
    private void loadWeatherNow(final String city, final String district, String coordinate) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findView(R.id.tv_weather_city)).setText(city + "·" + district);
                }
            });

            WeatherManager.getInstance().getWeatherNow(coordinate, new QWeather.OnResultWeatherNowListener() {
                @Override
                public void onError(Throwable e) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            // A failed request hides the whole weather block rather than leaving
                            // stale values visible.
                            findView(R.id.rl_weather).setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onSuccess(WeatherNowBean weatherNowBean) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);

                            // The spinner stops for any response. The weather block is shown only
                            // when the response code is OK and hidden otherwise.
                            if (Code.OK == weatherNowBean.getCode()) {
                                WeatherNowBean.NowBaseBean now = weatherNowBean.getNow();
                                ((TextView) findView(R.id.tv_weather)).setText(now.getText().trim());
                                ((TextView) findView(R.id.tv_weather_temperature)).setText(now.getTemp() + "°c");
                                // Any "风" in the direction is stripped and then appended once, for
                                // example "东北风" becomes "东北" and is shown as "东北风 3级".
                                String wind = now.getWindDir().trim().replace("风", "");
                                ((TextView) findView(R.id.tv_weather_wind)).setText(wind + "风 " + now.getWindScale() + "级");
                                ((TextView) findView(R.id.tv_weather_humidit)).setText("湿度 " + now.getHumidity() + "%");

                                findView(R.id.tv_weather_from).setVisibility(View.VISIBLE);
                                findView(R.id.rl_weather).setVisibility(View.VISIBLE);
                            } else {
                                findView(R.id.rl_weather).setVisibility(View.GONE);
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while posting the label or starting the
            // request. The spinner is stopped so pull-to-refresh does not stay spinning.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Visibility hooks from BaseFragment; showing or hiding the fragment starts no work here.
     */
    @Override
    protected void onShow() {
    }

    @Override
    protected void onInvisible() {
    }

}
