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

    public static Retrofit createRetrofit() {
        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.d(HttpLoggingInterceptor.Level.BODY);
        }
        if (headerInterceptor == null) {
            headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    builder.a("Content-Type", "application/json");
                    builder.a("X-Re-Os", "android");
                    builder.a("X-Re-Version", Build.VERSION.RELEASE);
                    builder.a("X-Re-Device", Build.BRAND + ' ' + Build.MODEL);
                    return chain.proceed(builder.build());
                }
            };
        }
        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gb.c();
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
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.logWithTag("mine", "OkHttp====Message:" + message);
            }
        });
        loggingInterceptor.d(HttpLoggingInterceptor.Level.BODY);
        try {
            if (okHttpClient == null) {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                sslContext.getSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.I(30000L, TimeUnit.MILLISECONDS);
                builder.c(30000L, TimeUnit.MILLISECONDS);
                builder.a(new ResponseLogInterceptor());
                builder.a(headerInterceptor);
                builder.a(loggingInterceptor);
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
        builder.baseUrl("http://api.example/");
        return builder.build();
    }
}
