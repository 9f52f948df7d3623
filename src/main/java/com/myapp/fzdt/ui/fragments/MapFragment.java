/*
 * Offers six tiles, three titled as China maps and three as world maps, each opening WebActivity
 * on a fixed page with a matching title. All listeners are attached in initData; initView, onShow
 * and onFirstShow do nothing.
 */
package com.myapp.fzdt.ui.fragments;

import android.view.View;

import com.myapp.fzdt.ui.WebActivity;
import com.zsl.lightning.R;

public class MapFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_maplayer;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Tiles are looked up by id in initData, so the layout must already be inflated when it
        // runs. Each click starts a new WebActivity from the fragment's context.
        findView(R.id.rl_china).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the picId query value differs between the six addresses; the second
                // argument is the title handed to WebActivity.
                startActivity(WebActivity.newIntent(getContext(), "http://bzdt.ch.mnr.gov.cn/browse.html?picId=%224o28b0625501ad13015501ad2bfc0135%22", "中国地图"));
            }
        });
        findView(R.id.rl_world).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.newIntent(getContext(), "http://bzdt.ch.mnr.gov.cn/browse.html?picId=%224o28b0625501ad13015501ad2bfc0096%22", "世界地图"));
            }
        });
        // The _2 and _3 tiles repeat the same two titles, each with a different page address.
        findView(R.id.rl_china_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.newIntent(getContext(), "http://bzdt.ch.mnr.gov.cn/browse.html?picId=%224o28b0625501ad13015501ad2bfc0065%22", "中国地图"));
            }
        });
        findView(R.id.rl_world_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.newIntent(getContext(), "http://bzdt.ch.mnr.gov.cn/browse.html?picId=%224o28b0625501ad13015501ad2bfc0085%22", "世界地图"));
            }
        });
        findView(R.id.rl_china_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.newIntent(getContext(), "http://bzdt.ch.mnr.gov.cn/browse.html?picId=%224o28b0625501ad13015501ad2bfc0045%22", "中国地图"));
            }
        });
        findView(R.id.rl_world_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.newIntent(getContext(), "http://bzdt.ch.mnr.gov.cn/browse.html?picId=%224o28b0625501ad13015501ad2bfc0671%22", "世界地图"));
            }
        });
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onFirstShow() {

    }
}
