/*
 * Backs the main list of CityUrlScheme entries with item_virtual rows and exposes direct edits to
 * the backing list. Rows with a null item or an empty cityName hide all their views. Other rows
 * show the short and city names, a default badge only at position 0, and a select button that
 * opens CityPopupHelper with the item's position and the stored listener.
 */
package com.myapp.fzdt.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lib.common.core.listener.SelectListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.myapp.fzdt.util.CityPopupHelper;
import com.myapp.fzdt.views.AutoMarqueeTextView;
import com.myapp.jiankangma.beans.CityUrlScheme;
import com.zsl.lightning.R;

import java.util.List;

public class MainAdapter extends BaseQuickAdapter<CityUrlScheme, BaseViewHolder> {

    private SelectListener listener;
    /**
     * Kept for CityPopupHelper, since the click handler uses it instead of the clicked view's
     * context.
     */
    private Context context;

    public MainAdapter(Context context) {
        super(R.layout.item_virtual);
        this.context = context;
    }

    /**
     * Clears the current list, then appends every new entry through addData. The clear is skipped
     * when the backing list is null or already empty.
     */
    public void replaceData(List<CityUrlScheme> all) {
        if (getData() != null && !getData().isEmpty())
            getData().clear();
        addData(all);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public List<CityUrlScheme> getSchemes() {
        return getData();
    }

    // The list edits below do not notify; MainFragment redraws after each change.
    public void addScheme(CityUrlScheme item) {
        getData().add(item);
    }

    public void addScheme(int index, CityUrlScheme item) {
        getData().add(index, item);
    }

    public void replaceScheme(int index, CityUrlScheme item) {
        getData().set(index, item);
    }

    public void removeScheme(int index) {
        getData().remove(index);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityUrlScheme item) {
        helper.getView(R.id.main_tx_short_name).setClickable(false);
        if (item == null || TextUtils.isEmpty(item.cityName)) {
            helper.getView(R.id.main_tx_short_name).setVisibility(View.GONE);
            helper.getView(R.id.main_tx_city_name).setVisibility(View.GONE);
            helper.getView(R.id.iv_default).setVisibility(View.GONE);
            helper.getView(R.id.iv_select).setVisibility(View.GONE);
        } else {
            // The position comes from an equals-based lookup at bind time, so the popup gets the
            // index the item had when the row was last bound.
            int index = getData().indexOf(item);
            helper.getView(R.id.main_tx_short_name).setVisibility(View.VISIBLE);
            helper.getView(R.id.main_tx_city_name).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);

            TextView shortNameText = helper.getView(R.id.main_tx_short_name);
            shortNameText.setText(item.shortName);
            AutoMarqueeTextView cityNameText = helper.getView(R.id.main_tx_city_name);
            cityNameText.setText(item.cityName);
            // Only the first entry shows the default badge. The hidden-row branch also hides it,
            // so a recycled row never keeps a stale badge.
            helper.getView(R.id.iv_default).setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CityPopupHelper.show(context, helper.getView(R.id.iv_select), item, index, listener);
                }
            });
        }


    }
}
