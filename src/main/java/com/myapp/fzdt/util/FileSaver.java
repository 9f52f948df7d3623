/*
 * Renders a drawable resource to a bitmap, writes it as a PNG into the app's own pictures folder,
 * and shows a toast with the path or a failure.
 */
package com.myapp.fzdt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;

public class FileSaver {

    /**
     * Draws the drawable into a bitmap and writes it as PNG into the app's pictures folder.
     */
    public static void saveDrawable(Context context, int resId, String fileName) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // Drawables with no size, such as a plain color, report -1, so they are drawn at 512
            // by 512.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 512;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 512;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without bounds the drawable covers 0 by 0 and draws nothing.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

            // A file of the same name is overwritten, and this app-specific folder needs no
            // storage permission.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(context, "已保存到：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
