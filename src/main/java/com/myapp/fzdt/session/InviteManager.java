/*
 * Records on the Bmob backend that a phone number was invited by the owner of an invite code, and
 * makes new six-character codes. sendInvite does all its network work on a new thread: it stops if
 * the number already has an invite record or the code matches no user, otherwise it saves an
 * invite linking the code owner's object id, the code, the phone number and this device's Android
 * ID. Callers get no result either way.
 */
package com.myapp.fzdt.session;

import android.provider.Settings;

import cn.bmob.v3.BmobQuery;

import com.myapp.fzdt.App;
import com.myapp.fzdt.user.beans.invite;
import com.myapp.fzdt.user.beans.user;

import java.util.List;
import java.util.Random;

public class InviteManager {

    private static InviteManager inviteManager = null;

    private InviteManager() {

    }

    public static InviteManager getInstance() {

        if (null == inviteManager) {
            synchronized (InviteManager.class) {
                if (null == inviteManager) {
                    inviteManager = new InviteManager();
                }
            }
        }

        return inviteManager;
    }

    public void sendInvite(String inviteCode, String phoneNum, boolean retry) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    //该手机号是否已被邀请
                    BmobQuery<invite> query = new BmobQuery<invite>();
                    query.addWhereEqualTo("phoneNum", phoneNum);
                    List<invite> list = query.findObjectsSync(invite.class);
                    //已经存在，无法录入
                    if (null != list && !list.isEmpty())
                        return;

                    //邀请码所属用户是否存在
                    BmobQuery<user> userQuery = new BmobQuery<user>();
                    userQuery.addWhereEqualTo("invitecode", inviteCode);
                    List<user> users = userQuery.findObjectsSync(user.class);
                    //不存在，无效邀请
                    if (null == users || users.isEmpty())
                        return;


                    // Only the first matching user is credited when several share the code.
                    String userId = users.get(0).getObjectId();

                    String deviceId = getAndroidId();


                    invite newInvite = new invite(userId, inviteCode, phoneNum, deviceId);

                    newInvite.saveSync();

                } catch (Exception e) {

                    e.printStackTrace();

                    // A thrown failure re-runs the whole check once on a fresh thread, with retry
                    // false so it cannot loop; the early returns above never retry.
                    if (retry)
                        sendInvite(inviteCode, phoneNum, false);
                }

            }
        }).start();


    }


    public String getAndroidId() {
        return Settings.Secure.getString(App.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public String generateInviteCode() {

        Random random = new Random();

        String code = "";

        String num = "0123456789";
        String letters = "ABCDEFGHIJKLMNPQRSTUVWXY";

        int max = 4;

        for (int i = 0; i < 6; i++) {
            // Each position is a coin flip between a letter and a digit, but once four digits are
            // used letters are forced, so a code holds at most four digits; flips giving digits at
            // positions 0–3 leave positions 4 and 5 as letters.
            if (!random.nextBoolean() || max <= 0) {
                code += letters.charAt(random.nextInt(letters.length()));
            } else {
                code += num.charAt(random.nextInt(num.length()));
                max--;
            }
        }

        return code;


    }


}
