/*
 * Supplies the activity_regist layout to BaseActivity; onCreate only calls the base, so the screen
 * adds no behaviour of its own.
 */
package com.rallevel.run.activity;

import android.os.Bundle;

import com.rallevel.run.R;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity {

	@Override
	int getLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
