/*
 * Shows shortcut entries parsed from the bundled asset dis_urlscheme.json in a DisAdapter list.
 * Tapping a row launches it through SchemeLauncher unless the row's cityName is empty. The adapter
 * calls back through SelectListener. Edit, delete and move-to-top only show a toast. Share goes to
 * MainFragment.shareScheme. Add-shortcut serialises the entry and opens a guide dialog: one button
 * pins the shortcut with ShortcutHelper, and the other button asks for a permission.
 */
package com.myapp.fzdt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.core.listener.SelectListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.myapp.fzdt.ui.adapters.DisAdapter;
import com.myapp.fzdt.ui.dialogs.DialogHelper;
import com.myapp.fzdt.util.AssetReader;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.fzdt.util.PermissionHelper;
import com.myapp.fzdt.util.SchemeLauncher;
import com.myapp.fzdt.util.ShortcutHelper;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.myapp.fzdt.ui.fragments.MainFragment;
import com.zsl.lightning.R;

/**
 * The read-only cloud catalogue of shortcuts; entries can be launched, shared and pinned.
 */
public class DisActivity extends BaseActivity implements SelectListener {

    private RecyclerView recyclerView;
    private DisAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dis;
    }

    @Override
    public void initView() {
        titleView.setText("云端快捷指令");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        recyclerView = findView(R.id.rvList);
    }

    @Override
    public void initData() {
        adapter = new DisAdapter();
        // The listener is set before data is added, so the first rows bound already route their
        // actions here.
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        String json = AssetReader.readAsset(this, "dis_urlscheme.json");
        // The entries come only from the asset file, read and parsed on the main thread, and are
        // appended with addData.
        adapter.addData(GsonUtils.getInstance().parseSchemes(json));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Divider rows have no city name and open nothing.
                if (TextUtils.isEmpty(adapter.getItem(position).cityName)) {
                    return;
                }
                SchemeLauncher.launch(DisActivity.this, adapter.getItem(position), null);
            }
        });
    }

    /**
     * All three actions that would change an entry end here, so this screen never alters the list.
     */
    private void showReadOnly() {
        Toast.makeText(this, "云端指令不可修改~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEdit(CityUrlScheme cityUrlScheme, int position) {
        showReadOnly();
    }

    @Override
    public void onShare(CityUrlScheme cityUrlScheme) {
        MainFragment.shareScheme(this, cityUrlScheme);
    }

    @Override
    public void onDelete(CityUrlScheme cityUrlScheme) {
        showReadOnly();
    }

    @Override
    public void onAddShortcut(final CityUrlScheme cityUrlScheme) {
        // The entry is serialised before the dialog opens, so the confirm callback pins this
        // snapshot as the shortcut payload, with cityName as its label.
        final String json = GsonUtils.getInstance().toJson(cityUrlScheme);
        DialogHelper.showAddShortcutGuide(this, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ShortcutHelper.addShortcut(DisActivity.this, cityUrlScheme.cityName, json, R.drawable.ic_dest);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // This button only requests the permission; the shortcut is not added afterwards,
                // so the user must start add-shortcut again.
                PermissionHelper.requestPermission(DisActivity.this);
            }
        });
    }

    @Override
    public void onMoveToTop(CityUrlScheme cityUrlScheme) {
        showReadOnly();
    }
}
