// Stand-in for the cloud backend SDK's SMS sign-in (cn.bmob.v3), which can't be had here: the "sent" code is kept in memory and written to the log.
package cn.bmob.v3;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobSMS {

    private static final Map<String, String> codes = new HashMap<>();
    private static int smsId = 0;

    /** Makes a six-digit code for the phone (the template is not used) and answers an sms id. */
    public static void requestSMSCode(String phone, String template, final QueryListener<Integer> listener) {
        final int id;
        String code = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        synchronized (codes) {
            codes.put(phone, code);
            id = ++smsId;
        }
        Log.i("BmobSMS", "验证码 " + phone + ": " + code);
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
            }
        });
    }

    /** Answers no error when the code is the last one made for the phone; a code works once. */
    public static void verifySmsCode(String phone, String code, final UpdateListener listener) {
        final boolean ok;
        synchronized (codes) {
            ok = code != null && code.equals(codes.get(phone));
            if (ok) codes.remove(phone);
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(ok ? null : new BmobException(207, "验证码错误"));
            }
        });
    }
}
