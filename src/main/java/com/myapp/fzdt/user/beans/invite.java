/*
 * A Bmob row recording one use of an invite code, with an empty constructor, one that fills all
 * four fields, and no getters.
 */
package com.myapp.fzdt.user.beans;

import cn.bmob.v3.BmobObject;

/**
 * One accepted invitation: the inviting user, the code used, and the invited phone and device.
 */
public class invite extends BmobObject {

    private String userId;
    private String inviteCode;
    private String phoneNum;
    private String deviceId;

    public invite() {
    }

    public invite(String userId, String inviteCode, String phoneNum, String deviceId) {
        this.userId = userId;
        this.inviteCode = inviteCode;
        this.phoneNum = phoneNum;
        this.deviceId = deviceId;
    }
}
