/*
 * Blocking consent dialog for the app's user agreement and privacy policy. It builds a message in
 * which the two bracketed titles are red, underlined links to pages under AppUrls' base URL, and
 * it offers agree and refuse buttons. Agreeing stores a flag in CacheStore and notifies the
 * listener. Refusing finishes the hosting Activity and ends the process. Back press and outside
 * touches are disabled, so those two buttons are the only way out.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Activity;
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
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.myapp.fzdt.App;
import com.myapp.fzdt.config.AppUrls;
import com.myapp.fzdt.ui.WebActivity;
import com.myapp.fzdt.util.CacheStore;
import com.umeng.umzid.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the refuse branch, which casts it to Activity, so the dialog must be created with
     * an Activity.
     */
    private Context context;
    OnAgreeListener listener;
    private TextView yesButton;
    private TextView noButton;
    private TextView contentView;

    public PrivacyDialog(Context context, OnAgreeListener listener) {
        super(context, com.zsl.lightning.R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.context = context;
        this.listener = listener;
    }

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private SpannableString buildContentText() {
        String text = "感谢您选择DK！\n" +
                "我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请务必审慎阅读DK《用户协议》和《隐私政策》内的所有条款。\n" +
                "\n" +
                "因功能需要在您使用过程中我们会向您申请一些权限，特别说明以下权限：\n" +
                "电话/设备权限：便于友盟收集BUG优化软件\n" +
                "存储权限：缓存云端码数据\n" +
                "位置权限：获取您的粗略位置，实现反作弊功能\n";
        // The replacement runs before any index is computed, so the link positions below are
        // measured on the final text. Computing them first would shift every span by the length
        // change of each replacement. The app name comes from the app_name string of the imported
        // R class.
        text = text.replaceAll("DK", App.getInstance().getString(R.string.app_name)+"App");
        SpannableString spannableString = new SpannableString(text);

        String privacyKey = "《隐私政策》";
        // Each key appears exactly once in the text, so indexOf finds the only match. A key
        // missing from the text would give -1 and make setSpan throw.
        int privacyIndexStart = spannableString.toString().indexOf(privacyKey);
        int privacyIndexEnd = privacyIndexStart + privacyKey.length();
        spannableString.setSpan(new UnderlineSpan(), privacyIndexStart, privacyIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The link opens in-app through WebActivity, started from the application context, hence
        // FLAG_ACTIVITY_NEW_TASK.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = WebActivity.newIntent(App.appContext, AppUrls.getBaseUrl()+"map_privacy.html", "隐私政策");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.appContext.startActivity(intent);
            }
        }, privacyIndexStart, privacyIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), privacyIndexStart, privacyIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String agreementKey = "《用户协议》";
        int agreementIndexStart = spannableString.toString().indexOf(agreementKey);
        int agreementIndexEnd = agreementIndexStart + agreementKey.length();
        spannableString.setSpan(new UnderlineSpan(), agreementIndexStart, agreementIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = WebActivity.newIntent(App.appContext, AppUrls.getBaseUrl()+"map_xy.html", "用户协议");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.appContext.startActivity(intent);
            }
        }, agreementIndexStart, agreementIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), agreementIndexStart, agreementIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zsl.lightning.R.id.pri_yes:
                // Written before onAgree, so the stored consent is already in place when the
                // listener runs.
                CacheStore.getInstance().put("CACHE", "CACHE_USER_AGREE", true);
                if (listener != null) {
                    listener.onAgree();
                }
                break;
            // finish() closes the Activity and System.exit(0) then ends the whole process, so the
            // dismiss below is not reached on this path.
            case com.zsl.lightning.R.id.pri_no:
                ((Activity) context).finish();
                System.exit(0);
                break;
            default:
                break;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zsl.lightning.R.layout.dialog_privacy);
        noButton = findViewById(com.zsl.lightning.R.id.pri_no);
        yesButton = findViewById(com.zsl.lightning.R.id.pri_yes);
        contentView = findViewById(com.zsl.lightning.R.id.pri_content);
        contentView.setText(buildContentText());
        // Needed for the two ClickableSpans to react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        // Only the two buttons can close the dialog, and each of them settles consent one way or
        // the other.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
