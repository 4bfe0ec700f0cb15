/*
 * Logs each response body as UTF-8 text under the mine tag without consuming it, so the body still
 * reaches the caller.
 */
package com.rallevel.run.net;

import com.rallevel.run.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseLogInterceptor implements Interceptor {
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        // A length of 0 skips logging, while an unknown length of -1 still logs.
        if (contentLength != 0) {
            // Reading a clone leaves the buffered bytes in place for whoever reads the body next.
            Buffer cloneBuffer = buffer.clone();
            String json = cloneBuffer.readString(utf8Charset);
            Logger.logWithTag("mine", "response-->" + json);
        }
        return response;
    }
}
