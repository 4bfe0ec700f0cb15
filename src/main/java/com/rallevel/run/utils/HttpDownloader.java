/*
 * Downloads a URL to a file with OkHttp, reporting progress, errors and completion through a
 * DownloadListener. download() only queues the call; the response is handled later on an OkHttp
 * background thread, so listener methods run off the main thread. Data is written to a sibling
 * file with a _download suffix and renamed to the target name only after the whole body has been
 * read.
 */
package com.rallevel.run.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {

    private static HttpDownloader instance;
    private OkHttpClient client;

    public static HttpDownloader getInstance() {
        if (instance == null) {
            instance = new HttpDownloader();
        }
        return instance;
    }

    public HttpDownloader() {
        client = new OkHttpClient();
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onError(Exception e);

        void onComplete(File file);
    }

    public void download(String url, final String dirPath, final String fileName, final DownloadListener listener) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream inputStream = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //储存下载文件的目录
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, fileName);
                File tempFile = new File(dir, fileName + "_download");
                // Any earlier copy and any leftover temporary file are removed first, so after a
                // failed download the target name no longer exists.
                if (file.exists()) {
                    file.delete();
                }
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                try {
                    // The stream is taken before the status check so the finally block closes it
                    // even when a non-2xx status raises an error.
                    inputStream = response.body().byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the length is unknown.
                    final long total = response.body().contentLength();
                    fos = new FileOutputStream(tempFile);
                    long sum = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Truncated percentage: 1024 of 4096 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        //下载中，长度未知时不报进度
                        if (total > 0) {
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    tempFile.renameTo(file);
                    //下载完成
                    listener.onComplete(file);
                } catch (Exception e) {
                    // Non-2xx statuses and read or write failures all end here, so a response
                    // leads to either onComplete or onError, never both.
                    e.printStackTrace();
                    listener.onError(e);
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures, where no response arrived, are reported here instead.
                listener.onError(e);
            }


        });
    }

}
