/*
 * Binds the splash ImageView into SplashActivity's iv_splash field, throwing if the layout lacks
 * it or it has the wrong type, and clears the field on unbind; a second unbind throws.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class SplashActivity_ViewBinding implements Unbinder {
	private SplashActivity target;

	public SplashActivity_ViewBinding(SplashActivity target, View source) {
		this.target = target;

		target.iv_splash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'iv_splash'", ImageView.class);
	}

	@Override
	public void unbind() {
		SplashActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_splash = null;
	}
}
