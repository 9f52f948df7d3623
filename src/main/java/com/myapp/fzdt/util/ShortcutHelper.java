/*
 * Pins a launcher shortcut whose intent carries the scheme JSON to DestHelperActivity, and shows a
 * toast when the launcher refuses.
 */
package com.myapp.fzdt.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.myapp.fzdt.ui.DestHelperActivity;

public class ShortcutHelper {

    /**
     * Asks the launcher to pin a shortcut that opens the scheme (json) through DestHelperActivity.
     */
    public static void addShortcut(Context context, String label, String json, int icon) {
        Intent intent = new Intent(context, DestHelperActivity.class);
        // Android rejects shortcut intents that have no action.
        intent.setAction("com.zsl.lightning.action.dest");
        intent.putExtra("EXTRA_URL_SCHEME", json);

        // The id comes only from the JSON, so pinning the same scheme again reuses the same id.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "dest_" + json.hashCode())
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, icon))
                .setIntent(intent)
                .build();
        // False means the launcher cannot pin; with a null callback, success is not reported.
        if (!ShortcutManagerCompat.requestPinShortcut(context, info, null)) {
            Toast.makeText(context, "当前桌面不支持添加快捷方式", Toast.LENGTH_SHORT).show();
        }
    }
}
