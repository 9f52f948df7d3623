/*
 * Hosts two fragments in one container. initData either reuses the fragments that the
 * FragmentManager restored under the tags "code" and "main", or adds both in one transaction with
 * main hidden. A tab click hides one fragment and shows the other in a single transaction, and
 * selectTab colours the active tab.
 */
package com.myapp.fzdt.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.myapp.fzdt.ui.fragments.MainFragment;
import com.myapp.jiankangma.ui.CodeFragment;
import com.zsl.lightning.R;

/**
 * Home screen: CodeFragment (乘车码) and MainFragment (快捷指令) share one container and are
 * switched with show/hide by the two bottom tabs.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private Fragment codeFragment;
    private Fragment mainFragment;

    private TextView codeTab;
    private TextView mainTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        codeTab = findView(R.id.tx_tab_code);
        mainTab = findView(R.id.tx_tab_main);
        setClickListeners(this, R.id.tx_tab_code, R.id.tx_tab_main);
    }

    @Override
    public void initData() {
        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the manager, so they are added once.
        codeFragment = fm.findFragmentByTag("code");
        mainFragment = fm.findFragmentByTag("main");
        // Only codeFragment is checked, because both fragments are added together in one
        // transaction; after a restore, either both tags exist or neither does.
        if (codeFragment == null) {
            codeFragment = new CodeFragment();
            mainFragment = new MainFragment();
            fm.beginTransaction()
                    .add(R.id.fl_container, codeFragment, "code")
                    .add(R.id.fl_container, mainFragment, "main")
                    .hide(mainFragment)
                    .commit();
        }
        // The tab colours follow whichever fragment is actually visible. For example, if the
        // activity is recreated while main was showing, codeFragment.isHidden() is true, so
        // selectTab(false) highlights the main tab.
        selectTab(!codeFragment.isHidden());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_tab_code:
                switchTo(codeFragment, mainFragment);
                selectTab(true);
                break;
            case R.id.tx_tab_main:
                switchTo(mainFragment, codeFragment);
                selectTab(false);
                break;
        }
    }

    private void switchTo(Fragment show, Fragment hide) {
        // If the target is already visible, no transaction is made; tapping the current tab only
        // repeats the recolouring.
        if (!show.isHidden()) {
            return;
        }
        // Hiding and showing happen in one commit, so the two fragments are never visible
        // together.
        getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
    }

    private void selectTab(boolean code) {
        // true highlights the code tab and greys the main tab; false does the reverse.
        codeTab.setTextColor(code ? Color.parseColor("#1E88E5") : Color.parseColor("#999999"));
        mainTab.setTextColor(code ? Color.parseColor("#999999") : Color.parseColor("#1E88E5"));
    }
}
