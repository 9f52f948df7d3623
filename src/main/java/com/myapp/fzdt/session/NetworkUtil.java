/*
 * Runs one HTTP request per call on its own thread and reports back through an Android Handler.
 * fetch starts a NetworkTask, whose run method picks the path from requestType; every outcome
 * sends one Message whose what equals requestType, carrying data under "imgdata" or "result" on
 * success and no data on failure. The handler receives it on its own looper thread, so callers can
 * touch the UI there.
 */
package com.myapp.fzdt.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil {

    private static String TAG = "MicroMsg.NetworkUtil";

    public static void fetch(Handler handler, String targetUrl, int requestType) {
        NetworkTask networkTask = new NetworkTask(handler, targetUrl, requestType);
        networkTask.start();
    }

    static class NetworkTask extends Thread {

        private Handler handler;
        private String url;
        private int requestType;

        public NetworkTask(Handler handler, String url, int requestType) {
            this.handler = handler;
            this.url = url;
            this.requestType = requestType;
        }

        private static byte[] fetchBytes(String httpurl) throws IOException {
            URL url = new URL(httpurl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // Any status of 300 or more yields null, and run still sends a message holding a null
            // "imgdata" array, so handlers must check for null as well as for an empty message.
            if (urlConn.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                urlConn.disconnect();
                return null;
            }
            byte[] buf = readStream(urlConn.getInputStream());
            urlConn.disconnect();
            return buf;
        }

        @Override
        public void run() {
            // 5: download image bytes; anything else: HTTPS GET returning text
            if (requestType == 5) {
                try {
                    byte[] bytes = fetchBytes(url);
                    Message message = Message.obtain();
                    message.what = requestType;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("imgdata", bytes);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // failures reach the handler as a message without data
                    handler.sendEmptyMessage(requestType);
                }
            } else {
                String jsonURL = url;
                try {
                    URL url = new URL(jsonURL);
                    // This branch requires an https URL: any other scheme makes the cast fail, and
                    // the catch below reports that as an empty message.
                    HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();
                    urlConn.setAllowUserInteraction(false);
                    urlConn.setInstanceFollowRedirects(true);
                    urlConn.setRequestMethod("GET");
                    urlConn.connect();
                    int retcode = urlConn.getResponseCode();
                    // Only 200 counts as success; every other code, including other 2xx codes,
                    // produces an empty message.
                    if (retcode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConn.getInputStream();
                        String ret;
                        // Decodes as ISO-8859-1, one char per byte, so multi-byte UTF-8 text
                        // arrives split into separate chars; 8 is the reader's buffer size in
                        // chars.
                        BufferedReader bufread = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                        StringBuilder resultBuf = new StringBuilder();
                        String line;
                        while ((line = bufread.readLine()) != null) {
                            // readLine strips line endings, so each line gets "\n" back and the
                            // result always ends with one: "a\r\nb" becomes "a\nb\n".
                            resultBuf.append(line).append("\n");
                        }
                        inputStream.close();
                        ret = resultBuf.toString();
                        Message msgadd = Message.obtain();
                        msgadd.what = requestType;
                        Bundle b = new Bundle();
                        b.putString("result", ret);
                        msgadd.setData(b);
                        handler.sendMessage(msgadd);
                    } else {
                        handler.sendEmptyMessage(requestType);
                    }
                } catch (Exception exception) {
                    // failures reach the handler as a message without data
                    handler.sendEmptyMessage(requestType);
                }
            }
        }

        /**
         * Copies the stream in 1 KB chunks until read returns -1, then closes the input itself, so
         * callers must not reuse it.
         */
        private static byte[] readStream(InputStream inStream) throws IOException {
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            outStream.close();
            inStream.close();
            return data;
        }
    }

}
