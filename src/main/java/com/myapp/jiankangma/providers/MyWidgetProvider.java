/*
 * Drives a home-screen widget with four text buttons, each opening a different app scheme or web
 * page. onUpdate builds one RemoteViews and gives each button a broadcast PendingIntent that
 * targets this same provider with its own action string. It then pushes the views to every
 * instance of the widget. A tap comes back through onReceive, which maps the action to a number
 * from 0 to 3. It then either hands a CityUrlScheme to SchemeLauncher or starts WebActivity with a
 * URL and title. The ride-card button reads its choice from CacheStore, so what it opens depends
 * on the value cached there.
 */
package com.myapp.jiankangma.providers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.SchemeLauncher;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

public class MyWidgetProvider extends AppWidgetProvider {
    /**
     * All four bind methods share request code 0. Their PendingIntents stay distinct because the
     * actions differ and intent matching compares actions, so FLAG_UPDATE_CURRENT replaces only
     * the one with the same action.
     */
    private void bindJkmClick(Context context, RemoteViews rv) {
        Intent intent = new Intent();
        intent.setClass(context, MyWidgetProvider.class);
        intent.setAction("com.zsl.lightning.widget.jkm_action");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.tx_widget_jkm, pendingIntent);
    }

    private void bindXckClick(Context context, RemoteViews rv) {
        Intent intent = new Intent();
        intent.setClass(context, MyWidgetProvider.class);
        intent.setAction("com.zsl.lightning.widget.xck_action");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.tx_widget_xck, pendingIntent);
    }


    private void bindYqdtClick(Context context, RemoteViews rv) {
        Intent intent = new Intent();
        intent.setClass(context, MyWidgetProvider.class);
        intent.setAction("com.zsl.lightning.widget.yqdt_action");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.tx_widget_yqdt, pendingIntent);
    }

    private void bindFxqyClick(Context context, RemoteViews rv) {
        Intent intent = new Intent();
        intent.setClass(context, MyWidgetProvider.class);
        intent.setAction("com.zsl.lightning.widget.fxqy_action");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.tx_widget_fxqy, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays -1 for any action not listed, such as the widget update broadcast, so none of the
        // branches below run for those.
        int action = -1;
        switch (intent.getAction()) {
            case "com.zsl.lightning.widget.jkm_action":
                action = 0;
                break;
            case "com.zsl.lightning.widget.xck_action":
                action = 1;
                break;
            case "com.zsl.lightning.widget.yqdt_action":
                action = 2;
                break;
            case "com.zsl.lightning.widget.fxqy_action":
                action = 3;
                break;
        }

        if (action == 0) {
            String jkmUrl = "alipays://platformapi/startapp?appId=2021001165662428&page=pages/redirect/redirect?appId=68687564&enbsv=0.2.2110081021.39&chInfo=ch_share__chsub_CopyLink";
            CityUrlScheme cityUrlScheme = new CityUrlScheme("健康码", "", jkmUrl, "");
            SchemeLauncher.open(context, cityUrlScheme, null);
        } else if (action == 1) {
            CityUrlScheme cityUrlScheme = null;

            // Falls back to the 支付宝 label when nothing is cached. The cached label picks which of
            // the three card schemes below is opened.
            String carType = (String) CacheStore.getInstance().get("CACHE", "CACHE_CAR_TYPE", "支付宝");
            switch (carType) {
                case "微信":
                    cityUrlScheme = new CityUrlScheme("微信乘车卡", "", "zsl://weixin/pages/qrcode/index.html", "");
                    break;
                case "云闪付":
                    cityUrlScheme = new CityUrlScheme("云闪付乘车卡", "", "upwallet://rn/rnhtmlridingcode", "");
                    break;
                case "支付宝":
                    cityUrlScheme = new CityUrlScheme("支付宝乘车卡", "", "alipayqr://platformapi/startapp?saId=200011235", "");
                    break;
            }

            SchemeLauncher.open(context, cityUrlScheme, null);
        } else if (action == 2) {
            Intent i = WebActivity.newIntent(context, "https://m.baidu.com/from=1001192y/s?word=%E7%96%AB%E6%83%85%E5%8A%A8%E6%80%81", "疫情动态");
            // Needed because the receiver's context is not an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (action == 3) {
            Intent i = WebActivity.newIntent(context, "http://bmfw.www.gov.cn/myqfxdjcx/allsearch.html", "风险区域");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

        // Called after the custom handling so that AppWidgetProvider still dispatches its own
        // broadcasts, such as an update request that ends up in onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        //创建要操作的RemoteViews对象
        String packageName = context.getPackageName();

        // The my_appwidget layout must contain the four tx_widget_ view ids that the bind methods
        // attach clicks to.
        RemoteViews rv = new RemoteViews(packageName, R.layout.my_appwidget);

        //绑定事件
        bindJkmClick(context, rv);
        bindXckClick(context, rv);
        bindYqdtClick(context, rv);
        bindFxqyClick(context, rv);

        //调用AppWidgetManager更新Widget
        ComponentName provider = new ComponentName(context, MyWidgetProvider.class);
        // Updating by ComponentName applies the views to every placed instance of this widget,
        // which is why appWidgetIds goes unused.
        appWidgetManager.updateAppWidget(provider, rv);
    }

}
