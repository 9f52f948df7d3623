/*
 * Static builders for the app's modal prompts. Each one creates a MaterialDialog from the given
 * Context, sets its buttons and shows it at once. Four confirmation prompts take their positive
 * action from the caller and only dismiss on the negative button, so the effect of a choice lives
 * in the caller. The share prompt acts on its own: it reads a remaining-share counter from
 * CacheStore and writes back a lowered value. Five builders build first, set the title to 17sp and
 * the content to 14sp, and only then show, so the sizes are in place before the dialog appears.
 */
package com.myapp.fzdt.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state. Every method is static and builds a fresh dialog on each call, so calling one
 * twice puts up two dialogs.
 */
public class DialogHelper {

    /**
     * Neither button has a handler of its own here. The caller's onNegative must open the help
     * screen that the numbered steps refer to. The caller's onPositive must perform the add, which
     * the text asks the user to retry after granting the permission.
     */
    public static void showAddShortcutGuide(Context context, MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative) {
        new MaterialDialog.Builder(context)
                .title("添加到桌面帮助")
                .content("由于系统的限制，如遇添加失败的情况。请按照以下步骤操作：\n" +
                        "1、点击【查看帮助】\n" +
                        "2、选择【权限】\n" +
                        "3、设置-允许【创建桌面快捷方式】\n" +
                        "4、设置完成，回到这里重新添加")
                .negativeText("查看帮助")
                .positiveText("添加到桌面")
                .positiveColor(ContextCompat.getColor(context, R.color.colorBlack))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(onNegative)
                .onPositive(onPositive)
                .build().show();
    }

    /**
     * A tap on the positive button lowers the stored count by one and opens a system share chooser
     * with fixed text. The count drops as soon as the chooser opens, whatever the user then does
     * in it.
     */
    public static void showNewUserShare(final Context context) {
        // Remaining shares, defaulting to 5 when nothing is stored. The cast assumes an Integer
        // was stored under this key; any other type throws ClassCastException.
        // The count is read once when the dialog opens, not when the button is tapped.
        final int delAdNum = (Integer) CacheStore.getInstance().get("CACHE", "CACHE_DEL_AD_NUM", 5);

        // 开始分享
        new MaterialDialog.Builder(context)
                .title("新用户专享福利")
                .content("分享给五位微信好友或五个微信群\n可以永久去广告。\n您目前还需要分享" + delAdNum + "次")
                .negativeText("下次一定")
                .positiveText("马上分享")
                .positiveColor(ContextCompat.getColor(context, R.color.colorBlueDark))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Because delAdNum is a snapshot taken when the dialog opened, the value
                        // written is that snapshot minus one. For example, a dialog showing 5
                        // stores 4. The clamp keeps it from going negative: a stored 0 gives -1,
                        // which is written as 0.
                        int left = delAdNum - 1;
                        if (left <= 0) left = 0;
                        CacheStore.getInstance().put("CACHE", "CACHE_DEL_AD_NUM", left);

                        // A plain-text ACTION_SEND intent, wrapped by createChooser so the user
                        // picks the receiving app from the system chooser rather than a default.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                        intent.putExtra(Intent.EXTRA_TEXT, "我正在使用【疫情地图】APP，觉得真不错，推荐给你哦~\n");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(Intent.createChooser(intent, "推荐好友"));
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * The caller's onPositive performs the logout; this method only builds and shows the prompt.
     */
    public static void showLogoutConfirm(final Context context, MaterialDialog.SingleButtonCallback onPositive) {
        // The dialog is built here rather than shown, so its title and content views can be
        // resized before it appears.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("是否要退出当前账号？")
                .negativeText("取消")
                .positiveText("确定")
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击取消
                        dialog.dismiss();
                    }
                })
                .onPositive(onPositive)
                .build();
        // getTitleView and getContentView may return null, so each view is checked before its size
        // is set. The same 17sp title and 14sp body recur in every resized prompt of this helper.
        if (materialDialog.getTitleView() != null) {
            materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        if (materialDialog.getContentView() != null) {
            materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        materialDialog.show();
    }

    /**
     * The amount in the message is fixed text, not read from any value. Only the caller's
     * onPositive performs the claim.
     */
    public static void showRewardClaim(final Context context, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("领取奖励")
                .content("恭喜您已获得邀请奖励，共计1.00元。")
                .negativeText("下次再说")
                .positiveText("去领取")
                .positiveColor(ContextCompat.getColor(context, R.color.colorBlueDark))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击取消
                        dialog.dismiss();
                    }
                })
                .onPositive(onPositive)
                .build();
        if (materialDialog.getTitleView() != null) {
            materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        if (materialDialog.getContentView() != null) {
            materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        materialDialog.show();
    }

    /**
     * The list order sets the position passed to onSelect: position 0 is the first entry and 1 the
     * second. Adding or reordering entries changes what each position means to the caller. The
     * dialog has no buttons, so onSelect alone decides what a selection does.
     */
    public static void showInfoSourcePicker(final Context context, MaterialDialog.ListCallback onSelect) {
        List items = new ArrayList();
        items.add("百度APP");
        items.add("网易新闻");
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("选择信息来源")
                .items(items)
                .itemsCallback(onSelect)
                .build();
        materialDialog.show();
    }

    /**
     * This only asks for confirmation. Which row gets deleted is known only to the caller's
     * onPositive.
     */
    public static void showDeleteRowConfirm(final Context context, MaterialDialog.SingleButtonCallback onPositive) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content("是否删除一行数据？")
                .negativeText("取消")
                .positiveText("确定")
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击取消
                        dialog.dismiss();
                    }
                })
                .onPositive(onPositive)
                .build();
        if (materialDialog.getTitleView() != null) {
            materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        if (materialDialog.getContentView() != null) {
            materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        materialDialog.show();
    }

    /**
     * Information only. The single negative button dismisses, and no callback is taken from the
     * caller.
     */
    public static void showWithdrawRules(final Context context) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("提现规则")
                .content("1、VIP用户满5元可随时提现;\n" +
                        "2、非VIP用户满5元每月15日提现;\n" +
                        "3、申请提现后1-2个工作日到账;\n" +
                        "4、严禁作弊，一经发现冻结账户。")
                .negativeText("我知道了")
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击取消
                        dialog.dismiss();
                    }
                })
                .build();
        if (materialDialog.getTitleView() != null) {
            materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        if (materialDialog.getContentView() != null) {
            materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        materialDialog.show();
    }

    /**
     * The irreversible step happens only in onPositive. The other button only dismisses.
     */
    public static void showCancelAccountConfirm(final Context context, MaterialDialog.SingleButtonCallback onPositive) {
        // Differs from showLogoutConfirm only in title and body. Colours, text sizes and
        // dismiss-on-negative are the same.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("重要提示")
                .content("注销账号是不可逆操作。\n注销账号后您将无法再使用该账号登录和使用本软件，同时您的会员权益（若有）将终止。\n您确定注销账号吗？")
                .negativeText("取消")
                .positiveText("确定")
                .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .negativeColor(ContextCompat.getColor(context, R.color.colorGaryDark))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //点击取消
                        dialog.dismiss();
                    }
                })
                .onPositive(onPositive)
                .build();
        if (materialDialog.getTitleView() != null) {
            materialDialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        if (materialDialog.getContentView() != null) {
            materialDialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        materialDialog.show();
    }

}
