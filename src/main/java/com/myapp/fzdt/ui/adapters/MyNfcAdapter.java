/*
 * Binds NfcCard names into item_nfc rows. replaceItems swaps the backing list's contents in place
 * without notifying, so the caller must refresh the view afterwards.
 */
package com.myapp.fzdt.ui.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.myapp.fzdt.bean.NfcCard;
import com.zsl.lightning.R;

import java.util.List;

public class MyNfcAdapter extends BaseQuickAdapter<NfcCard, BaseViewHolder> {

    public MyNfcAdapter() {
        super(R.layout.item_nfc);
    }

    /**
     * Does nothing when getData() is null.
     */
    public void replaceItems(List<NfcCard> all) {
        if (getData() != null){
            if (!getData().isEmpty())
                getData().clear();
            getData().addAll(all);
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, NfcCard item) {


        TextView textView = holder.getView(R.id.tx_nfc_name);
        textView.setText(item.getName());


    }
}
