/*
 * Assigns LoginActivity's two text fields and two image buttons, and attaches click listeners.
 * Both image buttons go to onViewClick, which tells them apart by view id, and the login button
 * goes to onViewLogin. unbind sets the four fields to null and removes all three listeners.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * Holds the username clear button so unbind can remove its listener.
     */
    private View viewSource;
    private View passwordVisibleView;
    /**
     * The login button has no bound field, only a listener; this reference exists for unbind.
     */
    private View loginButtonView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        // Found once as a plain View for the listener, then cast to ImageButton for the field; the
        // cast fails with the quoted description if the type does not match.
        view = Utils.findRequiredView(source, R.id.ib_username_clear, "field 'ib_username_clear' and method 'onViewClick'");
        target.ib_username_clear = Utils.castView(view, R.id.ib_username_clear, "field 'ib_username_clear'", ImageButton.class);
        viewSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.et_psd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'et_psd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ib_psd_visible, "field 'ib_psd_visible' and method 'onViewClick'");
        target.ib_psd_visible = Utils.castView(view, R.id.ib_psd_visible, "field 'ib_psd_visible'", ImageButton.class);
        passwordVisibleView = view;
        // Uses the same handler as the clear button; onViewClick switches on the clicked view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewLogin'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewLogin(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_username = null;
        target.ib_username_clear = null;
        target.et_psd = null;
        target.ib_psd_visible = null;

        // Listeners are removed so the views stop calling into the old activity.
        viewSource.setOnClickListener(null);
        viewSource = null;
        passwordVisibleView.setOnClickListener(null);
        passwordVisibleView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
