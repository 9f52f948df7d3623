/*
 * Shows saved city URL-scheme entries in a three-column staggered grid, launches an entry on tap,
 * and opens CreateActivity to add or edit one, applying the returned fields in onActivityResult.
 * The list starts from cached JSON, falling back to a bundled asset. refreshList writes the whole
 * list back to the cache after each add, edit, delete or move, so the cache follows the adapter.
 * The adapter calls back into the SelectListener methods for its edit, share, delete, shortcut and
 * move-to-top actions. A right-menu label is shown or hidden from AppStatus when the view is
 * built, first shown or resumed.
 */
package com.myapp.fzdt.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import lib.common.core.listener.SelectListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.myapp.fzdt.ui.CreateActivity;
import com.myapp.fzdt.ui.adapters.MainAdapter;
import com.myapp.fzdt.ui.dialogs.DialogHelper;
import com.myapp.fzdt.util.AppStatus;
import com.myapp.fzdt.util.AssetReader;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.CryptoUtil;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.fzdt.util.PermissionHelper;
import com.myapp.fzdt.util.SchemeLauncher;
import com.myapp.fzdt.util.ShortcutHelper;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

import java.util.List;

public class MainFragment extends BaseFragment implements SelectListener {

    private RecyclerView recyclerView;

    /**
     * Holds the list that saveSchemes persists; every change to the entries goes through it before
     * refreshList runs.
     */
    private MainAdapter adapter;

    private TextView rightMenuText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initData() {
        setupViews();
    }

