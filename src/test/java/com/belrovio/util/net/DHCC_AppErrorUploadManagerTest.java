/*
 * Tests the error-log upload end to end on the shared mock server. It checks the form's field
 * order and values and the Base64 message, and that reportError fills only the message. It also
 * checks that a failed upload, or a failed API call, yields exactly one upload and no further
 * report.
 */
package com.belrovio.util.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_TestBase;

import java.net.URLDecoder;
import java.util.Base64;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import org.junit.Test;

public class DHCC_AppErrorUploadManagerTest extends DHCC_TestBase {

    /**
     * Local interface so that a failing call can travel through the app's client and be reported
     * by DHCC_NewSimpleHttpCallback.
     */
    interface GoodsService {
        @GET("api/goods")
        Call<ResponseBody> goods();
    }

    /** The next upload's form, decoded. */
    private static String upload() throws Exception {
        // Uploads are sent asynchronously, hence next() instead of a blocking take.
        RecordedRequest request = next();
        assertEquals("/api/error/addAppErrorLog", request.getPath());
        // A sign header shows the upload went through the app's header interceptor.
        assertNotNull(request.getHeader("sign"));
        // Form bodies are URL-encoded, so decoding restores the non-ASCII message text and the
        // colon and slashes in apiUrl.
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    /**
     * java.util encoder: standard alphabet, padded, no line breaks, the same form
     * DHCC_Base64Utils.encode gives for the same text.
     */
    private static String base64(String message) {
        return Base64.getEncoder().encodeToString(message.getBytes(UTF_8));
    }

    @Test
    public void uploadSendsEveryFieldByNameAndTheMessageInBase64() throws Exception {
        // Answer for the upload itself.
        SERVER.enqueue(new MockResponse());
        DHCC_AppErrorUploadManager.uploadErrorLog("E01", "Home", "mark", "https://shop/api/a", "GET", "库存 timeout", "cart");
        String form = upload();
        // Fields must come in DHCC_ApiService order. appVersion and versionName are exact strings,
        // the device ID need only look like a UUID, and protocol may be absent.
        assertTrue(form, form.matches("errorCode=E01&tag=Home&uploadMark=mark&imei=&appVersion=1\\.1\\.27"
                + "&versionName=v4\\.2\\.12\\.20251230&deviceId=[-0-9a-f]{36}&deviceName=robolectric&isRoot=false"
                + "(&protocol=[^&]*)?&appId=&deviceSystem=android&deviceCode=robolectric&altLogValue=&specialLogValue="
                + "&apiUrl=https://shop/api/a&apiMethod=GET&errorMessage=" + base64("库存 timeout") + "&origin=cart"));
    }

    @Test
    public void reportErrorSendsOnlyTheMessageAndAFailedUploadIsNotReportedAgain() throws Exception {
        // A 500 makes the upload fail; the final assertNull proves that failure is not uploaded
        // again.
        SERVER.enqueue(new MockResponse().setResponseCode(500));
        DHCC_AppErrorUploadManager.reportError("crash");
        String form = upload();
        // Only the message is filled; code, tag, mark, URL, method and origin are empty.
        assertTrue(form, form.startsWith("errorCode=&tag=&uploadMark=&"));
        assertTrue(form, form.endsWith("&apiUrl=&apiMethod=&errorMessage=" + base64("crash") + "&origin="));
        assertNull(next());
    }

    @Test
    public void failedCallsAreReportedOnce() throws Exception {
        // Built on the app's client so the interceptor runs, but with its own interface, since the
        // singleton's service declares only the upload.
        GoodsService service = new Retrofit.Builder().baseUrl(SERVER.url("/"))
                .client(DHCC_NetManager.getInstance().getClient()).build().create(GoodsService.class);
        // First response, a 404, is for the goods call; the second answers the upload it triggers.
        SERVER.enqueue(new MockResponse().setResponseCode(404));
        SERVER.enqueue(new MockResponse());
        service.goods().enqueue(new DHCC_NewSimpleHttpCallback<>(DHCC_BaseApplication.getInstance()));
        // The goods request arrives first; the upload follows once the callback runs on the idled
        // main looper.
        assertEquals("/api/goods", next().getPath());
        String form = upload();
        // The tag is the simple class name of the Context passed in, here the application.
        assertTrue(form, form.startsWith("errorCode=404&tag=DHCC_BaseApplication&"));
        assertTrue(form, form.contains("&apiUrl=" + SERVER.url("/api/goods") + "&apiMethod=GET&"));
        // No third request: the upload's own result is not reported again.
        assertNull(next());
    }
}
