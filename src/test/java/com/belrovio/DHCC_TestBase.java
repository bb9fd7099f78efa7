/*
 * Shared Robolectric setup. One static mock server serves every test because the network singleton
 * fixes its base URL the first time it is built. setUp restores the device switches and points the
 * API host at that server. send drives a request through the app's client, and next waits for
 * requests the app fires on its own.
 */
package com.belrovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.net.DHCC_NetManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One back end for all tests: the app's one client keeps its base URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class DHCC_TestBase {
    protected static final MockWebServer SERVER = new MockWebServer();

    @Before
    public void setUp() {
        DHCC_CommonConstant.deviceInfoEnabled = true;
        DHCC_CommonConstant.imei = "";
        // Must be written before the first DHCC_NetManager.getInstance so that the singleton's
        // Retrofit base URL is this server.
        DHCC_SPManager.getInstance().putString(DHCC_HostManager.API_HOST_KEY, SERVER.url("/").toString());
    }

    protected static void execute(Request.Builder request) throws Exception {
        // Uses the app's client so the header interceptor runs; closing the response frees the
        // connection.
        DHCC_NetManager.getInstance().getClient().newCall(request.build()).execute().close();
    }

    protected static RecordedRequest send(String path) throws Exception {
        // The server's queue must hold a response or the call would wait; takeRequest then blocks
        // until the request is recorded.
        SERVER.enqueue(new MockResponse());
        execute(new Request.Builder().url(SERVER.url(path)));
        return SERVER.takeRequest();
    }

    /** Runs the app's callbacks while it waits up to three seconds for a request. */
    protected static RecordedRequest next() throws Exception {
        RecordedRequest request = null;
        // 300 rounds of 10 ms; idling the main looper each round lets Retrofit callbacks delivered
        // there run and send their uploads. Returns null if nothing arrives.
        for (int i = 0; i < 300 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            request = SERVER.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        return request;
    }
}
