/*
 * List screen of saved expense entries. initView wires the toolbar's 记一笔 button to AddActivity,
 * and initData attaches an empty AccountBookAdapter with a vertical layout. Every onResume reloads
 * all rows from DataManager's account-book DAO and redraws the whole list.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.db.manager.DataManager;
import com.myapp.fzdt.ui.adapters.AccountBookAdapter;
import com.zsl.lightning.R;

public class AccountBookActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AccountBookAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_book;
    }

    @Override
    public void initView() {
        titleView.setText("出行账本");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        recyclerView = findView(R.id.rvList);

        TextView addText = findView(R.id.tvRightMenu);
        addText.setText("记一笔");
        addText.setVisibility(View.VISIBLE);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new entry appears when this screen resumes.
                startActivity(new Intent(AccountBookActivity.this, AddActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        adapter = new AccountBookAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter must already exist here, because initData creates it. loadAll reads the whole
        // table on the main thread on every resume, and replaceItems swaps the list before
        // notifyDataSetChanged redraws all rows.
        adapter.replaceItems(DataManager.getInstance().getAccountBookDao().loadAll());
        adapter.notifyDataSetChanged();
    }
}
