/*
 * Binds AccountBook rows into the item_accountbook layout. Each row shows the name, an optional
 * description, an amount prefixed with a yuan sign, the date and time, and an icon chosen by the
 * name's leading transport word.
 */
package com.myapp.fzdt.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.myapp.fzdt.bean.AccountBook;
import com.zsl.lightning.R;

import java.util.List;

public class AccountBookAdapter extends BaseQuickAdapter<AccountBook, BaseViewHolder> {

    public AccountBookAdapter() {
        super(R.layout.item_accountbook);
    }

    /**
     * Swaps the backing list's contents in place without calling any notify method, so the caller
     * must refresh the view afterwards. If getData() is null, nothing changes.
     */
    public void replaceItems(List<AccountBook> all) {
        if (getData() != null){
            if (!getData().isEmpty())
                getData().clear();
            getData().addAll(all);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountBook item) {

        ImageView imageView = holder.getView(R.id.iv__icon);

        TextView textView = holder.getView(R.id.tx__name);
        textView.setText(item.getName());

        textView = holder.getView(R.id.tx__desc);
        textView.setText(item.getDesc());

        textView = holder.getView(R.id.tx__count);
        textView.setText("￥"+item.getCount());

        textView = holder.getView(R.id.tx__date);
        textView.setText(item.getDate()+" "+item.getTime());

        // The description view is hidden when the description is null or empty, so the row
        // collapses instead of showing a blank line.
        textView =  holder.getView(R.id.tx__desc);
        textView.setVisibility(TextUtils.isEmpty(item.getDesc())?View.GONE:View.VISIBLE);

        // The icon comes from the first matching name prefix in this order, falling back to
        // icon_other. getName() must not be null, or startsWith throws.
        if (item.getName().startsWith("公交")){
            imageView.setImageResource(R.drawable.icon_bus);
        }else if (item.getName().startsWith("地铁")){
            imageView.setImageResource(R.drawable.icon_subway);
        }else if (item.getName().startsWith("的士")){
            imageView.setImageResource(R.drawable.icon_taxi);
        }else if (item.getName().startsWith("单车")){
            imageView.setImageResource(R.drawable.icon_bite);
        }else if (item.getName().startsWith("火车")){
            imageView.setImageResource(R.drawable.icon_train);
        }else if (item.getName().startsWith("飞机")){
            imageView.setImageResource(R.drawable.icon_plane);
        }else if (item.getName().startsWith("船只")){
            imageView.setImageResource(R.drawable.icon_boat);
        }
        else{
            imageView.setImageResource(R.drawable.icon_other);
        }

    }
}
