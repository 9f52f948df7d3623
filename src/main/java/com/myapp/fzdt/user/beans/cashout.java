/*
 * Holds one withdrawal request as a row the Bmob SDK saves; the constructor fills every field, and
 * nothing here reads them back.
 */
package com.myapp.fzdt.user.beans;

import cn.bmob.v3.BmobObject;

/**
 * One withdrawal request: the user, the Alipay account to pay and the amount in yuan.
 */
public class cashout extends BmobObject {

    private String userId;
    private String account;
    private int amount;

    public cashout(String userId, String account, int amount) {
        this.userId = userId;
        this.account = account;
        this.amount = amount;
    }
}
