/*
 * Wires MineFragment to its layout: the constructor looks up each required view by id, stores the
 * text views and update row in the fragment's fields, and attaches click listeners that forward to
 * the fragment's handlers. unbind reverses this, clearing the fragment's fields and every
 * listener, and may run only once. The binding keeps its own reference to each clickable view so
 * listeners can be removed even from rows the fragment has no field for.
 */
package com.rallevel.run.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Clickable views are held here only so unbind can detach their listeners.
   */
  private View checkUpdateView;

  private View sportRecordView;

  private View feedbackView;

  private View questionsView;

  private View cancelLoginView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_code = Utils.findRequiredViewAsType(source, R.id.tv_user_code, "field 'tv_user_code'", TextView.class);
    target.tv_user_class = Utils.findRequiredViewAsType(source, R.id.tv_user_class, "field 'tv_user_class'", TextView.class);
    target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_update, "field 'layout_check_update' and method 'clickViewCheckAppUpdate'");
    target.layout_check_update = view;
    checkUpdateView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on one it has just
    // accepted, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewCheckAppUpdate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sport_record, "method 'clickViewSportRecord'");
    sportRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewSportRecord(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tv_feedback, "method 'clickViewFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewFeedback(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tv_questions, "method 'clickViewQuestions'");
    questionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The questions and logout handlers take no View argument, so they are called without v.
        target.clickViewQuestions();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_login, "method 'clickViewCancelLogin'");
    cancelLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewCancelLogin();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_user_name = null;
    target.tv_user_code = null;
    target.tv_user_class = null;
    target.tv_app_version = null;
    target.layout_check_update = null;

    // Removing the listeners lets the views drop their reference to this binding and, through it,
    // the fragment.
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    sportRecordView.setOnClickListener(null);
    sportRecordView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    questionsView.setOnClickListener(null);
    questionsView = null;
    cancelLoginView.setOnClickListener(null);
    cancelLoginView = null;
  }
}
