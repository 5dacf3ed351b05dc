/*
 * Sends two requests through RequestSignInterceptor to a local JDK HttpServer that records their
 * headers. Each auth token must equal RequestSigner.sign of that request's session id, nonce and
 * stop id, and the version and package headers are checked. Across the two requests the session id
 * must be shared and the nonce must differ.
 */
package com.meltalin.common.api;

import android.content.Context;

import com.meltalin.common.compare.RequestSigner;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class RequestSignInterceptorTest {

  @Test
  public void everyRequestCarriesASignedFreshNonceUnderOneSession() throws Exception {
    // A CopyOnWriteArrayList is used because the server's handler thread adds headers while the
    // test thread reads them.
    List<Headers> received = new CopyOnWriteArrayList<>();
    // Port 0 lets the system pick a free port, which is read back when building the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      received.add(ex.getRequestHeaders());
      ex.sendResponseHeaders(204, -1);
      ex.close();
    });
    server.start();
    try {
      Context app = RuntimeEnvironment.getApplication();
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/arrivals";
      for (String stop : new String[] {"1801", "1802"}) {
        // Each stop gets its own client and interceptor, yet the session id must still match
        // across both.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestSignInterceptor(app, stop)).build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
      }
      for (int i = 0; i < 2; i++) {
        Headers h = received.get(i);
        assertEquals(RequestSigner.sign(h.getFirst("X-Ss-Session-Id"), h.getFirst("X-Ss-Nonce"), i == 0 ? "1801" : "1802"),
            h.getFirst("X-Ss-Auth-Token"));
        assertEquals("1.0", h.getFirst("X-Ss-Version"));
        assertEquals(app.getPackageName(), h.getFirst("X-Ss-Package"));
      }
      assertEquals(received.get(0).getFirst("X-Ss-Session-Id"), received.get(1).getFirst("X-Ss-Session-Id"));
      // Pins the signer's output for fixed inputs, so any change in how the token is computed
      // fails here.
      assertEquals("f74ebad4a2a5ca7856300c3b1e394f1bf6e76e802e7ed9a8cb1e9fab02a6cb9a", RequestSigner.sign("s", "n", "1"));
      assertNotEquals(received.get(0).getFirst("X-Ss-Nonce"), received.get(1).getFirst("X-Ss-Nonce"));
    } finally {
      server.stop(0);
    }
  }
}
