/*
 * Lets the user pick a city from a list parsed from the bundled subway.json asset and hands the
 * choice back to the caller. initData builds the list with an A–Z title decoration and fills it in
 * one addData call. A tap returns the item's city and code with RESULT_OK and closes the screen.
 * initData needs recyclerView, so initView has to run first.
 */
package com.myapp.fzdt.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.myapp.fzdt.azlist.AZTitleDecoration;
import com.myapp.fzdt.map.beans.SubwayBean;
import com.myapp.fzdt.util.AssetReader;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.jiankangma.adapters.SubwayAdapter;
import com.zsl.lightning.R;

import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private SubwayAdapter subwayAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select;
    }

    private List<SubwayBean> loadSubways() {
        String jsonString = AssetReader.readAsset(this, "subway.json");
        // The anonymous TypeToken passes the ArrayList<SubwayBean> element type to Gson. The cast
        // is unchecked, so it relies on that type matching the JSON.
        return (List<SubwayBean>) GsonUtils.getInstance().fromJson(jsonString, new TypeToken<ArrayList<SubwayBean>>() {
        }.getType());
    }

    @Override
    public void initData() {
        subwayAdapter = new SubwayAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));
        recyclerView.setAdapter(subwayAdapter);
        subwayAdapter.addData(loadSubways());

        subwayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("city", subwayAdapter.getItem(position).city);
                intent.putExtra("code", subwayAdapter.getItem(position).code);
                // setResult comes before finish so that the city and code travel with the result.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        titleView.setText("选择城市");
        recyclerView = findView(R.id.rvList);
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }
}
