/*
 * Retrofit callback that ignores results and reports failures to the error-log uploader. A non-2xx
 * response reports its status code and reason, and a transport failure reports an empty code and
 * the exception message. The tag is the simple class name of the Context given at construction.
 */
package com.belrovio.util.net;

import android.content.Context;

import com.belrovio.util.DHCC_StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DHCC_NewSimpleHttpCallback<T> implements Callback<T> {
    private final String tag;

    public DHCC_NewSimpleHttpCallback(Context context) {
        tag = context.getClass().getSimpleName();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Codes 200–299 pass silently; a 404 reports errorCode "404", as the upload test checks.
        if (!response.isSuccessful()) {
            report(call, String.valueOf(response.code()), response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        report(call, "", DHCC_StringUtils.nullToEmpty(t.getMessage()));
    }

    /**
     * uploadMark and origin are sent empty; the URL and method come from the request that failed.
     */
    private void report(Call<T> call, String errorCode, String errorMessage) {
        DHCC_AppErrorUploadManager.uploadErrorLog(errorCode, tag, "", call.request().url().toString(),
                call.request().method(), errorMessage, "");
    }
}
