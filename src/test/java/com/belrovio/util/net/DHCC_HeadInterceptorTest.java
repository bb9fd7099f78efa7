/*
 * Pins down the header interceptor's output. It checks the headers every request carries and the
 * MD5 sign built from them with a key chosen by host type. It also covers the token header only
 * when logged in, the device headers switched by deviceInfoEnabled, per-module host rewriting, and
 * the token used for /uniapp/ paths.
 */
package com.belrovio.util.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.DHCC_TestBase;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_UniAppUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.function.Function;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class DHCC_HeadInterceptorTest extends DHCC_TestBase {

    /**
     * Recomputes the sign: MD5 of cloudid, key, path, time, device, version, token and custom
     * concatenated in that order, as 32 lowercase hex digits, the same form as
     * DHCC_AEsUtils.getSign.
     */
    private static void assertSigned(String key, String path, Function<String, String> h) throws Exception {
        // A missing token header counts as "", so logged-out requests sign without a token part.
        String token = h.apply("token") == null ? "" : h.apply("token");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((h.apply("cloudid") + key + path + h.apply("time")
                + h.apply("device") + h.apply("version") + token + h.apply("custom")).getBytes(UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), h.apply("sign"));
    }

    @Test
    public void requestsAreSignedByHostTypeAndCarryTheTokenOnlyWhenLoggedIn() throws Exception {
        // Mixed case plus a query shows the signed path is lowercased and stripped of the query,
        // as the later assertSigned expects.
        RecordedRequest request = send("/api/Goods/List?page=2");
        for (String name : new String[]{"os", "custom", "cloudid", "time", "device", "version", "channel", "phonetype",
                "apiversion", "appclient", "appversion", "risktoken", "User-Agent", "uuid", "native", "encrypt"}) {
            // getHeader returns null for an absent header, so a missing name fails here with a
            // NullPointerException.
            assertFalse(name, request.getHeader(name).isEmpty());
        }
        assertEquals("YOUR_CLOUD_ID", request.getHeader("cloudid"));
        // No token stored yet, so the header is left out rather than sent empty.
        assertNull(request.getHeader("token"));
        assertSigned("YOUR_SIGN_KEY", "/api/goods/list", request::getHeader);

        // Changing the stored token and host type affects the very next request without rebuilding
        // the client, because the interceptor reads preferences per request.
        DHCC_SPManager.getInstance().putString(DHCC_UserManager.TOKEN_KEY, "user-token");
        DHCC_SPManager.getInstance().putString(DHCC_HostManager.TYPE_KEY, "DEBUG");
        request = send("/api/a");
        assertEquals("user-token", request.getHeader("token"));
        // DEBUG selects the test cloud ID and, below, the test sign key.
        assertEquals("YOUR_TEST_CLOUD_ID", request.getHeader("cloudid"));
        assertSigned("YOUR_TEST_SIGN_KEY", "/api/a", request::getHeader);
    }

    @Test
    public void deviceInfoSwitchesTheDeviceHeadersAndIdentifiers() throws Exception {
        // Set before sending so the uuid header includes this IMEI.
        DHCC_CommonConstant.imei = "860001";
        RecordedRequest request = send("/api/a");
        // With device info enabled, the device header is the persisted install ID.
        assertEquals(DHCC_CommonUtils.getDeviceId(), request.getHeader("device"));
        // AES/CBC of {"imei":"860001"}, then of {}
        assertEquals("4xpPbUoENg+m7kzLsssO0ytHBDgOgyGm8d2IQeNIzac=", request.getHeader("uuid"));

        // Turning the switch off sets device and phonetype to "unknown" and yields a different,
        // shorter uuid value.
        DHCC_CommonConstant.deviceInfoEnabled = false;
        request = send("/api/a");
        assertEquals("unknown", request.getHeader("device"));
        assertEquals("unknown", request.getHeader("phonetype"));
        assertEquals("abHvNNsAt9MD2st0TyX2Sw==", request.getHeader("uuid"));
    }

    @Test
    public void agentModuleGoesToTheAgentHostOnceOneIsSet() throws Exception {
        // host_module names the module whose stored host replaces the request's host.
        Request.Builder agentCall = new Request.Builder().url(SERVER.url("/agent/a")).header("host_module", "MODULE_AGENT");
        SERVER.enqueue(new MockResponse());
        execute(agentCall);
        // Nothing is stored for MODULE_AGENT yet, so the request stays on its own server.
        assertEquals("/agent/a", SERVER.takeRequest().getPath());
        // try-with-resources shuts the second server down after the check.
        try (MockWebServer agent = new MockWebServer()) {
            agent.enqueue(new MockResponse());
            // Stored under SP_KEY_HOST_ plus the module name, the key DHCC_HostManager.getHost
            // reads; the same builder now reaches the second server with its path kept.
            DHCC_SPManager.getInstance().putString(DHCC_HostManager.MODULE_HOST_KEY + "MODULE_AGENT", agent.url("/").toString());
            execute(agentCall);
            assertEquals("/agent/a", agent.takeRequest().getPath());
        }
    }

    @Test
    public void uniAppPathsSignWithTheUniAppToken() throws Exception {
        // Both tokens are stored so the assertions show which one a /uniapp/ path picks.
        DHCC_SPManager.getInstance().putString(DHCC_UserManager.TOKEN_KEY, "user-token");
        // commit() writes synchronously, so the value is in place before buildHeaders reads it.
        DHCC_BaseApplication.getInstance().getSharedPreferences(DHCC_UniAppUtil.SP_NAME, 0).edit()
                .putString(DHCC_UniAppUtil.TOKEN_KEY, "uni-token").commit();
        // buildHeaders is called directly with a path, without sending any request.
        Map<String, String> headers = DHCC_HeadInterceptor.buildHeaders("/uniapp/order");
        assertEquals("uni-token", headers.get("token"));
        // For this path the User-Agent carries the cloud ID between @ marks after a semicolon.
        assertTrue(headers.get("User-Agent").contains(";@YOUR_CLOUD_ID@"));
        // Signed with the release key because Robolectric starts each test with empty preferences,
        // so the host type defaults to RELEASE; the token part is the uni-app token.
        assertSigned("YOUR_SIGN_KEY", "/uniapp/order", headers::get);
    }
}
