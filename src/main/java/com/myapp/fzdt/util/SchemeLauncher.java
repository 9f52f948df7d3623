/*
 * Opening a shortcut goes through launch, which may first show a consent dialog for Alipay or
 * WeChat urls, and then through open, which starts the url with ACTION_VIEW and reports through a
 * SchemeCallback. The consent flags live in CacheStore's "CACHE" file. A dialog's agree path calls
 * open, and its dismiss listener ends the launch when the flag is still unset. Without a dialog,
 * open runs at once.
 */
package com.myapp.fzdt.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.myapp.fzdt.App;
import com.myapp.fzdt.ui.dialogs.JumpAliPayDialog;
import com.myapp.fzdt.ui.dialogs.JumpWxDialog;
import com.myapp.jiankangma.beans.CityUrlScheme;

/**
 * Opens a CityUrlScheme's url in the app that handles it.
 */
public class SchemeLauncher {

    /**
     * Each caller overrides only what it needs. onFinish comes last in every case.
     */
    public abstract static class SchemeCallback {
        public void onOpened(String url) {
        }

        public void onFailed() {
        }

        public void onMessage(String msg) {
            // By default this shows a short toast on the application context, so it works whatever
            // context started the launch.
            Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show();
        }

        public void onFinish() {
        }
    }

    /**
     * What screens call: Alipay and WeChat urls first need the user's agreement to the service
     * statement, asked once and then remembered.
     */
    public static void launch(final Context context, final CityUrlScheme scheme, final SchemeCallback callback) {
        // A null scheme or url becomes the empty string, which matches neither check and goes
        // straight to open.
        String url = scheme == null || scheme.url == null ? "" : scheme.url;
        // Tested before WeChat: a url that starts with "alipay" and also contains "weixin" gets
        // the Alipay dialog.
        if (url.startsWith("alipay") && !(Boolean) CacheStore.getInstance().get("CACHE", "CACHE_AGREE_JUMP_ALIPAY", false)) {
            JumpAliPayDialog dialog = new JumpAliPayDialog(context, new JumpAliPayDialog.AgreeListener() {
                @Override
                public void onAgree() {
                    open(context, scheme, callback);
                }
            });
            dialog.setOnDismissListener(finishIfDeclined(callback, "CACHE_AGREE_JUMP_ALIPAY"));
            dialog.show();
        } else if (url.contains("weixin") && !(Boolean) CacheStore.getInstance().get("CACHE", "CACHE_AGREE_JUMP_WX", false)) {
            JumpWxDialog dialog = new JumpWxDialog(context, new JumpWxDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    open(context, scheme, callback);
                }
            });
            dialog.setOnDismissListener(finishIfDeclined(callback, "CACHE_AGREE_JUMP_WX"));
            dialog.show();
        } else {
            open(context, scheme, callback);
        }
    }

    // A declined statement still ends the launch, so a caller waiting on onFinish moves on.
    private static DialogInterface.OnDismissListener finishIfDeclined(final SchemeCallback callback, final String key) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The flag is read at dismiss time: still false means no agreement was stored, so
                // onFinish runs here; when it is set, onFinish is left to open.
                if (callback != null && !(Boolean) CacheStore.getInstance().get("CACHE", key, false)) {
                    callback.onFinish();
                }
            }
        };
    }

    /**
     * Starts the url as ACTION_VIEW in a new task (a widget's receiver context has no task).
     */
    public static void open(final Context context, CityUrlScheme scheme, SchemeCallback callback) {
        if (callback == null) {
            // A do-nothing callback, so the calls below need no null checks and messages still
            // show as toasts.
            callback = new SchemeCallback() {};
        }
        if (scheme == null) {
            callback.onFailed();
            callback.onMessage("快捷指令不存在~");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Reached only when startActivity returns; when no app handles the url, control
                // goes to the catch, which names the scheme's cityName in the message.
                callback.onOpened(scheme.url);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailed();
                callback.onMessage("未找到可以打开“" + scheme.cityName + "”的应用~");
            }
        }
        // Runs after success, after failure and for a null scheme alike.
        callback.onFinish();
    }
}
