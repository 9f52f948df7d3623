/*
 * A frameless dialog that only shows the dialog_progress layout; it holds no progress state and
 * updates nothing itself.
 */
package com.myapp.fzdt.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.zsl.lightning.R;

public class DownloadProgressDialog extends Dialog {
    public DownloadProgressDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_NoFrame_Shadow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
