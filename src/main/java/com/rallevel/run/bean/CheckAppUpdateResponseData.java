/*
 * Update-check reply: the download URL of the APK and the server's version code.
 */
package com.rallevel.run.bean;

/**
 * 检查App更新响应数据
 */

public class CheckAppUpdateResponseData {

    private String apkUrl;
    private int versionCode;

    public String getApkUrl() {
        return apkUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
