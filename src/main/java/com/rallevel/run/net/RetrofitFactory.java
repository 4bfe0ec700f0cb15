/*
 * Builds Retrofit instances for the run server API. The OkHttpClient is created on the first call
 * and kept in a static field, so every later Retrofit shares it, while each call makes a fresh
 * Gson and Retrofit with the current serverUrl as base URL. Requests pass through three
 * interceptors: one logs response bodies, one adds JSON and device headers, and one logs full
 * request and response traffic.
 */
package com.rallevel.run.net;

import android.os.Build;

import com.rallevel.run.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitFactory {
    private static HttpLoggingInterceptor loggingInterceptor;
    private static OkHttpClient okHttpClient;
    private static Interceptor headerInterceptor;

    /**
     * The run server's address: the system property run.server.url, else the school's server.
     */
    public static String serverUrl() {
        // The value must end with a slash: Retrofit rejects a base URL without one, and
        // RuleFragment appends a file name directly.
        return System.getProperty("run.server.url", "http://api.example/");
    }

    public static Retrofit createRetrofit() {
        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        if (headerInterceptor == null) {
            // Created once and reused by the shared client.
            headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    builder.addHeader("Content-Type", "application/json");
                    builder.addHeader("X-Re-Os", "android");
                    // Sends the Android OS release, not the app version.
                    builder.addHeader("X-Re-Version", Build.VERSION.RELEASE);
                    // The char ' ' joins as text because the left operand is already a String,
                    // giving e.g. "Brand Model".
                    builder.addHeader("X-Re-Device", Build.BRAND + ' ' + Build.MODEL);
                    return chain.proceed(builder.build());
                }
            };
        }
        GsonBuilder gb = new GsonBuilder();
        // Pattern for Date fields, used both when parsing responses and when writing request
        // bodies.
        gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // Null fields are written as JSON null instead of being left out.
        gb.serializeNulls();
        Gson gson = gb.create();
        final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {

                return new X509Certificate[0];
            }
        }};
        // This local logger, not the static field of the same name, is the one added to the
        // client; it prints each line through Logger under the mine tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.logWithTag("mine", "OkHttp====Message:" + message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        try {
            // Built only once; later calls skip this block and reuse the client, so changes to
            // timeouts or interceptors take effect only in a new process.
            if (okHttpClient == null) {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                sslContext.getSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 30-second read and connect timeouts.
                builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
                // Application interceptors run in the order added: the response logger is
                // outermost and sees the final response, and headers are added before the body
                // logger runs, so logged requests include them.
                builder.addInterceptor(new ResponseLogInterceptor());
                builder.addInterceptor(headerInterceptor);
                builder.addInterceptor(loggingInterceptor);
                okHttpClient = builder.build();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        // serverUrl is read on every call, so a changed system property affects new Retrofit
        // instances even though the client stays shared.
        builder.baseUrl(serverUrl());
        return builder.build();
    }
}
