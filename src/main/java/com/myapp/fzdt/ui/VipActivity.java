/*
 * Sets only the toolbar title and back icon; initData is empty, so nothing is loaded or refreshed.
 */
package com.myapp.fzdt.ui;

import com.zsl.lightning.R;

/**
 * What membership gives; the texts are in the layout. Nothing is sold here.
 */
public class VipActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initView() {
        titleView.setText("会员特权");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void initData() {
    }
}
