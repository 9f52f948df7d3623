/*
 * A consent dialog shown before handing off to a payment service's page. It reuses the privacy
 * layout and swaps in a service statement whose bracketed service name is underlined, blue and
 * clickable. Back presses and outside taps cannot cancel it, so one of the two buttons must close
 * it. Only the yes button stores CACHE_AGREE_JUMP_ALIPAY as true and calls AgreeListener; both
 * buttons dismiss.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.myapp.fzdt.App;
import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

public class JumpAliPayDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, noButton, yesButton, contentView;
    AgreeListener listener;


    public interface AgreeListener {
        void onAgree();
    }

    /**
     * Uses the default dialog theme and leaves listener null, so agreeing only stores the flag.
     */
    public JumpAliPayDialog(@NonNull Context context) {
        super(context);
    }

    public JumpAliPayDialog(Context context, AgreeListener listener) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // The agreement is stored before onAgree is called. A null listener skips only the
        // callback.
        if (R.id.pri_yes == v.getId()) {
            CacheStore.getInstance().put("CACHE", "CACHE_AGREE_JUMP_ALIPAY", true);
            if (null != listener) {
                listener.onAgree();
            }
        }
        if (isShowing())
            dismiss();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        titleView = findViewById(R.id.txTitle);
        noButton = findViewById(R.id.pri_no);
        yesButton = findViewById(R.id.pri_yes);
        contentView = findViewById(R.id.pri_content);

        titleView.setText("服务声明");
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setText(buildServiceStatement());
        // LinkMovementMethod is what lets the ClickableSpan receive taps in this TextView.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * Builds the statement text with three spans over the same first occurrence of the bracketed
     * name.
     */
    private SpannableString buildServiceStatement() {
        String msg = "\n后续将跳转《支付宝》提供的页面。\n本人了解后续页面由《支付宝》提供，同意授权《支付宝》并独立承担责任。\n";
        SpannableString spannableString = new SpannableString(msg);
        // indexOf finds only the first bracketed name, so later ones stay unstyled. 5 is the
        // length of 《支付宝》: two brackets plus three characters. If the text lacked it, alipayIndex
        // would be -1 and setSpan would throw.
        int alipayIndex =spannableString.toString().indexOf("《支付宝》");
        spannableString.setSpan(new UnderlineSpan(),alipayIndex,alipayIndex+5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),alipayIndex,alipayIndex+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = WebActivity.newIntent(App.appContext,"https://www.alipay.com","支付宝");
                // The activity is started from the application context, which has no task of its
                // own, so FLAG_ACTIVITY_NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.appContext.startActivity(intent);
            }
        },alipayIndex,alipayIndex+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }







}
