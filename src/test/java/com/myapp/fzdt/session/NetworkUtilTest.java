/*
 * Tests NetworkUtil.fetch end to end against loopback servers. A JDK HttpServer or HttpsServer
 * answers one path, fetch runs and posts a Message to a Handler on the main looper, and await
 * pumps that looper until copies of the messages reach received. Type 5 must deliver the body
 * bytes under "imgdata", another type must deliver the body text under "result", and a failure
 * must deliver an empty Bundle. The server field holds the running server so that @After can stop
 * it.
 */
package com.myapp.fzdt.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** NetworkUtil.fetch against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /**
     * Compared byte for byte with the downloaded data.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied because the looper recycles the delivered message once handleMessage returns.
            received.add(Message.obtain(msg));
        }
    };
    private HttpServer server;

    @After
    public void stop() {
        // stop(0) does not wait for open exchanges; a test that fails before serve leaves server
        // null.
        if (server != null) server.stop(0);
    }

    private String serve(HttpServer s, String path, int status, byte[] body) {
        server = s;
        // Every request to this path gets the same status and the full body, whose length is sent
        // as Content-Length.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Port 0 at creation lets the system pick a free port, which is read back here; the scheme
        // is left off so each test can prefix http or https.
        return "://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until count messages arrive or the wait runs out. */
    private void await(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (received.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Replies posted from other threads wait in the paused main looper's queue until idle
            // runs them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void type5HandsDownloadedBytesAsImgdata() throws Exception {
        String url = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "/a.png", 200, PNG);
        NetworkUtil.fetch(handler, "http" + url, 5);
        await(1, 10000);
        assertEquals(1, received.size());
        // what carries the type that was passed to fetch.
        assertEquals(5, received.get(0).what);
        assertArrayEquals(PNG, received.get(0).getData().getByteArray("imgdata"));
    }

    @Test
    public void otherTypeHandsHttpsTextAsResult() throws Exception {
        // A self-signed certificate made now; the test alone trusts it (as a real CA would be).
        File keys = File.createTempFile("loopback", ".p12");
        // Deleted so that keytool makes a new keystore instead of trying to load the empty temp
        // file.
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        // The keystore is already in memory, so the file is removed at once.
        keys.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as both the server's keys and the client's trust store, so the
        // client accepts this certificate alone.
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        String url = serve(https, "/data.json", 200, "{\"a\":1}\nline2".getBytes(StandardCharsets.UTF_8));
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Swapped process-wide for the client connections and put back in finally, so other tests
        // keep the default.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        try {
            NetworkUtil.fetch(handler, "https" + url, 1);
            await(1, 20000);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
        assertEquals(1, received.size());
        assertEquals(1, received.get(0).what);
        // The trailing newline shows that each line read, the last one included, gets a newline
        // appended.
        assertEquals("{\"a\":1}\nline2\n", received.get(0).getData().getString("result"));
    }

    @Test
    public void failuresSendAMessageWithoutData() throws Exception {
        // A closed port for the download; a plain http url, which the text branch can't open as https.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        NetworkUtil.fetch(handler, "http://127.0.0.1:" + port + "/a.png", 5);
        String url = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "/data.json", 200, PNG);
        NetworkUtil.fetch(handler, "http" + url, 1);
        await(2, 10000);
        assertEquals(2, received.size());
        // Only the empty data is checked and not what, so it does not matter which failure arrives
        // first.
        assertTrue(received.get(0).getData().isEmpty());
        assertTrue(received.get(1).getData().isEmpty());
    }
}
