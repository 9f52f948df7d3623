/*
 * One sign-in attempt: login starts it, and release detaches it from the screen.
 */
package com.myapp.fzdt.user.login;

public interface LoginRequest {

    void login();

    /** Drops the screen and callback so a late answer goes nowhere. */
    void release();
}
