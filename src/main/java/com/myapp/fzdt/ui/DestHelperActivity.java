/*
 * Routes an incoming launch by intent action. The default action opens a ride code chosen from a
 * cached setting, and the bus action opens a live-bus web page. Anything else launches a URL
 * scheme carried as JSON in EXTRA_URL_SCHEME, or falls through to LogoActivity. The paused flag
 * makes the screen hand off to LogoActivity when the user comes back to it after another app or
 * screen has been in front.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;

import com.myapp.fzdt.ui.dialogs.QRCodeDialog;
import com.myapp.fzdt.util.AppStatus;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.fzdt.util.SchemeLauncher;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

public class DestHelperActivity extends BaseActivity{


    @Override
    public void initData() {

        if(getIntent()!=null){
            String action = getIntent().getAction();
            // An intent without an action, such as an explicit one, goes to the default branch.
            switch (String.valueOf(action)){
                case "com.zsl.lightning.action.default":
                    //默认
                    if(AppStatus.isEnabled(false)){
                        // The cached card type defaults to the first of the three labels below; a
                        // value matching none of them leaves cityUrlScheme null when launch is
                        // called.
                        String carType = (String) CacheStore.getInstance().get("CACHE","CACHE_CAR_TYPE","支付宝");
                        CityUrlScheme cityUrlScheme = null;
                        switch (carType){
                            case "支付宝":
                                cityUrlScheme = new CityUrlScheme("支付宝乘车卡","","alipayqr://platformapi/startapp?saId=200011235","");
                                break;
                            case "微信":
                                cityUrlScheme = new CityUrlScheme("微信乘车卡","","zsl://weixin/pages/qrcode/index.html","");
                                break;
                            case "云闪付":
                                cityUrlScheme = new CityUrlScheme("云闪付乘车卡","","upwallet://rn/rnhtmlridingcode","");
                                break;
                        }
                        // No callback is passed, so this branch does not move on to LogoActivity
                        // on completion.
                        SchemeLauncher.launch(DestHelperActivity.this,cityUrlScheme,null);

                    }else{
                        new QRCodeDialog(DestHelperActivity.this).show();
                    }

                    break;
                case "com.zsl.lightning.action.bus":
                    startActivity(WebActivity.newIntent(DestHelperActivity.this,
                            "http://web.chelaile.net.cn/ch5/index.html?utm_source=webapp_meizu_map&src=webapp_meizu_map&utm_medium=menu&hideFooter=1&gpstype=gcj&cityName=%E5%8C%97%E4%BA%AC&cityId=027&supportSubway=1&cityVersion=2&lat=39.915119294616716&lng=116.40396406554547#!/linearound",
                            "实时公交-车来了"));
                    break;
                case "com.zsl.lightning.action.dest":
                default:
                    if(getIntent().hasExtra("EXTRA_URL_SCHEME")){
                        // The extra is a JSON CityUrlScheme; after the launch finishes, the
                        // callback moves on to LogoActivity, and messages are ignored.
                        SchemeLauncher.launch(DestHelperActivity.this,
                                (CityUrlScheme) GsonUtils.getInstance().fromJson(getIntent().getStringExtra("EXTRA_URL_SCHEME"), CityUrlScheme.class),
                                new SchemeLauncher.SchemeCallback(){
                                    @Override
                                    public void onFinish() {
                                        startLogoActivity();
                                    }

                                    @Override
                                    public void onMessage(String msg) {

                                    }
                                });
                    }else{
                        //其他类型的
                        startLogoActivity();
                    }
                    break;
            }
        }else{

            startLogoActivity();
        }
    }

    /**
     * Finishing keeps this helper out of the back stack once LogoActivity is shown.
     */
    private void startLogoActivity(){
        startActivity(new Intent(this,LogoActivity.class));
        finish();
    }

    @Override
    public void initView() {
        // Translucent status and navigation bars are only available from API 19.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dest_helper;
    }

    /**
     * Stays false through the first resume after creation, so only a later resume, after leaving
     * for another app or screen, triggers the hand-off.
     */
    public boolean paused = false;
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, when the scheme launch opens another app and the user returns, onPause has
        // already set paused, so this screen redirects to LogoActivity.
        if(paused){
            startLogoActivity();
        }
    }
}
