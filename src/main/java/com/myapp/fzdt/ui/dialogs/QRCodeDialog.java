/*
 * Dialog that shows one of four bundled QR code images. The user can cycle through them with a
 * refresh control, save the current one as a PNG, or close. The refresh handler and the save
 * button share qrcodeResId, so saving writes whichever image was last shown. The save and close
 * buttons dismiss the dialog; refresh does not.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.myapp.fzdt.ui.DestHelperActivity;
import com.myapp.fzdt.ui.HomeActivity;
import com.myapp.fzdt.util.FileSaver;
import com.zsl.lightning.R;

public class QRCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Cycles 0, 1, 2, 3 and back to 0. Each value maps to one drawable in the refresh handler.
     */
    private int refreshIndex = 0;
    private int qrcodeResId = R.drawable.ic_ccm_qrcode;
    public QRCodeDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Saves the currently selected drawable under the fixed file name qrcode.png.
                FileSaver.saveDrawable(v.getContext(), qrcodeResId, "qrcode.png");
                break;
            case R.id.cancle:
                // Closing also starts HomeActivity only when the dialog was opened from
                // DestHelperActivity. From any other context the tap just dismisses.
                if (context instanceof DestHelperActivity) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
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
        setContentView(R.layout.dialog_qrcode);
        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIndex++;
                // Wraps after the fourth image: at 3 the increment gives 4, which resets to 0 and
                // shows the first drawable again.
                if (refreshIndex >= 4) {
                    refreshIndex = 0;
                }
                switch (refreshIndex) {
                    case 1:
                        qrcodeResId = R.drawable.ic_ccm_qrcode2;
                        break;
                    case 2:
                        qrcodeResId = R.drawable.ic_ccm_qrcode3;
                        break;
                    case 3:
                        qrcodeResId = R.drawable.ic_ccm_qrcode4;
                        break;
                    case 0:
                    default:
                        qrcodeResId = R.drawable.ic_ccm_qrcode;
                        break;
                }
                ((ImageView) findViewById(R.id.iv_qrcode)).setImageResource(qrcodeResId);
                Toast.makeText(v.getContext(), "已刷新", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
