/*
 * Signs a user in with a phone number and an SMS code, then records an optional invite code. The
 * send button validates the number and asks the backend to send a code; only on success does it
 * start a 60 s countdown that keeps the button disabled. The login button validates again and
 * hands the phone and code to PhoneLoginRequest, which reports back through this class's
 * LoginCallback methods. On success the session is saved, the request is released, the invite is
 * sent and the screen finishes with RESULT_OK.
 */
package com.myapp.fzdt.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.myapp.fzdt.App;
import com.myapp.fzdt.session.InviteManager;
import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.user.login.LoginCallback;
import com.myapp.fzdt.user.login.LoginRequest;
import com.myapp.fzdt.user.login.OauthInfo;
import com.myapp.fzdt.user.login.PhoneLoginRequest;
import com.zsl.lightning.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    private SmsCountDownTimer countDownTimer;
    private int countdownSeconds = 60;//默认倒数60秒

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private TextView loginView;
    private EditText inviteEdit;

    private LoginRequest loginRequest;


    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void initData() {

    }

    /**
     * 正则表达式匹配手机号码
     */
    private boolean isValidPhone(String phone) {
        // Accepts either 11 digits starting with 1, or a 0-prefixed number with a 10, a 2x or a
        // three-digit area part followed by 7 or 8 digits. Example: 13800000000 matches the first
        // branch, and 01012345678 is 0, then 10, then eight digits. The pattern is compiled again
        // on every call.
        String pattern = "^((1\\d{10})|(0(10|2[0-5789]|\\d{3})\\d{7,8}))$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetSendButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, so 59400 ms left shows 59.
            sendCodeView.setText(getResources().getString(R.string.usu_verfity_code_wait, millisUntilFinished / 1000));
        }
    }

    /**
     * 点击按钮开始倒数
     */
    private void startCountdown() {
        // The timer is built once and then reused, and start() runs it again from the full 60000
        // ms (60 × 1000). The button stays unclickable until onFinish.
        if (countDownTimer == null) {
            countDownTimer = new SmsCountDownTimer(countdownSeconds * 1000, 1000);
        }
        countDownTimer.start();
        sendCodeView.setClickable(false);
    }

    /**
     * 重置获取验证码按钮
     */
    private void resetSendButton() {
        sendCodeView.setClickable(true);
        sendCodeView.setText("重新发送");
    }

    @Override
    public void initView() {
        titleView.setText("手机验证码登录");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
        phoneEdit = findView(R.id.et_phone);
        codeEdit = findView(R.id.et_VerifyCode);
        inviteEdit = findView(R.id.et_invite);
        sendCodeView = findView(R.id.tx_send_code);
        loginView = findView(R.id.tx_login);

        sendCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        switch (v.getId()) {
            case R.id.tx_send_code:
                if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // One of two SMS template names is chosen by whether the app_name string starts
                // with a fixed prefix. The countdown starts only in the success branch, so after a
                // failed send the button stays usable.
                BmobSMS.requestSMSCode(phone, getString(com.umeng.umzid.R.string.app_name).startsWith("电子公交卡") ? "BUS_HUAWEI" : "BUS_vivo", new QueryListener<Integer>() {
                    @Override
                    public void done(Integer smsId, BmobException e) {
                        if (e == null) {
                            Toast.makeText(PhoneLoginActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                            startCountdown();
                        } else {
                            Toast.makeText(PhoneLoginActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.tx_login:
                if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is only checked for being non-empty; this class validates nothing else
                // about it.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This activity serves as both the context and the callback. The request is kept
                // in a field so that onLoginSuccess can release it.
                loginRequest = new PhoneLoginRequest(this, this, phone, code);
                loginRequest.login();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // onFinish is called by hand to restore the button text. cancel then stops pending
            // ticks that would otherwise touch the views after destroy.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoginProgress(String message) {

    }

    @Override
    public void onLoginSuccess(OauthInfo oauthInfo) {
        SessionManager.getInstance().saveUserInfo(oauthInfo);
        setResult(Activity.RESULT_OK);
        if (loginRequest != null) {
            loginRequest.release();
            loginRequest = null;
        }
        // 发送邀请
        String inviteCode = inviteEdit.getText().toString();
        // Both fields are read when login succeeds. An empty invite code is passed on as it is,
        // along with whatever phone text the field holds at that moment.
        String phone = phoneEdit.getText().toString();
        InviteManager.getInstance().sendInvite(inviteCode, phone, true);
        finish();
    }

    @Override
    public void onLoginFailed() {
        Toast.makeText(App.getInstance(), R.string.login_faild, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoginCancel() {

    }
}