    @Override
    public void initView() {
        recyclerView = findView(R.id.rvList);
        rightMenuText = findView(R.id.tvRightMenu);
        rightMenuText.setText("去广告");
        // Visibility follows AppStatus.isEnabled(false); the same check repeats in onFirstShow and
        // onResume so the label tracks any change made while the fragment was away.
        rightMenuText.setVisibility(AppStatus.isEnabled(false) ? View.VISIBLE : View.GONE);
        rightMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showNewUserShare(getContext());
            }
        });
        findView(R.id.txCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode sends no extras; the result comes back under REQUEST_CODE_CITY_ADD and
                // is appended to the list.
                startActivityForResult(new Intent(getContext(), CreateActivity.class), REQUEST_CODE_CITY_ADD);
            }
        });
    }

    /**
     * The two request codes tell onActivityResult whether to append the returned entry or replace
     * the one at the returned position.
     */
    private static final int REQUEST_CODE_CITY_ADD          = 0x1000;
    private static final int REQUEST_CODE_CITY_MODIFY       = 0x1002;

    /**
     * Needs recyclerView to be already found by initView. The data is loaded into the adapter,
     * then refreshList runs, which also writes the loaded list straight back to the cache, so the
     * first run stores the asset defaults.
     */
    private void setupViews() {
        adapter = new MainAdapter(getContext());
        adapter.setListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.replaceData(loadSchemes());
        refreshList();

        // Item 单击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries with an empty cityName are ignored on tap and never launched.
                if (TextUtils.isEmpty(MainFragment.this.adapter.getItem(position).cityName)) {
                    return;
                }
                SchemeLauncher.launch(getContext(), MainFragment.this.adapter.getItem(position), null);
            }
        });

        // Item 长按事件
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Serialized to JSON so CreateActivity gets the whole entry as one string extra. The
                // position is carried along so the result can replace the same slot.
                String content = GsonUtils.getInstance().toJson(MainFragment.this.adapter.getItem(position));
                Intent intent = new Intent(getContext(), CreateActivity.class);
                intent.putExtra("EXTRA_EDIT_CONTENT", content);
                intent.putExtra("EXTRA_EDIT_POSITION", position);
                startActivityForResult(intent, REQUEST_CODE_CITY_MODIFY);
                return true;
            }
        });
    }

    /**
     * Called after every change to the list: it redraws all items, makes the list visible, then
     * persists the current list.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        saveSchemes();
    }

    private void saveSchemes() {
        List<CityUrlScheme> schemes = adapter.getSchemes();
        // The whole list is stored as one serialized string under group "CACHE", key
        // "CACHE_SCHEME"; loadSchemes reads the same pair.
        CacheStore.getInstance().put("CACHE", "CACHE_SCHEME", GsonUtils.getInstance().serializeSchemes(schemes));
    }

    private List<CityUrlScheme> loadSchemes() {
        // The asset text is passed as the default value to the cache lookup, so it is used only
        // when nothing is cached under that key yet.
        String cacheSchemes = AssetReader.readAsset(getContext(), "main_def_urlscheme.json");
        cacheSchemes = (String) CacheStore.getInstance().get("CACHE", "CACHE_SCHEME", cacheSchemes);
        List<CityUrlScheme> schemes = GsonUtils.getInstance().parseSchemes(cacheSchemes);
        return schemes;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onFirstShow() {
        if (null != rightMenuText) {
            rightMenuText.setVisibility(AppStatus.isEnabled(false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("cityName");
            String shortName = data.getStringExtra("shortName");
            String detailUrl = data.getStringExtra("detailUrl");
            String url = data.getStringExtra("url");
            int position = data.getIntExtra("position", 0);
            CityUrlScheme cityUrlScheme = new CityUrlScheme(cityName, shortName, url, detailUrl);
            if (requestCode == REQUEST_CODE_CITY_ADD) {
                adapter.addScheme(cityUrlScheme);
            } else if (requestCode == REQUEST_CODE_CITY_MODIFY) {
                adapter.replaceScheme(position, cityUrlScheme);
            }
            refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != rightMenuText) {
            rightMenuText.setVisibility(AppStatus.isEnabled(false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEdit(final CityUrlScheme cityUrlScheme, final int position) {
        // Same launch as the long-press handler, so both edit paths return through
        // REQUEST_CODE_CITY_MODIFY together with the original position.
        String content = GsonUtils.getInstance().toJson(cityUrlScheme);
        Intent intent = new Intent(getContext(), CreateActivity.class);
        intent.putExtra("EXTRA_EDIT_CONTENT", content);
        intent.putExtra("EXTRA_EDIT_POSITION", position);
        startActivityForResult(intent, REQUEST_CODE_CITY_MODIFY);
    }

    @Override
    public void onShare(CityUrlScheme cityUrlScheme) {
        shareScheme(getContext(), cityUrlScheme);
    }

    /**
     * Mails the entry for review; DisActivity shares its catalogue entries the same way.
     */
    public static void shareScheme(Context context, CityUrlScheme cityUrlScheme) {
        String cryptoUrlScheme;
        try {
            cryptoUrlScheme = GsonUtils.getInstance().toJson(cityUrlScheme);
            // The entry is serialized to JSON and then encrypted; the result goes into the mail
            // body between the marker lines.
            cryptoUrlScheme = CryptoUtil.encrypt(cryptoUrlScheme);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:share@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "快捷指令分享：" + cityUrlScheme.cityName);
            intent.putExtra(Intent.EXTRA_TEXT, "分享者：\n\n****** 以下内容请勿更改 ******\n****** 审核通过后将会上传至云端 ******\n" + cryptoUrlScheme + "\n****** 以上内容请勿更改 ******\n****** 审核通过后将会上传至云端 ******");
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "设备暂不支持云端分享~" ,Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onDelete(CityUrlScheme cityUrlScheme) {
        // The slot is found with indexOf on the adapter's list, so the entry is matched by
        // equality rather than by a position argument.
        int index = adapter.getSchemes().indexOf(cityUrlScheme);
        adapter.removeScheme(index);
        refreshList();
    }

    @Override
    public void onAddShortcut(final CityUrlScheme cityUrlScheme) {
        final String json = GsonUtils.getInstance().toJson(cityUrlScheme);

        // The first callback adds a shortcut labelled with the cityName and carrying the entry's
        // JSON as its payload; the second calls PermissionHelper.requestPermission instead.
        DialogHelper.showAddShortcutGuide(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                ShortcutHelper.addShortcut(getContext(), cityUrlScheme.cityName, json, R.drawable.ic_dest);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                PermissionHelper.requestPermission(MainFragment.this.getContext());
            }
        });
    }

    @Override
    public void onMoveToTop(CityUrlScheme cityUrlScheme) {
        // The entry is removed and then reinserted at index 0. For example, A,B,C with C moved
        // becomes C,A,B; refreshList then saves that order.
        int index = adapter.getSchemes().indexOf(cityUrlScheme);
        adapter.removeScheme(index);
        adapter.addScheme(0, cityUrlScheme);
        refreshList();
    }
}
