/*
 * The Bmob account row that PhoneLoginRequest looks up by phone, or creates when none matches, and
 * whose object id, balance and member flag it copies into an OauthInfo.
 */
package com.myapp.fzdt.user.beans;

import cn.bmob.v3.BmobObject;

/**
 * One account row: the phone it signs in with, its own invite code, the red bag record and
 * balance, and whether it is a member.
 */
public class user extends BmobObject {

    /**
     * PhoneLoginRequest filters on the column "phoneNum", which is this field's name, so renaming
     * the field breaks the phone lookup.
     */
    private String phoneNum;
    private String invitecode;
    private String redbagDate;
    private int redbagCount;
    private double balance;
    private boolean vip;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getRedbagDate() {
        return redbagDate;
    }

    public void setRedbagDate(String redbagDate) {
        this.redbagDate = redbagDate;
    }

    public int getRedbagCount() {
        return redbagCount;
    }

    public void setRedbagCount(int redbagCount) {
        this.redbagCount = redbagCount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * There is no setter for vip, so the code here only reads it, and a row made with new user()
     * keeps false.
     */
    public boolean isVip() {
        return vip;
    }
}
