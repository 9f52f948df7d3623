/*
 * Item decoration that makes room under every row in getItemOffsets and fills that gap with a
 * rectangle in onDraw. The rectangle runs from the list's left padding plus an inset to the list's
 * right padding. TitleAttributes supplies the height and inset, converted from dp once, and the
 * colour that the paint takes in the constructor.
 */
package com.myapp.fzdt.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.myapp.fzdt.util.DensityUtil;

/**
 * Draws a thin divider under every row of a vertical list.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    private final TitleAttributes attributes;
    private final Paint paint = new Paint();

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        // The colour is copied into the paint once, so changing attributes.dividerColor afterwards
        // does not affect this decoration.
        paint.setColor(attributes.dividerColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, attributes.dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + attributes.dividerPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The gap starts at the child's bottom edge, where getItemOffsets reserved
            // dividerHeight pixels, so the rectangle covers the gap exactly.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + attributes.dividerHeight, paint);
        }
    }

    public static class TitleAttributes {
        int dividerHeight;
        int dividerPaddingLeft;
        int dividerColor = Color.parseColor("#E5E5E5");

        public TitleAttributes(Context context) {
            // If dp2px rounds 0.5dp down to 0 on a low-density screen, Math.max keeps a 1-pixel
            // line instead of none.
            dividerHeight = Math.max(1, DensityUtil.dp2px(context, 0.5f));
            dividerPaddingLeft = DensityUtil.dp2px(context, 15);
        }
    }
}
