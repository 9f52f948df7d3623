/*
 * Guides the user through two location prerequisites: the fine-location permission and the system
 * location switch. Each button starts the matching system flow. onResume re-reads both states when
 * the user returns and turns a button that is already satisfied into a non-clickable done state.
 * The back arrow returns RESULT_OK whatever the two states are.
 */
package com.myapp.fzdt.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.myapp.fzdt.util.PermissionHelper;
import com.zsl.lightning.R;

public class PermissionActivity extends BaseActivity {

    private TextView locationFixButton;
    private TextView settingsButton;

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    public void initView() {
        titleView.setText("定位授权");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        locationFixButton = findViewById(R.id.tv_btn_fix1);
        settingsButton = findViewById(R.id.tv_btn_fix2);

        locationFixButton.setOnClickListener(new View.OnClickListener() {
            // requestPermissions is an API 23 method, hence the annotation. The permission dialog
            // pauses this screen, so the outcome shows up in the onResume re-check when it closes.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                PermissionActivity.this.requestPermissions(permissions, 1025);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                PermissionActivity.this.startActivity(locationIntent);
            }
        });
    }

    /**
     * Runs after initView, and that order matters. setOnClickListener makes a view clickable
     * again, so setClickable(false) here only holds because the listeners were attached earlier.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionHelper.getInstance().hasLocationPermission(PermissionActivity.this)) {
            locationFixButton.setClickable(false);
            locationFixButton.setText("已授权");
            locationFixButton.setBackgroundResource(R.drawable.bg_permission_press);
        } else {
            locationFixButton.setClickable(true);
            locationFixButton.setText("去授权");
            locationFixButton.setBackgroundResource(R.drawable.bg_permission_normal);
        }
        // Location services can be switched off even when the permission is granted, so the second
        // button is checked on its own.
        if (PermissionHelper.getInstance().isLocationEnabled()) {
            settingsButton.setClickable(false);
            settingsButton.setText("已开启");
            settingsButton.setBackgroundResource(R.drawable.bg_permission_press);
        } else {
            settingsButton.setClickable(true);
            settingsButton.setText("去开启");
            settingsButton.setBackgroundResource(R.drawable.bg_permission_normal);
        }
    }
}
