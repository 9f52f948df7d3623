/*
 * Full-screen static map. initData picks the centre from the cached location JSON, or from
 * CodeFragment's default coordinates, and loadMap builds a Tianditu static-image URL sized to the
 * screen, which Glide loads. The 图层 menu opens GlobeLayerDialog; its callback stores the chosen
 * layers and reloads the image, so the centre stays the same while the layers change.
 */
package com.myapp.fzdt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.myapp.fzdt.map.beans.MyLocation;
import com.myapp.fzdt.ui.dialogs.GlobeLayerDialog;
import com.myapp.fzdt.ui.fragments.LayerFragment;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.fzdt.util.ScreenUtil;
import com.myapp.jiankangma.ui.CodeFragment;
import com.zsl.lightning.R;

/**
 * The static map of the cached location over the whole screen; 图层 switches its layers.
 */
public class WorldActivity extends BaseActivity {

    private ImageView mapView;
    private String longLat;
    /**
     * Starts with the same vector pair that LayerFragment returns for its default button.
     */
    private String layers = "vec_c,cva_c";

    @Override
    public int getLayoutId() {
        return R.layout.activity_world;
    }

    @Override
    public void initView() {
        titleView.setText("地图");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        mapView = findView(R.id.iv_world_map);

        TextView rightMenu = findView(R.id.tvRightMenu);
        rightMenu.setText("图层");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobeLayerDialog.show(getSupportFragmentManager(), new LayerFragment.LayerCallback() {
                    @Override
                    public void onLayerSelected(String selected) {
                        layers = selected;
                        loadMap();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Same cache and Beijing default as CodeFragment's small map.
        longLat = CodeFragment.defaultLongitude + "," + CodeFragment.defaultLatitude;
        // An empty string, the fallback when nothing is cached, keeps the default centre.
        String locationStr = (String) CacheStore.getInstance().get("CACHE", "CACHE_MY_LOCATION", "");
        if (!TextUtils.isEmpty(locationStr)) {
            MyLocation location = (MyLocation) GsonUtils.getInstance().fromJson(locationStr, MyLocation.class);
            // Uses the same longitude-first order as the default above, because the center
            // parameter is built from this text unchanged.
            longLat = location.point.longitude + "," + location.point.latitude;
        }
        loadMap();
    }

    private void loadMap() {
        // The image uses the screen's width and height in pixels and a fixed zoom of 10; each
        // layer change builds a new URL, so Glide loads a new image.
        String mapUrl = "http://api.tianditu.gov.cn/staticimage?center=" + longLat
                + "&width=" + ScreenUtil.getScreenWidth(this) + "&height=" + ScreenUtil.getScreenHeight(this)
                + "&zoom=10&layers=" + layers + "&tk=YOUR_TIANDITU_KEY";
        Glide.with(this).load(mapUrl).placeholder(R.drawable.ic_default_map).into(mapView);
    }
}
