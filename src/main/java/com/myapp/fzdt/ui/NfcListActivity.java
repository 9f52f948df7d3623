/*
 * Lists saved NFC cards as an overlapping stack and opens screens to add a card or view one.
 * initView finds the views and wires the add button, initData builds the adapter and the
 * decoration, and onResume reloads every card from the DAO. Because the reload runs on each
 * resume, cards added in AddNfcActivity or deleted in NfcDetailActivity appear when the user comes
 * back. onResume uses nfcAdapter, so initData has to run before the first resume.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.myapp.fzdt.bean.NfcCard;
import com.myapp.fzdt.db.manager.DataManager;
import com.myapp.fzdt.ui.adapters.MyNfcAdapter;
import com.zsl.lightning.R;

import java.util.List;

public class NfcListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView addText;

    private MyNfcAdapter nfcAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nfc_list;
    }

    /**
     * Called once, from initData. RecyclerView sums the offsets of all its decorations, so a
     * second call would apply the -200 px overlap twice.
     */
    private void initList() {
        nfcAdapter = new MyNfcAdapter();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every position except size minus one of nfcAdapter.getData() gets a bottom offset of
                // -200 px, which pulls the next item up so items overlap. Only that last position
                // keeps its full height.
                if (parent.getChildAdapterPosition(view) != nfcAdapter.getData().size() - 1) {
                    outRect.bottom = -200;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(nfcAdapter);
        nfcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(NfcListActivity.this, NfcDetailActivity.class);
                // The adapter position is passed on, and NfcDetailActivity uses it as an index
                // into a fresh loadAll, so both screens depend on the same ordering.
                intent.putExtra("EXTRA_NFC_INDEX", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        initList();
    }

    @Override
    public void initView() {
        titleView.setText("NFC卡列表");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        recyclerView = findView(R.id.rvList);
        addText = findView(R.id.tvRightMenu);

        addText.setText("添加");
        addText.setVisibility(View.VISIBLE);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the reload in onResume picks up the new card.
                startActivity(new Intent(NfcListActivity.this, AddNfcActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the whole list with a fresh loadAll instead of patching it. Adapter positions
        // therefore match loadAll order, which the index handed to NfcDetailActivity relies on.
        List<NfcCard> cards = DataManager.getInstance().getNfcCardDao().loadAll();
        nfcAdapter.setNewData(cards);
        nfcAdapter.notifyDataSetChanged();
    }
}
