/*
 * Shared base for the app's screens. onCreate inflates the layout a subclass names in getLayoutId,
 * may style the status bar, and then binds views with ButterKnife, so subclasses can use bound
 * fields right after super.onCreate. One ProgressDialog is kept in a field and used by
 * showProgressDialog, updateProgressMessage and dismissProgressDialog; onDestroy cancels it. The
 * update flow goes from showUpdateDialog to downloadAndInstallApk, which reuses a cached APK or
 * downloads one while showing percent progress in that dialog, then passes the file to
 * ApkInstaller. switchFragment lets subclasses swap fragments in one container by hiding and
 * showing them.
 */
package com.rallevel.run.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.rallevel.run.R;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.permission.PermissionActivity;
import com.rallevel.run.utils.ApkInstaller;
import com.rallevel.run.utils.HttpDownloader;
import com.rallevel.run.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

/**
 * @Description: 基础Activity
 */
public abstract class BaseActivity extends PermissionActivity {

    /**
     * The one progress dialog used by all helpers here. It stays null until the first
     * showProgressDialog call, and each later call replaces it.
     */
    private ProgressDialog progressDialog;
    /**
     * The last percent shown during a download. It is reset to 0 for each download, so a repeated
     * report of the same value is skipped.
     */
    private int downloadProgress = 0;

    /**
     * Layout resource inflated in onCreate. It is package-private, so only subclasses in this
     * package can supply it.
     */
    abstract int getLayoutId();

    /**
     * Finishes this instance when it was started from the launcher (MAIN action with LAUNCHER
     * category) but is not the root of its task. It only calls finish() and does not stop the rest
     * of onCreate.
     */
    private void finishIfDuplicateLauncher() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            }
        }
    }

    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        // Cancels a dialog that is still showing before the field is replaced; otherwise it would
        // stay on screen with no reference left to dismiss it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        progressDialog = new ProgressDialog(this);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        // Back and outside taps cannot close it; only dismissProgressDialog or another
        // showProgressDialog call does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void showUpdateDialog(CheckAppUpdateResponseData data) {
        if (isFinishing()) {
            return;
        }
        // The dialog has two exits: the upgrade button starts the download and the quit button
        // finishes the activity. Back and outside taps are turned off once it is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("检测到新版本，请升级");
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.downloadAndInstallApk(data.getApkUrl(), data.getVersionCode());
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.finish();
            }
        });
        // The cancelable flags are set on the dialog that show() returns.
        Dialog dialog = builder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * On first use, adds toFragment under tag and hides fromFragment if one is given. On later
     * calls it hides fromFragment and shows toFragment, so fragment instances and their state are
     * kept instead of replaced. The commit is scheduled, not run at once, and toFragment is
     * returned for the caller to store.
     */
    public Fragment switchFragment(int containerViewId, Fragment fromFragment, Fragment toFragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!toFragment.isAdded()) {
            if (fromFragment != null) {
                transaction.hide(fromFragment);
            }
            transaction.add(containerViewId, toFragment, tag);
        } else {
            transaction.hide(fromFragment);
            transaction.show(toFragment);
        }
        transaction.commit();
        return toFragment;
    }

    public void updateProgressMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        }
    }

    public void clickViewBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView. If it calls finish(), the layout is still set and the views
        // are still bound below.
        finishIfDuplicateLauncher();
        setContentView(getLayoutId());
        if (isImmersionSupported()) {
            initImmersionBar();
        }
        // Binding comes after setContentView so the views exist; subclass fields are usable only
        // after super.onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * A null or empty URL shows a toast and stops. The APK path is
     * DownloadApk/common_update_<versionCode>.apk under the external files directory; for example,
     * version 12 gives common_update_12.apk. If that file already exists it is installed at once
     * with no download.
     */
    public void downloadAndInstallApk(String apkUrl, int versionCode) {
        if (TextUtils.isEmpty(apkUrl)) {
            ToastUtils.show(this, "下载地址异常");
            return;
        }
        File apkDir = new File(getExternalFilesDir(null), "DownloadApk");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        downloadProgress = 0;
        String apkName = "common_update_" + versionCode + ".apk";
        File apkFile = new File(apkDir, apkName);
        if (apkFile.exists()) {
            ApkInstaller.install(getApplication(), apkFile.getPath());
            return;
        }
        showProgressDialog("下载中，请稍候...");
        HttpDownloader.getInstance().download(apkUrl, apkDir.getAbsolutePath(), apkName, new HttpDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                // Only a changed percent rebuilds the message; for example, reports of 40, 40, 41
                // produce two updates.
                if (BaseActivity.this.downloadProgress == progress) {
                    return;
                }
                BaseActivity.this.downloadProgress = progress;
                // Posted to the UI thread because the dialog is updated there.
                BaseActivity.this.runOnUiThread(() -> BaseActivity.this.updateProgressMessage("下载进度: " + progress + "%"));
            }

            @Override
            public void onError(Exception e) {
                // Results for a screen that is finishing are ignored.
                if (BaseActivity.this.isFinishing()) {
                    return;
                }
                BaseActivity.this.dismissProgressDialog();
                BaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(BaseActivity.this.getApplication(), "下载出错");
                    }
                });
            }

            @Override
            public void onComplete(File file) {
                if (BaseActivity.this.isFinishing()) {
                    return;
                }
                BaseActivity.this.dismissProgressDialog();
                ApkInstaller.install(BaseActivity.this.getApplication(), file.getPath());
            }
        });
    }

    /**
     * With a light status bar the screen gets dark status-bar icons only. Otherwise it also fits
     * system windows and paints the status bar in the app theme background color.
     */
    protected void initImmersionBar() {
        if (useLightStatusBar()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.app_theme_bg).init();
        }
    }

    /**
     * Returns false by default; subclasses in this package override it to pick the first style.
     */
    boolean useLightStatusBar() {
        return false;
    }

    /**
     * True from KitKat (API 19) up; below that, onCreate skips the status-bar setup.
     */
    protected boolean isImmersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

}
