/*
 * The account fields a login hands on: the object id, the balance and the member flag, filled by
 * PhoneLoginRequest from the user row.
 */
package com.myapp.fzdt.user.login;

/**
 * The signed-in account as the app keeps it (SessionManager stores it as JSON).
 */
public class OauthInfo {

    public String userid;
    public double balance;
    public boolean isVip;

    public OauthInfo(String userid, double balance, boolean isVip) {
        this.userid = userid;
        this.balance = balance;
        this.isVip = isVip;
    }
}
