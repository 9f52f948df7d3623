/*
 * Binds each SubwayBean to an item_url row, showing its city and its 1-based list position on a
 * background that cycles through three colours.
 */
package com.myapp.jiankangma.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.myapp.fzdt.map.beans.SubwayBean;
import com.zsl.lightning.R;

public class SubwayAdapter extends BaseQuickAdapter<SubwayBean, BaseViewHolder> {


    public SubwayAdapter() {
        super(R.layout.item_url);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubwayBean item) {
        TextView mTxShortName = helper.itemView.findViewById(R.id.tx_short_name);

        TextView mTxCityName = helper.itemView.findViewById(R.id.tx_city_name);
        mTxCityName.setText(item.city);

        // The position comes from indexOf, so two items that are equal under equals() both show
        // the first one's number.
        int index = mData.indexOf(item) + 1;
        mTxShortName.setText(index + "");
        // The colours cycle gray, pink, yellow: index 1 gives mod 0 (gray), 2 gives pink, 3 gives
        // yellow, and 4 gives gray again.
        int mod = (index - 1) % 3;
        if (mod == 1) {
            mTxShortName.setBackgroundResource(R.drawable.shape_pink_rec);
        } else if (mod == 2) {
            mTxShortName.setBackgroundResource(R.drawable.shape_yellow_rec);
        } else {
            mTxShortName.setBackgroundResource(R.drawable.shape_gray_rec);
        }
    }
}
