package com.selnera.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.bean.UserBean;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.SharedPreferencesUtil;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.WordUtil;

/**
 * 手机号和密码登录
 */
public class LoginActivity extends AbsActivity {

    private EditText edit_phone;
    private EditText edit_pwd;

    public static void forwardLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.login));
        edit_phone = findViewById(R.id.edit_phone);
        edit_pwd = findViewById(R.id.edit_pwd);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String mobile = edit_phone.getText().toString().trim();
        String pwd = edit_pwd.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_mobile));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_pwd));
            return;
        }
        HttpUtil.login(mobile, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    AppConfig.getInstance().setLoginInfo(obj.getString("id"), obj.getString("token"));
                    SharedPreferencesUtil.getInstance().saveUserBeanJson(info[0]);
                    AppConfig.getInstance().setUserBean(JSON.parseObject(info[0], UserBean.class));
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
