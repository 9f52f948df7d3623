/*
 * Edits or creates a custom shortcut (name, URL scheme, short description) and returns it to the
 * caller as a result intent. When started with EXTRA_EDIT_CONTENT, initData parses that JSON into
 * a CityUrlScheme and prefills the fields. EXTRA_EDIT_POSITION, if present, is echoed back so the
 * caller knows which entry was edited. The Done button validates the fields, packs them into
 * extras and finishes with RESULT_OK. A list with a title decoration is also set up, with an empty
 * item click handler.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.myapp.fzdt.azlist.AZTitleDecoration;
import com.myapp.fzdt.util.GsonUtils;
import com.myapp.jiankangma.adapters.SubwayAdapter;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

public class CreateActivity extends BaseActivity{


    private TextView rightMenu;
    private EditText nameEdit,schemeEdit,detailEdit;
    private SubwayAdapter adapter;
    private RecyclerView recyclerView;

    private CityUrlScheme editScheme;

    @Override
    public void initData() {

        // Reset first so a screen started without edit content takes the create path in the Done
        // handler.
        editScheme = null;
        //如果编辑
        if(getIntent()!=null && getIntent().hasExtra("EXTRA_EDIT_CONTENT")){
            String fromIntentJson = getIntent().getStringExtra("EXTRA_EDIT_CONTENT");
            editScheme = (CityUrlScheme) GsonUtils.getInstance().fromJson(fromIntentJson,
                    CityUrlScheme.class);

            nameEdit.setText(editScheme.cityName);
            // Places the cursor after the existing name.
            nameEdit.setSelection(editScheme.cityName.length());
            schemeEdit.setText(editScheme.url);
            // shortName may be empty, in which case the detail field keeps its layout text.
            if(!TextUtils.isEmpty(editScheme.shortName)){
                detailEdit.setText(editScheme.shortName);
            }
        }
        
        adapter = new SubwayAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            }
        });

    }

    @Override
    public void initView() {
        titleView.setText("自定义快捷指令");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);

        nameEdit = findView(R.id.et_input_name);
        schemeEdit = findView(R.id.et_input_scheme);
        detailEdit = findView(R.id.et_input_detail);
        rightMenu = findView(R.id.tvRightMenu);
        rightMenu.setText("完成");
        rightMenu.setVisibility(View.VISIBLE);

        recyclerView = findView(R.id.rvList);

        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String scheme = schemeEdit.getText().toString();
                String detail = detailEdit.getText().toString();
                // Name is checked before scheme, so with both empty only the name message appears;
                // the description may be empty.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(CreateActivity.this, "快捷名称不能为空~", Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(scheme)){
                    Toast.makeText(CreateActivity.this, "URL Scheme不能为空~", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("cityName",name);
                    intent.putExtra("shortName",detail);
                    intent.putExtra("url",scheme);
                    // An edited entry keeps its own detailUrl; new entries, or edits with an empty
                    // one, get a fixed marker value instead.
                    if(editScheme!=null && !TextUtils.isEmpty(editScheme.detailUrl)){
                        intent.putExtra("detailUrl",editScheme.detailUrl);
                    }else{
                        intent.putExtra("detailUrl", "zsl://from_create");
                    }
                    if(getIntent()!=null && getIntent().hasExtra("EXTRA_EDIT_POSITION")){
                        // Only sent when editing; since hasExtra was checked, the 0 default
                        // applies only if the extra has a non-int type.
                        intent.putExtra("position",getIntent().getIntExtra("EXTRA_EDIT_POSITION",0));
                    }
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create;
    }
}
