// Stand-in for the cloud backend SDK (cn.bmob.v3), which can't be had here: each table is a JSON array file in the app's files folder (files/bmob/<table>.json).
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class Bmob {

    static final Gson gson = new Gson();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;

    /** The app key is not used: the tables are local. */
    public static void initialize(Context context, String appKey) {
        Bmob.context = context.getApplicationContext();
    }

    /** The time now, in seconds. */
    public static void getServerTime(final QueryListener<Long> listener) {
        final long seconds = System.currentTimeMillis() / 1000L;
        post(new Runnable() {
            @Override
            public void run() {
                listener.done(seconds, null);
            }
        });
    }

    /** Callbacks go to the main thread. */
    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    // Callers hold the Bmob.class lock around read-change-write.
    static JsonArray read(String table) throws BmobException {
        File file = file(table);
        if (!file.exists()) return new JsonArray();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new BmobException(9015, e.getMessage());
        }
    }

    static void write(String table, JsonArray rows) throws BmobException {
        File file = file(table);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(rows, writer);
        } catch (IOException e) {
            throw new BmobException(9015, e.getMessage());
        }
    }

    private static File file(String table) throws BmobException {
        if (context == null) throw new BmobException(9002, "Bmob not initialized");
        return new File(new File(context.getFilesDir(), "bmob"), table + ".json");
    }
}
