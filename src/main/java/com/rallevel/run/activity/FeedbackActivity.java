/*
 * Feedback screen. On submit, the feedback text and phone number are trimmed and checked as
 * non-empty, the network is checked, and both values go to a FeedbackPresenter created in
 * onCreate. The presenter answers through the LoadingView callbacks: showLoading opens the
 * progress dialog, showError closes it and shows the message, and hideLoading counts as success,
 * so it closes the dialog, shows a toast and finishes the screen.
 */
package com.rallevel.run.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.run.R;
import com.rallevel.run.callback.LoadingView;
import com.rallevel.run.callback.PairCallback;
import com.rallevel.run.contract.impl.FeedbackPresenter;
import com.rallevel.run.utils.NetworkUtils;
import com.rallevel.run.utils.ToastUtils;

/**
 * @Package com.rallevel.run.activity
 * @Description: 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements LoadingView {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_feedback)
    EditText et_feedback;
    @BindView(R.id.et_phone)
    EditText et_phone;

    /**
     * Created in onCreate after super.onCreate, so it is null before that.
     */
    private PairCallback feedbackPresenter;

    @Override
    int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void showLoading() {
        showProgressDialog("数据提交中");
    }

    @OnClick(R.id.btn_submit)
    public void clickViewSubmitFeedback(View v) {
        String feedback = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.show(this, "请输入您的意见");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入您的手机号");
            return;
        }
        // When checkNetwork returns false, nothing is submitted and this method shows no toast of
        // its own.
        if (!NetworkUtils.checkNetwork(this)) {
            return;
        }
        feedbackPresenter.submitFeedback(feedback, phone);
    }

    @Override
    public void showError(String s) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        ToastUtils.show(this, s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("意见反馈");
        feedbackPresenter = new FeedbackPresenter(this);
    }

    /**
     * Serves as the success signal as well as the end of loading, so it closes the screen.
     */
    @Override
    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        ToastUtils.show(this, "反馈成功");
        finish();
    }
}
