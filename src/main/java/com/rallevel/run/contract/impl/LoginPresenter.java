/*
 * Runs a username and password login through RunModel and reports it to a LoginView. It calls
 * onLoginStart when the request begins and onLoginSuccess with the LoginResponseData payload when
 * ResponseUtils accepts the reply. Transport failures and rejected replies both go to showError.
 */
package com.rallevel.run.contract.impl;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.LoginResponseData;
import com.rallevel.run.callback.LoginView;
import com.rallevel.run.callback.MessageCallback;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.utils.ResponseUtils;

public class LoginPresenter implements MessageCallback {

    private RunModel model;
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
        model = new RunModelImpl();
    }

    @Override
    public void login(String username, String password) {
        // The credentials go to the model unchanged; empty or null values are not checked here.
        model.login(username, password, new ResultCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onStart() {
                view.onLoginStart();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onSuccess(BaseResponse<LoginResponseData> data) {
                boolean isSuccess = ResponseUtils.isSuccess(data);
                if (isSuccess) {
                    view.onLoginSuccess(data.getData());
                } else {
                    // When the reply itself is null, the error text is the empty string, so a
                    // missing response still ends in showError.
                    view.showError(data == null ? "" : data.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
