/*
 * Wires QuestionsActivity's view fields to views found under a root view and routes clicks on the
 * status text to clickViewReload. unbind undoes both. The constructor has to run after the layout
 * exists and before the activity touches the fields. unbind may run only once, because it clears
 * target and a second call throws.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class QuestionsActivity_ViewBinding implements Unbinder {
	private QuestionsActivity target;

	/**
	 * Kept so that unbind can remove the click listener this binding installed.
	 */
	private View viewTvError;

	public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
		this.target = target;

		View view;
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
		target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
		// Each lookup throws if the layout has no view with that id, so a missing view fails at
		// bind time rather than later.
		view = Utils.findRequiredView(source, R.id.tv_error, "field 'tv_error' and method 'clickViewReload'");
		target.tv_error = Utils.castView(view, R.id.tv_error, "field 'tv_error'", TextView.class);
		viewTvError = view;
		// Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession,
		// on top of the activity's own pageLoading check.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickViewReload();
			}
		});
	}

	@Override
	public void unbind() {
		QuestionsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.webview = null;
		target.layout_error = null;
		target.tv_error = null;

		viewTvError.setOnClickListener(null);
		viewTvError = null;
	}
}
