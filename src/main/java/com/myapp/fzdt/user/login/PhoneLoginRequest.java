/*
 * Runs a phone sign-in in three steps: BmobSMS checks the SMS code, a worker thread then looks up
 * or saves the user row with blocking calls, and answer posts the outcome to the UI thread. The
 * progress text goes out first, and each outcome ends in onLoginSuccess or onLoginFailed. release
 * clears the activity and the callback, and answer checks both, so a screen closed mid-login gets
 * no call.
 */
package com.myapp.fzdt.user.login;

import android.app.Activity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.myapp.fzdt.session.InviteManager;
import com.myapp.fzdt.user.beans.user;

import java.util.List;

/**
 * Signs in with a phone number and its SMS code: checks the code, then finds the account of
 * that phone or opens a new one with a fresh invite code.
 */
public class PhoneLoginRequest implements LoginRequest {

    private Activity activity;
    private LoginCallback callback;
    private final String phone;
    private final String code;

    public PhoneLoginRequest(Activity activity, LoginCallback callback, String phone, String code) {
        this.activity = activity;
        this.callback = callback;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void login() {
        // This uses callback directly, so login has to be called before release.
        callback.onLoginProgress("登录中...");
        BmobSMS.verifySmsCode(phone, code, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    answer(null);
                    return;
                }
                // The lookup and the save below block, so they run on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        answer(findOrCreateUser());
                    }
                }).start();
            }
        });
    }

    /** Runs off the main thread; null when the query or the save fails. */
    private OauthInfo findOrCreateUser() {
        try {
            BmobQuery<user> query = new BmobQuery<user>();
            query.addWhereEqualTo("phoneNum", phone);
            List<user> users = query.findObjectsSync(user.class);

            user account;
            // When several rows share the phone, the first one returned is used.
            if (users != null && !users.isEmpty()) {
                account = users.get(0);
            } else {
                // A new row starts with balance 0 and vip false, so a first login reports those
                // values.
                account = new user();
                account.setPhoneNum(phone);
                account.setInvitecode(InviteManager.getInstance().generateInviteCode());
                account.saveSync();
            }
            return new OauthInfo(account.getObjectId(), account.getBalance(), account.isVip());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void answer(final OauthInfo info) {
        // Copied to a local so that a release racing this call cannot null it between the check
        // and runOnUiThread.
        final Activity target = activity;
        if (target == null) {
            return;
        }
        target.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because release may run after the post and
                // before this runs.
                if (callback == null) {
                    return;
                }
                if (info != null) {
                    callback.onLoginSuccess(info);
                } else {
                    callback.onLoginFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        activity = null;
        callback = null;
    }
}
