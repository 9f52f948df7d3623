/*
 * Keeps the logged-in user's OauthInfo as encrypted JSON in CacheStore and derives login and VIP
 * state from it. saveUserInfo serializes then encrypts, getUserInfo reverses that, and isLoggedIn
 * and isVip only check its result, so every call re-reads and decrypts the cache.
 */
package com.myapp.fzdt.session;

import android.text.TextUtils;

import com.myapp.fzdt.user.login.OauthInfo;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.CryptoUtil;
import com.myapp.fzdt.util.GsonUtils;

public class SessionManager {

    private static SessionManager sessionManager = null;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (sessionManager == null) {
            synchronized (SessionManager.class) {
                if (sessionManager == null) {
                    sessionManager = new SessionManager();
                }
            }
        }

        return sessionManager;
    }

    public void clearUserInfo() {
        // Storing an empty string rather than removing the key is enough to log out, since
        // getUserInfo treats an empty value as no user.
        CacheStore.getInstance().put("CACHE", "CACHE_USER_INFO_LOCAL", "");
    }

    public OauthInfo getUserInfo() {

        String encrypted = (String) CacheStore.getInstance().get("CACHE",
                "CACHE_USER_INFO_LOCAL", "");
        OauthInfo info = null;

        if (!TextUtils.isEmpty(encrypted)) {
            String userInfoStr = encrypted;

            try {
                // If decryption throws, the raw stored string is parsed instead, which matches
                // saveUserInfo storing plain JSON when encryption fails.
                userInfoStr = CryptoUtil.decrypt(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }

            info = (OauthInfo) GsonUtils.getInstance().fromJson(userInfoStr, OauthInfo.class);
        }

        return info;
    }

    public boolean isLoggedIn() {
        return getUserInfo() != null;
    }

    public boolean isVip() {

        if (isLoggedIn()) {
            return getUserInfo().isVip;
        }

        return false;

    }

    public boolean needsVipRefresh() {
        return (Boolean) CacheStore.getInstance().get("CACHE", "CACHE_VIP_REUPDATA_LOCAL", false);
    }

    public void saveUserInfo(OauthInfo info) {
        String str = GsonUtils.getInstance().toJson(info);

        try {
            str = CryptoUtil.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CacheStore.getInstance().put("CACHE", "CACHE_USER_INFO_LOCAL", str);
    }

}
