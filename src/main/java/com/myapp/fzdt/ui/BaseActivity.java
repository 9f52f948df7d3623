/*
 * Gives every screen a shared skeleton. onCreate inflates the layout from getLayoutId, binds the
 * common toolbar views, then calls initView and initData in that order, so subclasses bind their
 * own views before using them. It also forwards pause and resume to the analytics agent, so
 * subclasses that override these must call super.
 */
package com.myapp.fzdt.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.umeng.analytics.MobclickAgent;
import com.zsl.lightning.R;

public abstract class BaseActivity extends AppCompatActivity{

    public abstract void initData();

    public abstract int getLayoutId();
    public abstract void initView();

    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView leftMenuView;

    //保存 view
    protected SparseArray<View> viewCache = new SparseArray<>();

    /*设置点击事件*/
    public void setClickListeners(View.OnClickListener listener,int... ids){
        for (int id : ids) {
            // Uses findViewById directly, so these lookups bypass the view cache.
            findViewById(id).setOnClickListener(listener);
        }
    }

    /*查找View,会缓存这个 view 数据*/
    public  <T extends View>  T findView(@IdRes int id) {
        // A cached null counts as a miss, so ids absent from the layout are looked up again on
        // each call; a wrong T surfaces as a ClassCastException where the result is assigned.
        View view = viewCache.get(id);
        if(view == null) {
            view = findViewById(id);
            viewCache.put(id,view);
        }
        //开发者传入不同的泛型确定 view 的控件类型
        return (T) view;
    }

    /*设置返回按钮*/
    public void setBackIcon(@DrawableRes int iconId){
        toolbar.setNavigationIcon(iconId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar and title lookups come after setContentView because they need the inflated
        // layout.
        setContentView(getLayoutId());

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        subTitleView = findViewById(R.id.tvSubTitle);
        leftMenuView = findViewById(R.id.tvLeftMenu);

        initView();

        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
