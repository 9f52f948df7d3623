/*
 * Grants a logged-in user at most one small random cash reward per calendar day taken from server
 * time. distribute first gets the Bmob server time and formats it as a day string, then on a
 * background thread loads the user record, compares that string with the stored reward date, adds
 * the reward to the balance, saves the user to the backend and to the cached session, and reports
 * the amount. Every failure or repeat claim is reported as 0.0 through the same callback.
 */
package com.myapp.fzdt.session;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.myapp.fzdt.user.beans.user;
import com.myapp.fzdt.user.login.OauthInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class RedBagManager {
    private static RedBagManager redBagManager = null;

    private RedBagManager() {}

    public static RedBagManager getInstance() {
        if (redBagManager == null) {
            synchronized (RedBagManager.class) {
                if (redBagManager == null) {
                    redBagManager = new RedBagManager();
                }
            }

        }

        return redBagManager;
    }

    public void distribute(final RewardCallback callback) {

        // When not logged in, the callback runs at once on the caller's thread, before any network
        // call.
        if (!SessionManager.getInstance().isLoggedIn()) {
            callback.onReward(0.0);
            return;
        }

        //取云服务器时间
        Bmob.getServerTime(new QueryListener<Long>() {
            @Override
            public void done(Long serverTime, BmobException e) {

                if (null != e) {
                    callback.onReward(0.0);
                    return;
                }

                // The server time is multiplied by 1000, so it is taken as seconds; the formatter
                // uses the device's default time zone to decide the day.
                final String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(serverTime * 1000L));

                //开始发红包
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            //先取用户数据
                            BmobQuery<user> query = new BmobQuery<>();
                            query.addWhereEqualTo("objectId", SessionManager.getInstance().getUserInfo().userid);
                            //执行查询方法
                            List<user> users = query.findObjectsSync(user.class);
                            // An empty result throws here and ends up in the catch as a 0.0
                            // reward.
                            final user user = users.get(0);

                            // Matching strings mean today's reward was already taken.
                            if (!date.equals(user.getRedbagDate())) {

                                double random;

                                //累计领取10次及以上，红包额度较小
                                if (user.getRedbagCount() >= 10) {
                                    random = randomReward(10);
                                } else {
                                    //红包额度较大
                                    random = randomReward(20);
                                }

                                //保存领取时间,并更新余额
                                user.setRedbagDate(date);
                                user.setRedbagCount(user.getRedbagCount() + 1);

                                //保存到云服务器
                                user.setBalance(Double.parseDouble(String.format(Locale.US, "%.2f",(user.getBalance() + random))));
                                // The balance above was rounded to two decimals through a
                                // US-locale format, e.g. 1.234 + 0.05 gives 1.28. The backend
                                // update runs asynchronously, so the callback below can fire
                                // before the server has the new balance; the cached session copy
                                // is updated synchronously first.
                                saveUser(user, true);

                                final OauthInfo userInfo = SessionManager.getInstance().getUserInfo();
                                userInfo.balance = user.getBalance();
                                SessionManager.getInstance().saveUserInfo(userInfo);

                                //回调（在保存之后，余额显示才能读到新余额）
                                callback.onReward(random);

                            } else {
                                //回调
                                callback.onReward(0.0);

                                //错误，多次领取
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onReward(0.0);
                        }
                    }
                }).start();

            }
        });

    }

    public interface RewardCallback {
        void onReward(double money);
    }

    private void saveUser(final user user, final boolean retry) {

        if (null == user)
            return;

        // One retry on failure: the nested call passes retry false, so a second failure is dropped
        // without notice.
        user.update(user.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (null != e && retry) {
                    saveUser(user, false);
                }
            }
        });

    }

    //随机红包金额，VIP用户翻倍
        private double randomReward(int div) {
        Random random = new Random();
        // nextInt(div) gives 0 to div-1, so the base reward runs from 0.01 to div×0.01: up to 0.10
        // for div 10 and 0.20 for div 20; VIP doubles it, e.g. a draw of 7 gives 0.08, then 0.16.
        double max = (random.nextInt(div) + 1) * 0.01;

        if (SessionManager.getInstance().isVip()) {
            max *= 2;
        }

        return max;
    }

}
