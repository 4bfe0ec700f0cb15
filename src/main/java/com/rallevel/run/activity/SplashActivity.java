/*
 * Launch screen: shows one of two splash images at random, asks a presenter to check for an app
 * update, and then opens the home or login screen depending on the stored login state. The
 * presenter replies through onUpdateAvailable, onNoUpdate or onError. If the offered version is
 * newer than the installed one, the update dialog is shown; otherwise waitForSplashAndNavigate
 * holds the splash until 2.5 s after startTime. Back presses are ignored.
 */
package com.rallevel.run.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.callback.RetryListener;
import com.rallevel.run.callback.UpdateListener;
import com.rallevel.run.contract.impl.UpdatePresenter;
import com.rallevel.run.utils.ApkInstaller;

import java.util.Random;

public class SplashActivity extends BaseActivity implements UpdateListener {

	/**
	 * 启动页图片
	 */
	@BindView(R.id.iv_splash)
	ImageView iv_splash;

	private RetryListener presenter;

	/**
	 * Set only in onNoUpdate; waitForSplashAndNavigate measures the remaining delay from it.
	 */
	private long startTime;

	@Override
	int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new UpdatePresenter(this);
		Random random = new Random();
		// nextInt(2) returns 0 or 1 with equal chance, so each image appears about half the time.
		int rand = random.nextInt(2);
		if (rand % 2 == 0) {
			iv_splash.setImageResource(R.mipmap.ic_splash);
		} else {
			iv_splash.setImageResource(R.mipmap.ic_splash2);
		}
		presenter.checkUpdate();
	}

	private void waitForSplashAndNavigate() {
		// If 1000 ms have passed since startTime, the delay is 1500 ms; after 3000 ms it is -500,
		// so navigation happens at once.
		long delay = 2500L - (System.currentTimeMillis() - startTime);
		if (delay <= 0) {
			navigateToNextPage();
		} else {
			//等待延迟结束后再跳转到指定页面
			new Handler(getMainLooper()).postDelayed(() -> onSplashTimeout(), delay);
		}
	}

	private void navigateToNextPage() {
		if (AppPreferences.getInstance().isLoggedIn()) {
			//跳转到主页
			startActivity(new Intent(this, HomeActivity.class));
		} else {
			//跳转到登录页
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Finishing removes the splash, so Back from the next screen does not return to it.
		finish();
	}

	private void onSplashTimeout() {
		navigateToNextPage();
	}

	@Override
	public void onUpdateAvailable(CheckAppUpdateResponseData update) {
		// Replies arriving after the activity has started finishing are ignored, which avoids
		// showing a dialog or navigating twice.
		if (isFinishing()) {
			return;
		}
		if (update.getVersionCode() > ApkInstaller.getVersionCode(getApplication())) {
			showUpdateDialog(update);
		} else {
			waitForSplashAndNavigate();
		}
	}

	@Override
	public void onNoUpdate() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onError(String errorMessage) {
		waitForSplashAndNavigate();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	boolean useLightStatusBar() {
		return true;
	}
}
