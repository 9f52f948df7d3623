/*
 * Binds CityUrlScheme entries into item_dis rows, where an entry with an empty cityName shows as a
 * divider line instead of content. Named entries show cityName, shortName and an icon picked by
 * name prefix. Tapping the row's select icon opens CityPopupHelper with the item, its list
 * position and the listener given to setListener.
 */
package com.myapp.fzdt.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.core.listener.SelectListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.myapp.fzdt.util.CityPopupHelper;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

public class DisAdapter extends BaseQuickAdapter<CityUrlScheme, BaseViewHolder> {

    /**
     * Stays null if setListener is never called; it is passed on to CityPopupHelper as is.
     */
    private SelectListener listener;

    public DisAdapter() {
        super(R.layout.item_dis);
    }


    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, CityUrlScheme item) {

        ImageView imageView = holder.getView(R.id.iv_dis_content_icon);
        // indexOf uses equals, so if two items are equal both rows get the first one's position.
        // The value is captured at bind time for the click handler below.
        final int index = getData().indexOf(item);

        // Both branches set the visibility of both views, because a recycled holder keeps the
        // state of the row it last showed.
        if (TextUtils.isEmpty(item.cityName)) {
            holder.getView(R.id.rl_content).setVisibility(View.GONE);
            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.view_line).setVisibility(View.GONE);

            TextView textView = holder.getView(R.id.tx_dis_content_name);
            textView.setText(item.cityName);

            textView = holder.getView(R.id.tx_dis_desc);
            textView.setText(item.shortName);
        }

        // Picks the icon by city name prefix, falling back to the default icon. Divider entries
        // reach this too, and one without a name gets the default icon.
        if (item.cityName == null) {
            imageView.setImageResource(R.drawable.ic_dis_def);
        } else if (item.cityName.startsWith("微信")){
            imageView.setImageResource(R.drawable.ic_dis_weixin);
        }else if (item.cityName.startsWith("支付宝")){
            imageView.setImageResource(R.drawable.ic_dis_alipay);
        }else if (item.cityName.startsWith("云闪付")){
            imageView.setImageResource(R.drawable.ic_dis_ysf);
        }else
            imageView.setImageResource(R.drawable.ic_dis_def);

        holder.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPopupHelper.show(v.getContext(), holder.getView(R.id.iv_select), item, index, listener);
            }
        });

    }
}
