/*
 * Keeps the root view from each onCreateView and a cache of findView lookups for that root. A
 * private flag decides whether a show is the first one. Resume, pause and hidden changes all pass
 * through dispatchShow or onInvisible, so subclasses override only the three hooks.
 */
package com.myapp.fzdt.ui.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment twin of BaseActivity: inflates getLayoutId, then calls initView before initData.
 * onFirstShow, onShow and onInvisible follow show/hide switching and the host's resume/pause.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();
    public abstract void initView();
    public abstract void initData();

    private View rootView;
    /**
     * Not reset when the view is recreated, so onFirstShow runs once per fragment instance, not
     * once per view.
     */
    private boolean shown = false;

    //保存 view
    protected SparseArray<View> viewCache = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Cleared because a new inflation makes the old cached views stale; without this, findView
        // could return views from the previous root.
        viewCache.clear();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data code can use the views that initView found.
        initView();
        initData();
    }

    /*查找View,会缓存这个 view 数据*/
    public <T extends View> T findView(@IdRes int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // A null result is stored as well, but get then returns null again, so an id missing
            // from the layout is looked up on every call.
            viewCache.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment reacts to resume and pause; a hidden fragment in a resumed
        // activity stays silent until onHiddenChanged(false).
        if (!isHidden()) {
            dispatchShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            dispatchShow();
        }
    }

    /**
     * Example: a fragment added visible gets onFirstShow on resume; hiding it calls onInvisible;
     * showing it again calls onShow.
     */
    private void dispatchShow() {
        if (!shown) {
            shown = true;
            onFirstShow();
        } else {
            onShow();
        }
    }

    /*第一次显示*/
    protected void onFirstShow() {
    }

    /*再次显示*/
    protected void onShow() {
    }

    /*隐藏*/
    protected void onInvisible() {
    }
}
