/*
 * Checks DialogHelper's dialogs and DownloadProgressDialog, shown over an AboutUsActivity that is
 * built before each test. Buttons are found by walking the dialog window's view tree for a
 * TextView with the exact text and then clicked. One shared callback records the DialogAction it
 * receives in the pressed field, so each check resets or overwrites pressed before reading it.
 * checkConfirm opens a confirm dialog twice: once to show the negative button only dismisses it,
 * and once to show the positive button reaches the caller.
 */
package com.myapp.fzdt.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.ui.AboutUsActivity;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** DialogHelper's eight dialogs and DownloadProgressDialog, shown over a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class HelperDialogsTest {

    private Activity activity;
    /**
     * The last action the record callback received; null means no callback has run since the last
     * reset.
     */
    private DialogAction pressed;
    /**
     * One callback instance serves every dialog, so pressed always holds whichever button last
     * reached it.
     */
    private final MaterialDialog.SingleButtonCallback record = (d, which) -> pressed = which;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    private MaterialDialog shown() {
        // The latest dialog must be a MaterialDialog that is still showing. A failed cast or a
        // false isShowing means the helper showed another kind of dialog or already closed it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first search returning the first TextView whose text matches exactly, or null when
     * none does. contentEquals compares the CharSequence itself, so styled text matches too.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(MaterialDialog dialog, String button) {
        // If no view carries the text, find returns null and the click throws, which fails the
        // test.
        find(dialog.getWindow().getDecorView(), button).performClick();
    }

    /** Opens one of the confirm dialogs with the given positive callback. */
    private interface Opener {
        void open(MaterialDialog.SingleButtonCallback onPositive);
    }

    private void checkConfirm(Opener opener, String title, String content, String yes, String no) {
        // Reset so the negative click can be shown to leave the callback uncalled.
        pressed = null;
        opener.open(record);
        MaterialDialog dialog = shown();
        assertEquals(title, dialog.getTitleView().getText().toString());
        assertTrue(dialog.getContentView().getText().toString().contains(content));
        // The negative button must dismiss the dialog without calling onPositive.
        click(dialog, no);
        assertFalse(dialog.isShowing());
        assertNull(pressed);
        // The dialog is opened again because the first one was dismissed by the negative click.
        opener.open(record);
        click(shown(), yes);
        assertEquals(DialogAction.POSITIVE, pressed);
    }

    @Test
    public void confirmDialogsPassPositiveToCallerAndNegativeDismisses() {
        checkConfirm(cb -> DialogHelper.showLogoutConfirm(activity, cb), "温馨提示", "退出当前账号", "确定", "取消");
        checkConfirm(cb -> DialogHelper.showRewardClaim(activity, cb), "领取奖励", "1.00元", "去领取", "下次再说");
        checkConfirm(cb -> DialogHelper.showDeleteRowConfirm(activity, cb), "温馨提示", "删除一行数据", "确定", "取消");
        checkConfirm(cb -> DialogHelper.showCancelAccountConfirm(activity, cb), "重要提示", "注销账号", "确定", "取消");

        // The guide hands both buttons to the caller: 查看帮助 is its negative.
        DialogHelper.showAddShortcutGuide(activity, record, (d, which) -> pressed = which);
        MaterialDialog guide = shown();
        assertEquals("添加到桌面帮助", guide.getTitleView().getText().toString());
        assertTrue(guide.getContentView().getText().toString().contains("创建桌面快捷方式"));
        // 查看帮助 is routed to the second callback, which records NEGATIVE.
        click(guide, "查看帮助");
        assertEquals(DialogAction.NEGATIVE, pressed);
        // A null negative callback is accepted, and the positive button still reports POSITIVE.
        DialogHelper.showAddShortcutGuide(activity, record, null);
        click(shown(), "添加到桌面");
        assertEquals(DialogAction.POSITIVE, pressed);
    }

    @Test
    public void newUserShareCountsDownToZeroAndOpensChooser() {
        // The content shows the remaining share count, which CACHE_DEL_AD_NUM holds and which
        // defaults to 5.
        DialogHelper.showNewUserShare(activity);
        MaterialDialog dialog = shown();
        assertEquals("新用户专享福利", dialog.getTitleView().getText().toString());
        assertTrue(dialog.getContentView().getText().toString().contains("还需要分享5次"));
        // Each share decrements the counter and starts a chooser wrapping an ACTION_SEND text.
        click(dialog, "马上分享");
        assertEquals(4, CacheStore.getInstance().get("CACHE", "CACHE_DEL_AD_NUM", 5));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("推荐给你"));

        // Starting from 1, two more shares must both leave 0: the first drops it to 0 and the
        // second does not take it below 0.
        CacheStore.getInstance().put("CACHE", "CACHE_DEL_AD_NUM", 1);
        for (int i = 0; i < 2; i++) {
            DialogHelper.showNewUserShare(activity);
            click(shown(), "马上分享");
            assertEquals(0, CacheStore.getInstance().get("CACHE", "CACHE_DEL_AD_NUM", 5));
        }

        DialogHelper.showNewUserShare(activity);
        dialog = shown();
        // The dismiss button closes the dialog and leaves the counter unchanged.
        click(dialog, "下次一定");
        assertFalse(dialog.isShowing());
        assertEquals(0, CacheStore.getInstance().get("CACHE", "CACHE_DEL_AD_NUM", 5));
    }

    @Test
    public void infoSourcePickerCallsBackWithChosenItemAndRulesDismiss() {
        final CharSequence[] chosen = new CharSequence[1];
        // The callback joins position and text, so choosing 网易新闻 at position 1 yields "1网易新闻".
        DialogHelper.showInfoSourcePicker(activity, (d, view, position, text) -> chosen[0] = position + text.toString());
        MaterialDialog picker = shown();
        assertEquals("选择信息来源", picker.getTitleView().getText().toString());
        click(picker, "网易新闻");
        assertEquals("1网易新闻", chosen[0]);
        // Choosing an item also closes the picker.
        assertFalse(picker.isShowing());

        DialogHelper.showWithdrawRules(activity);
        MaterialDialog rules = shown();
        assertEquals("提现规则", rules.getTitleView().getText().toString());
        assertTrue(rules.getContentView().getText().toString().contains("满5元可随时提现"));
        click(rules, "我知道了");
        assertFalse(rules.isShowing());
    }

    @Test
    public void downloadProgressDialogShowsProgressLayout() {
        // Built directly on the activity rather than through DialogHelper. Showing it must inflate
        // a layout that has the ProgressBar pb and the downloading text.
        DownloadProgressDialog dialog = new DownloadProgressDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.pb) instanceof ProgressBar);
        assertTrue(find(dialog.getWindow().getDecorView(), "正在下载…") != null);
    }
}
