/*
 * Builds one shared Retrofit client for the app's HTTP API. Each getClient call prepares a fresh
 * OkHttp builder with four-minute connect and read timeouts and a custom TLS socket factory. Only
 * the first call turns that builder into a Retrofit instance for BASE_URL with a Gson converter,
 * and every later call returns that same instance.
 */
package apputil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import overridclass.CustomTLSSocketFactoryData;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIclientData {
    static {
        try {
            System.loadLibrary("x_y_z");
        } catch (Throwable ignored) {}
    }

    // The system property api.base.url points the app at another server.
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example/snaku/");

    private static  Retrofit retrofitClient = null;
    private static OkHttpClient.Builder clientBuilder = null;

    public static Retrofit getClient(){
        clientBuilder = null;
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(4, TimeUnit.MINUTES);
        clientBuilder.readTimeout(4, TimeUnit.MINUTES);


        try {
            CustomTLSSocketFactoryData customTLSSocketFactory = new CustomTLSSocketFactoryData();
            clientBuilder.sslSocketFactory(customTLSSocketFactory, customTLSSocketFactory.systemDefaultTrustManager());
        } catch (Exception exc) {

        }

        // Only the first call builds the client, so builder settings made on later calls never
        // reach the returned instance.
        if (retrofitClient == null) {
            retrofitClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(clientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClient;
    }
}
