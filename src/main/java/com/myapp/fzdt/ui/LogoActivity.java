/*
 * Splash screen that holds startup until the user accepts the privacy terms, then either shows a
 * splash ad or opens HomeActivity after a short delay. initData checks the stored agreement flag
 * and, once the terms are agreed, calls init, which picks between the ad and the delayed jump. The
 * ad callbacks, onPause and onResume all share the adReady flag, so home opens only after the ad
 * has ended and this screen is in the foreground.
 */
package com.myapp.fzdt.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.app.ads.AdManager;

import com.myapp.fzdt.App;
import com.myapp.fzdt.session.SessionManager;
import com.myapp.fzdt.ui.dialogs.PrivacyDialog;
import com.myapp.fzdt.util.AppStatus;
import com.myapp.fzdt.util.CacheStore;
import com.zsl.lightning.R;

public class LogoActivity extends BaseActivity {

    private TextView skipText;
    private ViewGroup splashContainer;
    public boolean adReady = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logo;
    }

    private void onPrivacyAgreed() {
        init();
    }

    /**
     * Members never see an ad, and others see one only when AppStatus.isEnabled(true) also
     * holds. Without an ad, home opens after a fixed 500 ms.
     */
    private void init() {
        if (AppStatus.isEnabled(true) && !SessionManager.getInstance().isVip()) {
            showSplashAd();
        } else {
            jumpToHomeAfter(500);
        }
    }

    private void showSplashAd() {
        AdManager.getInstance().getSplashAd().show(this, splashContainer, skipText, new AdManager.SplashAdListener() {
            @Override
            public void onAdFinished(long millisUntilFinished) {
                jumpWhenReady();
            }

            @Override
            public void onAdShown() {
                findView(R.id.tx_ad_logo).setVisibility(View.VISIBLE);
            }
        });
    }

    // Goes home on the second call only, so the ad end and the resume of this screen both have to happen
    private void jumpWhenReady() {
        // Example: if the ad ends while the screen is visible, onResume has already set adReady to
        // true, so home opens at once. If the screen is paused during the ad, onPause clears the
        // flag and the ad's end only sets it again. The next onResume then sees true and calls
        // back here to jump.
        if (adReady) {
            jumpToHomeAfter(0);
        } else {
            adReady = true;
        }
    }

    @Override
    public void initData() {
        // The flag defaults to false when it is absent, so the first launch always shows
        // PrivacyDialog. App.initAfterAgree runs only in the dialog path, and it runs before init.
        if (!(boolean) CacheStore.getInstance().get("CACHE", "CACHE_USER_AGREE", false)) {
            new PrivacyDialog(this, new PrivacyDialog.OnAgreeListener() {
                @Override
                public void onAgree() {
                    App.getInstance().initAfterAgree();
                    onPrivacyAgreed();
                }
            }).show();
        } else {
            onPrivacyAgreed();
        }
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        splashContainer = findViewById(R.id.splash_container);
        skipText = findViewById(R.id.txSkip);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes BACK and HOME key events, so super.onKeyDown never handles them
        // on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adReady) {
            jumpWhenReady();
        }
        adReady = true;
    }

    private void jumpToHomeAfter(long delay) {
        // Handler() binds to the calling thread's Looper, and even a delay of 0 posts the jump to
        // a later loop turn. finish() removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LogoActivity.this, HomeActivity.class));
                finish();
            }
        }, delay);
    }
}
