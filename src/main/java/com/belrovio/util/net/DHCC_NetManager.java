/*
 * Lazily builds one OkHttp client with the header interceptor and one Retrofit API service on top
 * of it. The base URL is read from DHCC_HostManager only once, at construction, so later host
 * changes in preferences do not move the service.
 */
package com.belrovio.util.net;

import com.belrovio.manager.DHCC_HostManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class DHCC_NetManager {
    private static DHCC_NetManager instance;
    private final OkHttpClient client;
    private final DHCC_ApiService apiService;

    private DHCC_NetManager() {
        client = new OkHttpClient.Builder().addInterceptor(new DHCC_HeadInterceptor()).build();
        // Retrofit rejects a base URL whose path lacks a trailing slash; the default host and the
        // test server URL both end with one.
        apiService = new Retrofit.Builder()
                .baseUrl(DHCC_HostManager.getInstance().getHostEntity().getHost())
                .client(client)
                .build()
                .create(DHCC_ApiService.class);
    }

    /**
     * Synchronized so two threads making the first call cannot build two clients.
     */
    public static synchronized DHCC_NetManager getInstance() {
        if (instance == null) {
            instance = new DHCC_NetManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public DHCC_ApiService getApiService() {
        return apiService;
    }
}
