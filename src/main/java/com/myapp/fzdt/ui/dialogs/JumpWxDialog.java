/*
 * Modal notice shown before the app sends the user to an outside page. It inflates the shared
 * privacy layout and fills in its own title and a styled message with one tappable link. Back
 * press and outside touches cannot close it. Tapping the agree button records agreement in
 * CacheStore and then calls the listener; tapping any other bound button just closes the dialog.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

public class JumpWxDialog extends Dialog implements View.OnClickListener {

    /**
     * Null when the one-argument constructor is used. onClick allows for that by skipping the
     * callback.
     */
    OnAgreeListener listener;
    private TextView yesButton;
    private TextView noButton;
    private TextView contentView;
    private TextView titleView;

    public JumpWxDialog(Context context, OnAgreeListener listener) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.listener = listener;
    }

    public JumpWxDialog(@NonNull Context context) {
        super(context);
    }

    private SpannableString buildContentText() {
        String text = "\n" +
                "后续将跳转《微信》提供的页面。\n" +
                "本人了解后续页面由《微信》提供，同意授权《微信》并独立承担责任。\n";
        SpannableString spannableString = new SpannableString(text);
        String weixinKey = "《微信》";
        // indexOf returns only the first match, so only the first occurrence of the key is styled
        // and tappable. A leading newline and five characters come before it, so the span covers 6
        // to 10, and later occurrences stay plain. If the key were absent, indexOf would return -1
        // and setSpan would throw.
        int weixinIndexStart = spannableString.toString().indexOf(weixinKey);
        int weixinIndexEnd = weixinIndexStart + weixinKey.length();
        spannableString.setSpan(new UnderlineSpan(), weixinIndexStart, weixinIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), weixinIndexStart, weixinIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Started from the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
                Intent intent = WebActivity.newIntent(App.appContext, "https://weixin.qq.com/", "微信");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.appContext.startActivity(intent);
            }
        }, weixinIndexStart, weixinIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pri_yes:
                // Saved before the listener runs, so whatever the listener triggers already finds
                // the agreement stored.
                CacheStore.getInstance().put("CACHE", "CACHE_AGREE_JUMP_WX", true);
                if (listener != null) {
                    listener.onAgree();
                }
                break;
            default:
                break;
        }
        // Every tap, agree or not, ends here and closes the dialog.
        if (isShowing()) {
            dismiss();
        }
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
        contentView.setText(buildContentText());
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        // With both turned off, the dialog closes only through the buttons handled in onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
