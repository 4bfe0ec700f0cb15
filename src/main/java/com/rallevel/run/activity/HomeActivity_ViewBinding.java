/*
 * Assigns HomeActivity's tab container and connects the three tab views to their click methods,
 * which call showTab with 0, 1 and 2. unbind clears the field and the listeners.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;
    /**
     * Tab views are kept only so unbind can detach their listeners.
     */
    private View ruleTabView;
    private View sportTabView;
    private View mineTabView;

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view fails here, with the quoted description in the error.
        target.layout_tabs = Utils.findRequiredViewAsType(source, R.id.layout_tabs, "field 'layout_tabs'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tab_rule, "method 'clickViewTabRule'");
        ruleTabView = view;
        // The debouncing listener drops a repeat tap that arrives before the first one is handled,
        // so a double tap does not run showTab twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickViewTabRule(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_sport, "method 'clickViewTabSport'");
        sportTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickViewTabSport(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_mine, "method 'clickViewTabMine'");
        mineTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickViewTabMine(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_tabs = null;

        ruleTabView.setOnClickListener(null);
        ruleTabView = null;
        sportTabView.setOnClickListener(null);
        sportTabView = null;
        mineTabView.setOnClickListener(null);
        mineTabView = null;
    }
}
