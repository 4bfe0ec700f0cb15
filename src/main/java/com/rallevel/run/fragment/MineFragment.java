/*
 * Shows the signed-in user's name, code and class with the installed app version, and links to run
 * records, feedback, questions, update checks and logout. A VersionPresenter created in onCreate
 * receives checkVersion calls and reports back through the UpdateView methods, which either open
 * the host's update dialog or show a toast. Text fields are filled in onActivityCreated, after
 * onCreateView has bound the views. The host must be a BaseActivity, since update results are
 * shown through a cast to it.
 */
package com.rallevel.run.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.SportRecorder;
import com.rallevel.run.activity.BaseActivity;
import com.rallevel.run.activity.FeedbackActivity;
import com.rallevel.run.activity.LoginActivity;
import com.rallevel.run.activity.QuestionsActivity;
import com.rallevel.run.activity.RecordListActivity;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.callback.SimpleCallback;
import com.rallevel.run.callback.UpdateView;
import com.rallevel.run.contract.impl.VersionPresenter;
import com.rallevel.run.utils.ApkInstaller;
import com.rallevel.run.utils.NetworkUtils;
import com.rallevel.run.utils.ToastUtils;

public class MineFragment extends BaseFragment implements UpdateView {
    //个人中心 页面
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_code)
    TextView tv_user_code;
    @BindView(R.id.tv_user_class)
    TextView tv_user_class;

    @BindView(R.id.tv_app_version)
    TextView tv_app_version;
    @BindView(R.id.layout_check_update)
    View layout_check_update;

    private SimpleCallback presenter;

    @OnClick(R.id.layout_check_update)
    public void clickViewCheckAppUpdate(View view) {
        // Without a connection the tap does nothing further.
        if (!NetworkUtils.checkNetwork(getActivity())) return;
        presenter.checkVersion();
    }

    @OnClick(R.id.layout_sport_record)
    public void clickViewSportRecord(View view) {
        startActivity(new Intent(getActivity(), RecordListActivity.class));
    }

    @OnClick(R.id.layout_tv_feedback)
    public void clickViewFeedback(View view) {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    @OnClick(R.id.layout_tv_questions)
    public void clickViewQuestions() {
        startActivity(new Intent(getActivity(), QuestionsActivity.class));
    }
    /**
     * Clears stored user data, opens the login screen, halts any recording with pause, stop and
     * reset, then finishes the host activity so back navigation does not return to it.
     */
    @OnClick(R.id.tv_cancel_login)
    public void clickViewCancelLogin(){
        AppPreferences.getInstance().clearUserData();
        ToastUtils.show(getActivity(),"退出成功");
        startActivity(new Intent(getActivity(), LoginActivity.class));
        SportRecorder.getInstance().pause();
        SportRecorder.getInstance().stop();
        SportRecorder.getInstance().reset();
        getActivity().finish();
    }
    /**
     * Reads each value from AppPreferences and the installed package's version name; it needs the
     * bound views, so it runs only after onCreateView.
     */
    private void refreshUserInfo() {
        String name = AppPreferences.getInstance().getUserName();
        tv_user_name.setText(name);
        String code = AppPreferences.getInstance().getUserCode();
        tv_user_code.setText(code);
        String userClass = AppPreferences.getInstance().getUserClass();
        tv_user_class.setText(userClass);
        String versionName = ApkInstaller.getVersionName(getActivity());
        tv_app_version.setText(versionName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VersionPresenter(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void showError(String message) {
        // Ignores results that arrive after the fragment has left its activity; otherwise an error
        // re-enables the check-update row.
        if (getActivity() == null || isDetached()) return;
        layout_check_update.setEnabled(true);
    }

    @Override
    public void onNoUpdate() {
        layout_check_update.setEnabled(false);
    }

    @Override
    public void onUpdateAvailable(CheckAppUpdateResponseData data) {
        if (getActivity() == null || isDetached()) return;
        // Compares the server's versionCode with the installed one: server 12 against installed 11
        // opens the update dialog, while 11 against 11 only shows a toast.
        if (data.getVersionCode() > ApkInstaller.getVersionCode(getActivity())) {
            ((BaseActivity) getActivity()).showUpdateDialog(data);
        } else {
            ToastUtils.show(getActivity(), "当前为最新版本");
        }
        // Re-enabled in both branches so the user can check again.
        layout_check_update.setEnabled(true);
    }
}
