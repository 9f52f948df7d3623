/*
 * Account-security screen with a single action: after a confirmation dialog, it deletes the
 * signed-in user's account on the Bmob backend. The local session is cleared only once the backend
 * confirms the delete, so a failed request leaves the user signed in and on this screen.
 */
package com.myapp.fzdt.ui;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.ui.dialogs.DialogHelper;
import com.myapp.fzdt.user.beans.user;
import com.zsl.lightning.R;

public class UserSafeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_safe;
    }

    @Override
    public void initData() {
        titleView.setText("账号安全");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void initView() {
        setClickListeners(this, R.id.rl_safe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_safe:
                // The delete runs only inside the callback given to showCancelAccountConfirm.
                DialogHelper.showCancelAccountConfirm(this, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A new user object with only its objectId set is enough to address the
                        // record for delete. getUserInfo() is dereferenced without a check, so
                        // this path expects a signed-in session.
                        user user = new user();
                        user.setObjectId(SessionManager.getInstance().getUserInfo().userid);
                        user.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    SessionManager.getInstance().clearUserInfo();
                                    Toast.makeText(UserSafeActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(UserSafeActivity.this, "注销失败，稍侯再试~", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }
}
