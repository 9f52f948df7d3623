/*
 * Submits a cash-out request using the account text the user typed. The Post button checks that
 * the field is non-empty and builds a cashout record with the current session's user id.
 * saveCashOut then saves it to the Bmob backend asynchronously, retrying once before reporting
 * failure, and on success the screen closes.
 */
package com.myapp.fzdt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.user.beans.cashout;
import com.zsl.lightning.R;

public class CashOutActivity extends BaseActivity implements View.OnClickListener{

    private EditText cashEdit;
    private TextView postView;



    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText("提现申请");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);

        cashEdit = findView(R.id.et_cash);
        postView = findView(R.id.tx_post);

        postView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String cashCount = cashEdit.getText().toString();
        switch (view.getId()){
            case R.id.tx_post:
                // Only emptiness is checked; any non-empty text is sent as the account.
                if(TextUtils.isEmpty(cashCount)){
                    Toast.makeText(this, "请输入正确的支付宝账号~", Toast.LENGTH_SHORT).show();
                    return;
                }
                cashout request = new cashout(SessionManager.getInstance().getUserInfo().userid,cashCount,5);
                saveCashOut(request,true);
                break;
        }
    }

    /*保存提现申请，失败时可再试一次*/
    private void saveCashOut(final cashout cashOut,final boolean needTryAgain){
        // save is asynchronous; done is called later, with a null exception on success.
        cashOut.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if(e == null){
                    Toast.makeText(CashOutActivity.this, "提现申请提交成功~", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    if(needTryAgain){
                        // The first failure resends the same object once with retries disabled, so
                        // at most two attempts are made.
                        saveCashOut(cashOut,false);
                    }else{
                        // On the final failure, a message starting with the unique-index error
                        // text means a request already exists, so the user is told not to
                        // resubmit.
                        if(e.getMessage().startsWith("unique index cannot has duplicate value")){
                            Toast.makeText(CashOutActivity.this, "已提交申请，无需重复提交~", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(CashOutActivity.this, "申请提交失败~下次再试试", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashout;
    }
}
