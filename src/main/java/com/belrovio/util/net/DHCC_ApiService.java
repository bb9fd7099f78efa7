/*
 * Retrofit declaration of the error-log upload as a form-encoded POST. The body lists fields in
 * parameter order, which the upload test matches exactly, and Retrofit leaves out any field whose
 * argument is null.
 */
package com.belrovio.util.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DHCC_ApiService {

    /**
     * The relative path has no leading slash, so it is added after the base URL's path rather than
     * replacing it.
     */
    @FormUrlEncoded
    @POST("api/error/addAppErrorLog")
    Call<ResponseBody> uploadErrorLog(@Field("errorCode") String errorCode, @Field("tag") String tag,
            @Field("uploadMark") String uploadMark, @Field("imei") String imei, @Field("appVersion") String appVersion,
            @Field("versionName") String versionName, @Field("deviceId") String deviceId,
            @Field("deviceName") String deviceName, @Field("isRoot") String isRoot, @Field("protocol") String protocol,
            @Field("appId") String appId, @Field("deviceSystem") String deviceSystem,
            @Field("deviceCode") String deviceCode, @Field("altLogValue") String altLogValue,
            @Field("specialLogValue") String specialLogValue, @Field("apiUrl") String apiUrl,
            @Field("apiMethod") String apiMethod, @Field("errorMessage") String errorMessage,
            @Field("origin") String origin);
}
