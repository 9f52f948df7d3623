/*
 * Shows the about screen: a toolbar title, a version line that includes the build channel, and
 * four rows. The rows open the store listing, the filing registry page, and the privacy and
 * user-agreement pages in WebActivity. BaseActivity calls initView before initData, so versionView
 * is already bound when initData writes to it.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.myapp.fzdt.App;
import com.myapp.fzdt.config.AppUrls;
import com.myapp.fzdt.util.ChannelUtils;
import com.zsl.lightning.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    private TextView versionView;

    @Override
    public void initData() {
        titleView.setText("关于我们");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);

        // The version number is a fixed literal; only the channel part comes from ChannelUtils at
        // run time.
        versionView.setText("版本号：1.2.7 渠道名："+ChannelUtils.getChannel());
    }

    @Override
    public void initView() {
        versionView = findView(R.id.tx_us_version);

        setClickListeners(this,R.id.rl_us_good,R.id.rl_us_channel,R.id.rl_us_privacy,R.id.rl_us_xy);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_us_good:
                try {
                    // The market: scheme asks an installed store app to show this package's
                    // listing; with no handler startActivity throws, and the catch only logs it.
                    String url = "market://details?id="+getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.rl_us_channel:
                startActivity(WebActivity.newIntent(this,"https://beian.miit.gov.cn/","ICP备案管理系统"));
                break;
            case R.id.rl_us_privacy:
                startActivity(WebActivity.newIntent(App.appContext,
                        AppUrls.getBaseUrl()+"map_privacy.html",
                        "隐私政策"));
                break;
            case R.id.rl_us_xy:
                startActivity(WebActivity.newIntent(App.appContext,
                        AppUrls.getBaseUrl()+"map_xy.html",
                        "用户协议"));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }
}
