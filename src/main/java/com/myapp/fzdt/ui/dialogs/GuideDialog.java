/*
 * A frameless dialog with rate, feedback and close actions. Every click goes through onClick,
 * which ends by dismissing the dialog if it is still showing.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.myapp.fzdt.App;
import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

public class GuideDialog extends Dialog implements View.OnClickListener{
    public GuideDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
    }

    private void bindClickListeners() {
        findViewById(R.id.txFeed).setOnClickListener(this);
        findViewById(R.id.txGood).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txGood:
                // Rating resets the stored CACHE_DEL_AD_NUM counter to 0 before trying to open the
                // app's store page.
                CacheStore.getInstance().put("CACHE","CACHE_DEL_AD_NUM",0);
                try {
                    String mAddress = "market://details?id=" + App.appContext.getPackageName();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(mAddress));
                    v.getContext().startActivity(marketIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.txFeed:
                // Opens the feedback page in WebActivity with its own title. The close button has
                // no case, so it only reaches the dismiss below.
                v.getContext().startActivity(WebActivity.newIntent(v.getContext(),"https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1","吐个槽"));
                break;
        }

        if (isShowing())
            dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        bindClickListeners();
    }
}
