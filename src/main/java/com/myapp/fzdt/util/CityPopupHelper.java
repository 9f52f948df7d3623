/*
 * Builds a vertical list of five text rows in a PopupWindow and shows it below the anchor. A tap
 * on a row dismisses the popup and then calls the SelectListener method for that row with the
 * entry. The popup is focusable and has a background, so back or a tap outside closes it with no
 * callback.
 */
package com.myapp.fzdt.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.myapp.jiankangma.beans.CityUrlScheme;

import lib.common.core.listener.SelectListener;

/**
 * The action menu of one shortcut entry, shown by its anchor.
 */
public class CityPopupHelper {

    /**
     * The array position is the case number in the click switch: index 0 calls onEdit and 3 calls
     * onAddShortcut, so reordering or adding labels means changing the switch too.
     */
    private static final String[] ITEMS = {"编辑", "分享", "删除", "添加到桌面", "置顶"};

    public static void show(Context context, View anchor, final CityUrlScheme item, final int index, final SelectListener listener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        final PopupWindow popupWindow = new PopupWindow(content,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 20 dp and 10 dp are turned into pixels once and shared by every row.
        int paddingH = DensityUtil.dp2px(context, 20);
        int paddingV = DensityUtil.dp2px(context, 10);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied to a final for the anonymous listener, since the loop variable i changes.
            final int which = i;
            TextView textView = new TextView(context);
            textView.setText(ITEMS[i]);
            textView.setTextSize(15);
            textView.setTextColor(Color.BLACK);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Only edit passes the index; the other actions get the entry alone.
                    switch (which) {
                        case 0:
                            listener.onEdit(item, index);
                            break;
                        case 1:
                            listener.onShare(item);
                            break;
                        case 2:
                            listener.onDelete(item);
                            break;
                        case 3:
                            listener.onAddShortcut(item);
                            break;
                        case 4:
                            listener.onMoveToTop(item);
                            break;
                    }
                }
            });
            content.addView(textView);
        }

        // A background lets a tap outside dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(DensityUtil.dp2px(context, 4));
        popupWindow.showAsDropDown(anchor);
    }
}
