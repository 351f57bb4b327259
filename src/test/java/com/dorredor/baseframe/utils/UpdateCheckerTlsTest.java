/*
 * Runs UpdateChecker.checkUpdate against a real HTTPS server on 127.0.0.1. The server's
 * self-signed certificate is made with keytool at test time and becomes the JVM's trust store
 * through system properties. The handler records the api-version header and the request body, then
 * replies with the served text as the "data" string. Each check waits until its dialog closes
 * before the request and the callback's value are compared. The trust store properties are
 * restored in finally.
 */
package com.dorredor.baseframe.utils;

import static com.landatro.mobilemrb.ui.main.home.HomeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * checkUpdate posts to a TLS server trusted through the default trust store (a self-signed certificate for
 * 127.0.0.1 made here) and hands the reply's "data" to the callback only when its version is newer than 1.0.0.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTlsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * served and posted are shared between the server's handler thread and the test thread, hence
     * volatile.
     */
    private volatile String served;
    private String received;
    private volatile String posted;

    @Test
    public void newerVersionReachesCallbackOlderDoesNot() throws Exception {
        File store = new File(tmp.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "2",
                "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(store, "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS");
        // Null trust managers: the server only presents its certificate and checks no client.
        serverTls.init(kmf.getKeyManagers(), null, null);

        // Port 0 lets the system pick a free port, which is read back when the url is built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        server.createContext("/version", exchange -> {
            posted = exchange.getRequestHeaders().getFirst("api-version") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // JSONObject.quote makes "data" a JSON string, so the callback gets the served text
            // itself rather than a nested object.
            byte[] reply = ("{\"code\":0,\"data\":" + JSONObject.quote(served) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // the platform default trust store (TrustManagerFactory with a null KeyStore) now holds the server's certificate
        String oldStore = System.setProperty("javax.net.ssl.trustStore", store.getPath());
        String oldPassword = System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/version";
            UpdateChecker.getInstance().setCallback(json -> received = json);

            served = "{\"version\":\"1.0.1\",\"content\":\"fixes\"}";
            UpdateChecker.getInstance().checkUpdate(activity, null, url, "4.1.0", new JSONObject().put("type", 1));
            // checkUpdate returns before the reply arrives; the closed dialog marks that the
            // request has finished.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("4.1.0 {\"type\":1}", posted);
            // 1.0.1 is newer than 1.0.0, so the callback receives the "data" text unchanged.
            assertEquals(served, received);

            // Cleared so the second round cannot pass on values left by the first round.
            received = null;
            posted = null;
            served = "{\"version\":\"0.9.9\",\"content\":\"old\"}";
            UpdateChecker.getInstance().checkUpdate(activity, null, url, "4.1.0", new JSONObject().put("type", 1));
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("4.1.0 {\"type\":1}", posted);
            // 0.9.9 is older than 1.0.0, so the request is still posted but the callback is not
            // called.
            assertNull(received);
        } finally {
            server.stop(0);
            restore("javax.net.ssl.trustStore", oldStore);
            restore("javax.net.ssl.trustStorePassword", oldPassword);
        }
    }

    /**
     * System.setProperty returns null when the key was unset; clearing it then avoids passing a
     * null value, which setProperty rejects.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
