/*
 * Shows one saved NFC card, picked by the index passed from the list screen, and lets the user
 * delete it. initData reads nameText and timeText, which initView sets, so initView has to run
 * first.
 */
package com.myapp.fzdt.ui;

import android.view.View;
import android.widget.TextView;

import com.myapp.fzdt.bean.NfcCard;
import com.myapp.fzdt.db.manager.DataManager;
import com.myapp.fzdt.util.TimeFormatter;
import com.zsl.lightning.R;

import java.util.List;

public class NfcDetailActivity extends BaseActivity {

    private TextView nameText;
    private TextView timeText;
    private TextView deleteText;

    private NfcCard nfcCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nfc_detail;
    }

    @Override
    public void initData() {
        // The index is a position on the list screen. It picks the right card only while loadAll
        // returns cards in the same order on both screens.
        int index = getIntent().getIntExtra("EXTRA_NFC_INDEX", 0);
        List<NfcCard> cards = DataManager.getInstance().getNfcCardDao().loadAll();
        // With no stored cards the screen closes at once. A non-empty list still needs the index
        // to be below its size for get.
        if (cards == null || cards.isEmpty()) {
            finish();
            return;
        }

        nfcCard = cards.get(index);
        nameText.setText(nfcCard.getName());
        timeText.setText(TimeFormatter.format(nfcCard.getTime()));
    }

    @Override
    public void initView() {
        titleView.setText("卡详情");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);

        nameText = findView(R.id.tx_nfc_info_name);
        timeText = findView(R.id.tx_nfc_info_time);
        deleteText = findView(R.id.tvRightMenu);
        deleteText.setText("删除");
        deleteText.setVisibility(View.VISIBLE);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the entity loaded in initData and closes. The list screen reloads from
                // the DAO in its onResume, so the removed card drops out there.
                DataManager.getInstance().getNfcCardDao().delete(nfcCard);
                finish();
            }
        });
    }
}
