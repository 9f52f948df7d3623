/*
 * Receives a login's progress text and then its outcome: success with the account, failure or
 * cancel.
 */
package com.myapp.fzdt.user.login;

public interface LoginCallback {

    void onLoginProgress(String message);

    void onLoginSuccess(OauthInfo oauthInfo);

    void onLoginFailed();

    void onLoginCancel();
}
