/*
 * Runs phone login, cash-out, account cancellation and the invite row end to end, judging results
 * by toasts, whether screens finish, and Bmob rows. setUp pauses the Choreographer and initializes
 * the app before each test. Helpers advance the main looper, find a view by its exact text, query
 * one table by one field, and type into an EditText. Login reads the sent code from the BmobSMS
 * log tag and, because its work finishes on other threads, polls with real sleeps as well as
 * looper time.
 */
package com.myapp.fzdt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.myapp.fzdt.App;
import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.user.beans.cashout;
import com.myapp.fzdt.user.beans.invite;
import com.myapp.fzdt.user.beans.user;
import com.myapp.fzdt.user.login.OauthInfo;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.jiankangma.ui.CodeFragmentTest;
import com.zsl.lightning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.bmob.v3.BmobQuery;

/** The account screens as a user runs them, over the Bmob stand-in's local tables. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // With frames paused, view updates happen only when a test advances the looper through
        // idle.
        ShadowChoreographer.setPaused(true);
        // Runs before any test touches Bmob tables.
        App.getInstance().initAfterAgree();
    }

    @Test
    public void phoneLoginSendsCodeCountsDownAndSignsIn() throws Exception {
        user inviter = new user();
        inviter.setInvitecode("AB12CD");
        inviter.saveSync();
        Activity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TextView send = login.findViewById(R.id.tx_send_code);
        type(login, R.id.et_phone, "12345");
        send.performClick();
        // Five digits fail the phone check, and the test reads the resulting toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_phone, "13800000001");
        send.performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        // After a successful send, the button shows a countdown ending in the seconds suffix and
        // cannot be tapped.
        assertTrue(send.getText().toString().endsWith("秒后重新发送"));
        assertFalse(send.isClickable());
        // Sixty more seconds of looper time end the countdown and bring back the resend label.
        idle(Duration.ofSeconds(60));
        assertEquals("重新发送", send.getText().toString());

        login.findViewById(R.id.tx_login).performClick();
        // An empty code is refused before any login attempt. Typing "x" gets past that check but
        // then fails to sign in.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_VerifyCode, "x");
        login.findViewById(R.id.tx_login).performClick();
        idle(Duration.ofMillis(100));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BmobSMS");
        String sent = logs.get(logs.size() - 1).msg;
        // The code is the last six characters of the latest BmobSMS log message.
        type(login, R.id.et_VerifyCode, sent.substring(sent.length() - 6));
        type(login, R.id.et_invite, "AB12CD");
        login.findViewById(R.id.tx_login).performClick();
        // Login finishes off the main thread, so each round both advances the looper and sleeps in
        // real time. There are up to 200 rounds, about 4 seconds of sleep.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String stored = (String) CacheStore.getInstance().get("CACHE", "CACHE_USER_INFO_LOCAL", "");
        // The cached session has no plain "userid" text, which shows it is stored encrypted.
        assertFalse(stored.contains("userid"));
        OauthInfo info = SessionManager.getInstance().getUserInfo();
        // The session's userid is the objectId of the user row created for this phone.
        assertEquals(rows(user.class, "phoneNum", "13800000001").get(0).getObjectId(), info.userid);
        // The invite, saved on a worker thread: this phone, for the inviter.
        for (int i = 0; i < 100 && rows(invite.class, "phoneNum", "13800000001").isEmpty(); i++) {
            // Polls up to 100 times, 20 ms apart.
            Thread.sleep(20);
        }
        // Exactly one invite row names the inviter's objectId.
        assertEquals(1, rows(invite.class, "userId", inviter.getObjectId()).size());
    }

    @Test
    public void cashOutRefusesEmptyAccountThenSavesRequest() throws Exception {
        // A non-VIP user "u1" with a balance of 5.
        SessionManager.getInstance().saveUserInfo(new OauthInfo("u1", 5, false));
        Activity cash = CodeFragmentTest.row(CashOutActivity.class, R.id.rl_cash_out).get();
        // An empty account is refused with a toast and the screen stays open.
        cash.findViewById(R.id.tx_post).performClick();
        assertEquals("请输入正确的支付宝账号~", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.et_cash, "a@b.com");
        cash.findViewById(R.id.tx_post).performClick();
        idle(Duration.ofMillis(100));
        assertEquals("提现申请提交成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isFinishing());
        // Exactly one cashout row matches both the user and the account typed.
        assertEquals(1, new BmobQuery<cashout>().addWhereEqualTo("userId", "u1")
                .addWhereEqualTo("account", "a@b.com").findObjectsSync(cashout.class).size());
    }

    @Test
    public void cashOutFailingTwiceShowsMessageAndStays() {
        SessionManager.getInstance().saveUserInfo(new OauthInfo("u1", 5, false));
        Activity cash = CodeFragmentTest.row(CashOutActivity.class, R.id.rl_cash_out).get();
        // A folder where the table file should be: every save fails.
        assertTrue(new File(cash.getFilesDir(), "bmob/cashout.json").mkdirs());
        type(cash, R.id.et_cash, "a@b.com");
        cash.findViewById(R.id.tx_post).performClick();
        idle(Duration.ofMillis(100));
        // The failure toast appears once the save fails.
        assertEquals("申请提交失败~下次再试试", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the request can be sent again.
        assertFalse(cash.isFinishing());
    }

    @Test
    public void cancelAccountAfterConfirmDeletesRowAndSession() throws Exception {
        user account = new user();
        // saveSync gives the row the objectId that becomes the session's userid.
        account.saveSync();
        SessionManager.getInstance().saveUserInfo(new OauthInfo(account.getObjectId(), 0, false));
        Activity safe = CodeFragmentTest.row(UserSafeActivity.class, R.id.rl_user_safe).get();
        safe.findViewById(R.id.rl_safe).performClick();
        // The confirm button is found by its exact label inside the latest dialog.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle(Duration.ofMillis(100));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(user.class, "objectId", account.getObjectId()).isEmpty());
        assertNull(SessionManager.getInstance().getUserInfo());
        // A successful delete removes the row, clears the session and closes the screen.
        assertTrue(safe.isFinishing());
    }

    @Test
    public void failedAccountDeleteKeepsSession() {
        // No user row has the id "gone", so the delete fails.
        SessionManager.getInstance().saveUserInfo(new OauthInfo("gone", 0, false));
        Activity safe = CodeFragmentTest.row(UserSafeActivity.class, R.id.rl_user_safe).get();
        safe.findViewById(R.id.rl_safe).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle(Duration.ofMillis(100));
        assertEquals("注销失败，稍侯再试~", ShadowToast.getTextOfLatestToast());
        // After the failed delete, the session is kept and the user stays logged in.
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void inviteRowOpensVipForLoggedInMember() {
        SessionManager.getInstance().saveUserInfo(new OauthInfo("u1", 0, false));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // For a logged-in user, the invite row on HomeActivity starts VipActivity.
        home.findViewById(R.id.rl_invite).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        Activity vip = Robolectric.buildActivity(VipActivity.class, next).setup().get();
        View root = vip.getWindow().getDecorView();
        assertNotNull(find(root, "会员特权"));
        // Both texts must match a TextView exactly.
        assertNotNull(find(root, "1、免除广告"));
    }

    /**
     * Checks the view itself first, then its children depth first, and returns the first TextView
     * whose text equals the given text exactly. It returns null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // For a view that is not a ViewGroup the loop condition is false at once, so leaves are
        // never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> List<T> rows(Class<T> type, String key, Object value) throws Exception {
        // Runs a synchronous query with a single equality filter on the given table.
        return new BmobQuery<T>().addWhereEqualTo(key, value).findObjectsSync(type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Then a little more: a pending layout pass holds back posted answers until the next frame. */
    static void idle(Duration duration) {
        // This first call advances the clock by the requested time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
