/*
 * Login screen. A text watcher shows the username clear button only while the field has text, and
 * the eye button switches the password between visible and hidden input types. On login the
 * network is checked first, then the trimmed username and password must be non-empty before
 * LoginPresenter.login runs. The presenter calls onLoginStart to show the progress dialog, then
 * either showError or onLoginSuccess. Success stores the user's details in AppPreferences, opens
 * HomeActivity and finishes this screen.
 */
package com.rallevel.run.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.R;
import com.rallevel.run.bean.LoginResponseData;
import com.rallevel.run.callback.LoginView;
import com.rallevel.run.callback.MessageCallback;
import com.rallevel.run.contract.impl.LoginPresenter;
import com.rallevel.run.utils.NetworkUtils;
import com.rallevel.run.utils.ToastUtils;

/**
 * @Description: 登录
 */
public class LoginActivity extends BaseActivity implements LoginView {

    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.ib_username_clear)
    ImageButton ib_username_clear;
    @BindView(R.id.et_psd)
    EditText et_psd;
    @BindView(R.id.ib_psd_visible)
    ImageButton ib_psd_visible;

    /**
     * Created in onCreate; every login request goes through it.
     */
    private MessageCallback loginPresenter;

    /**
     * Tracks which input type et_psd has. It starts false, matching the hidden state, and flips on
     * each toggle that goes through.
     */
    private boolean passwordVisible = false;

    /**
     * Must run after super.onCreate, because et_username is bound there.
     */
    private void setupUsernameWatcher() {
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Uses GONE rather than INVISIBLE, so the button takes no space while the field is
                // empty.
                ib_username_clear.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void showError(String error) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.show(this, error);
        dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        setupUsernameWatcher();
    }

    @OnClick({R.id.ib_username_clear, R.id.ib_psd_visible})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ib_username_clear:
                et_username.setText(null);
                break;
            case R.id.ib_psd_visible:
                // With an empty password the toggle does nothing and passwordVisible keeps its
                // value.
                if (TextUtils.isEmpty(et_psd.getText())) {
                    return;
                }
                if (!passwordVisible) {
                    et_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ib_psd_visible.setImageResource(R.mipmap.ic_password_visible);
                } else {
                    et_psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ib_psd_visible.setImageResource(R.mipmap.ic_password_invisible);
                }
                passwordVisible = !passwordVisible;
                // Moves the cursor to the end of the text after the input type change.
                et_psd.setSelection(et_psd.getText().length());
                break;
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewLogin(View v) {
        // The network is checked before the fields, so an offline tap never reaches the
        // empty-field toasts.
        if (!NetworkUtils.checkNetwork(this)) {
            return;
        }
        String username = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, "请输入学号");
            return;
        }
        String psd = et_psd.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        loginPresenter.login(username, psd);
    }

    @Override
    public void onLoginSuccess(LoginResponseData data) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        AppPreferences.getInstance().saveUserInfo(data.getId(), 1, data.getUserCode(), data.getUserCardNo(),
                data.getUserName(), data.getUserSex(), data.getUserClass());
        startActivity(new Intent(this, HomeActivity.class));
        ToastUtils.show(this, "登录成功");
        // Finished after HomeActivity starts, so going back from the home screen does not return
        // to login.
        finish();
    }

    @Override
    public void onLoginStart() {
        showProgressDialog("登录中");
    }

}
