/*
 * WebActivity variant whose toolbar menu opens SelectActivity for a result. On RESULT_OK it
 * retitles the page with the returned city and loads subway.html with the returned code appended
 * as a query parameter. newIntent reuses the parent's extras, so the inherited initView and
 * initData show the caller's first page unchanged.
 */
package com.myapp.fzdt.map.subway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.myapp.fzdt.config.AppUrls;
import com.myapp.fzdt.ui.SelectActivity;
import com.myapp.fzdt.ui.WebActivity;
import com.zsl.lightning.R;

/**
 * The subway page; the right menu picks a city in SelectActivity and loads that city's page.
 */
public class SubwayActivity extends WebActivity {

    private static final int REQUEST_CODE_CITY = 0x2000;

    // Hides WebActivity.newIntent so the intent opens this screen.
    public static Intent newIntent(Context context, String url, String title) {
        // setClass replaces only the target component and keeps EXTRA_URL and EXTRA_TITLE, so the
        // first page shown is whatever url the caller passed.
        return WebActivity.newIntent(context, url, title).setClass(context, SubwayActivity.class);
    }

    @Override
    public void initView() {
        super.initView();
        TextView rightMenu = findView(R.id.tvRightMenu);
        rightMenu.setText("选择城市");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SubwayActivity.this, SelectActivity.class), REQUEST_CODE_CITY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a back press, leaves the current page and title as they are.
        // The extras "city" and "code" are read only on RESULT_OK, and code is appended as given,
        // without encoding.
        if (requestCode == REQUEST_CODE_CITY && resultCode == Activity.RESULT_OK) {
            titleView.setText(data.getStringExtra("city") + "地铁图");
            webView.loadUrl(AppUrls.getBaseUrl() + "subway.html?code=" + data.getStringExtra("code"));
        }
    }
}
