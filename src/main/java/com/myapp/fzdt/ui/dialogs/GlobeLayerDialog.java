/*
 * A bottom-anchored dialog with two tabs, a LayerFragment and a MapFragment, shown in a ViewPager
 * linked to a TabLayout. show creates the dialog and stores the LayerCallback before showing it,
 * because the pager adapter hands that field to LayerFragment when onCreateView builds the pages.
 * onStart then styles the window: shape_bg_rec background, full width, 250 dp tall, pinned to the
 * bottom, with a dim behind and a custom animation style.
 */
package com.myapp.fzdt.ui.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.myapp.fzdt.App;
import com.myapp.fzdt.ui.fragments.LayerFragment;
import com.myapp.fzdt.ui.fragments.MapFragment;
import com.myapp.fzdt.util.DensityUtil;
import com.zsl.lightning.R;

import java.util.ArrayList;
import java.util.List;

public class GlobeLayerDialog extends DialogFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Read by LayerPagerAdapter's constructor, so it must be set before onCreateView. Setting it
     * later does not reach the fragment that was already built.
     */
    private LayerFragment.LayerCallback layerCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Requested before the view is returned, because a window feature must be set before the
        // dialog window gets its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_globelayer, container, false);

        tabLayout = v.findViewById(R.id.tab_layou_popup_window);
        viewPager = v.findViewById(R.id.view_pager_popup_window);
        // The child fragment manager ties the page fragments to this dialog's lifecycle rather
        // than the Activity's.
        LayerPagerAdapter adapter = new LayerPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return v;
    }

    /**
     * Runs each time the dialog starts. Window changes are skipped when the window, the Activity
     * or its WindowManager is null.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setBackgroundDrawable(App.appContext.getResources().getDrawable(R.drawable.shape_bg_rec, null));
            } else {
                window.setBackgroundDrawable(App.appContext.getResources().getDrawable(R.drawable.shape_bg_rec));
            }

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {

                WindowManager wm = getActivity().getWindowManager();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams param = window.getAttributes();
                    param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // Full width and a fixed 250 dp height override the default dialog size, and
                    // the gravity pins the dialog to the bottom centre.
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    param.height = DensityUtil.dp2px(App.appContext, 250);
                    window.setWindowAnimations(R.style.sharePopupdismiss);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setAttributes(param);

                }
            }
        }
    }


    public void setLayerCallback(LayerFragment.LayerCallback layerCallback) {
        this.layerCallback = layerCallback;
    }

    public static void show(FragmentManager fragmentManager, LayerFragment.LayerCallback layerCallback) {
        GlobeLayerDialog dialog = new GlobeLayerDialog();
        dialog.setLayerCallback(layerCallback);
        dialog.show(fragmentManager, "LAYER");
    }



    /**
     * Non-static so it can read layerCallback from the enclosing dialog.
     */
    class LayerPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        public LayerPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);

            // The pages are fixed at construction: position 0 is the base-map layer list with the
            // callback, and position 1 is the standard map. The titles use the same indexes.
            LayerFragment layerFragment = new LayerFragment();
            layerFragment.setLayerCallback(layerCallback);
            fragments.add(layerFragment);
            titles.add("基础底图");
            MapFragment mapFragment = new MapFragment();
            fragments.add(mapFragment);
            titles.add("标准地图");
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
