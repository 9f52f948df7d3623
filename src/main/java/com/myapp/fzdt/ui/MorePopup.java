/*
 * Shows a small dropdown menu near an anchor view, with delete-ad, feedback and share actions plus
 * a shake toggle. show inflates the menu and wires each action to the MoreListener, dismissing the
 * popup after each one. It dims the host Activity window to 0.7 alpha, and the dismiss listener
 * restores full alpha. The shake switch reads and writes the boolean CACHE_SHAKE entry in
 * CacheStore and starts or stops ShakeHelper to match. The context passed in must be an Activity,
 * because setWindowAlpha casts it.
 */
package com.myapp.fzdt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Switch;

import lib.common.core.listener.MoreListener;
import lib.common.core.sensor.ShakeHelper;

import com.myapp.fzdt.App;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.DensityUtil;
import com.myapp.fzdt.util.ScreenUtil;
import com.zsl.lightning.R;

public class MorePopup {

    /**
     * Changes the alpha of the whole Activity window, not the popup. FLAG_DIM_BEHIND is added on
     * each call and is not cleared here.
     */
    private static void setWindowAlpha(Context context, float alpha){
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    public static void show(Context context, View target, MoreListener listener) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_rmore,null);
        // The popup has a fixed size of 170 by 95 dp and is focusable (the true argument), so it
        // takes input focus while shown.
        PopupWindow popupWindow = new PopupWindow(view,
                DensityUtil.dp2px(App.appContext, 170f),
                DensityUtil.dp2px(App.appContext,95f),
                true);


        Switch switchShake = view.findViewById(R.id.switchShake);
        view.findViewById(R.id.rmore_delad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteAd();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rmore_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedback();
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.rmore_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
                popupWindow.dismiss();
            }
        });

        // The stored value seeds the switch. The click handler rereads the store instead of
        // trusting the widget's toggled state, flips it, then forces the switch to match the new
        // stored value.
        boolean needShake = (boolean)CacheStore.getInstance().get("CACHE","CACHE_SHAKE",false);
        switchShake.setChecked(needShake);
        switchShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = (boolean)CacheStore.getInstance().get("CACHE","CACHE_SHAKE",false);
                b = !b;
                switchShake.setChecked(b);
                CacheStore.getInstance().put("CACHE","CACHE_SHAKE",b);
                if (b)
                    ShakeHelper.getInstance(context).start();
                else
                    ShakeHelper.getInstance(context).stop();

            }
        });

        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(context,1f);
            }
        });

        // A background drawable is set on both branches; the two-argument getDrawable exists from
        // API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(App.appContext.getResources().getDrawable(R.color.colorGaryLight, null));
        } else {
            popupWindow.setBackgroundDrawable(App.appContext.getResources().getDrawable(R.color.colorGaryLight));
        }

        // Dimming happens before showAtLocation, and only the dismiss listener above undoes it.
        setWindowAlpha(context,0.7f);

        int[] location = computePosition(target, view);
        // The x from computePosition is replaced so the popup's right edge sits 20 px in from the
        // screen's right edge. If 170 dp converts to 510 px on a 1080 px screen, x = 1080 - 510 -
        // 20 = 550. The y is pushed a further 35 px from the anchor.
        location[0] = ScreenUtil.getScreenWidth(App.appContext) - DensityUtil.dp2px(App.appContext, 170f) - 20;
        location[1] = location[1] + 30 + 5;
        popupWindow.showAtLocation(target, Gravity.START | Gravity.TOP, location[0], location[1]);

    }

    /**
     * 计算弹出位置
     *
     * @param anchorView  锚点View
     * @param contentView 被测量的View
     * @return 计算出来的位置
     */
    private static int[] computePosition(View anchorView, View contentView) {
        int[] location = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        // 获取锚点View的高
        int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高宽
        int screenHeight = ScreenUtil.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtil.getScreenWidth(anchorView.getContext());

        // 测量contentView
        contentView.measure(0,0);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLocation[1] - anchorHeight < contentHeight);
        // Measuring with (0, 0) gives the content's unconstrained size. Both branches put x at
        // screen width minus content width. y goes just above the anchor when the space below it
        // is smaller than the content height, otherwise just below the anchor.
        if (isNeedShowUp) {
            location[0] = (screenWidth - contentWidth);
            location[1] = anchorLocation[1] - contentHeight;
        } else {
            location[0] = (screenWidth - contentWidth);
            location[1] = anchorLocation[1] + anchorHeight;
        }
        return location;
    }



}
