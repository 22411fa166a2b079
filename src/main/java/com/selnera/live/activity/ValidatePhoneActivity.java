/*
 * Confirms a cash withdrawal with an SMS code. Opening the screen, or tapping resend, asks the
 * server to send a code to the stored phone and starts a countdown that keeps resend disabled.
 * Submit needs six entered characters. It then posts the amount from the intent, the code, the
 * user id and the token. When the result code is "0", the success screen opens with the returned
 * amount, and the two earlier money screens and this one close.
 */
package com.selnera.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.utils.CodeEditView;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.WordUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePhoneActivity extends AbsActivity{

    private CodeEditView codeEditView;
    private TextView btn_cash;
    private TextView phone, recode;
    /**
     * Created on the main thread, so runnables posted from the countdown thread run where views
     * may be changed.
     */
    private Handler mHandler = new Handler();
    AsyncHttpClient client;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_validate;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.validate));
        initView();
        initData();
    }
    public void initView(){
        codeEditView = findViewById(R.id.codeEditView);
        btn_cash = findViewById(R.id.btn_cash);
        phone = findViewById(R.id.phone);
        recode = findViewById(R.id.recode);
        client = new AsyncHttpClient();
        recode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initData();

            }
        });
        btn_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends nothing and only shows a toast unless exactly six characters are entered.
                if(codeEditView.getEditSize() != 6){
                    Toast.makeText(ValidatePhoneActivity.this,WordUtil.getString(R.string.please_input_code),Toast.LENGTH_SHORT).show();
                }else{
                    RequestParams params = new RequestParams();
                    params.put("money",getIntent().getStringExtra("money"));
                    params.put("code",codeEditView.getText());
                    params.put("uid",AppConfig.getInstance().getUid());
                    params.put("token",AppConfig.getInstance().getToken());
                    client.post("https://www.live-app.example/api/public/?service=Money.drawMoney",params,new JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                String code = response.getJSONObject("data").optString("code");
                                // The outcome is read from data.code, not the HTTP status; any
                                // value other than "0" shows the server's data.msg.
                                if(code.equals("0")){
                                    Intent intent = new Intent(ValidatePhoneActivity.this,ValidateSuccessActivity.class);
                                    intent.putExtra("money",response.getJSONObject("data").getJSONObject("info").optString("money"));
                                    startActivity(intent);
                                    // Closes the screens held in those static references, if set,
                                    // so going back from the success screen skips the withdrawal
                                    // flow.
                                    if (MyMoneyActivity2.getActivity != null) {
                                        MyMoneyActivity2.getActivity.finish();
                                    }
                                    if (WebActivity2.getActivity != null) {
                                        WebActivity2.getActivity.finish();
                                    }
                                    finish();
                                }else{
                                    ToastUtil.show(response.getJSONObject("data").optString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }
                    });

                }
            }
        });
    }

    /**
     * Requests a new code and restarts the countdown; called on open and from the resend button.
     */
    public void initData(){
        RequestParams params = new RequestParams();
        params.put("mobile",AppConfig.getInstance().getPhone());
        client.post("https://www.live-app.example/api/public/?service=Money.getCode",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("提现验证码",String.valueOf(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

        // The countdown runs on its own thread so its one-second sleeps never block the UI.
        new Thread(new MyCountDownTimer()).start();
        // With no stored phone the bind screen opens instead of showing a masked number.
        if(AppConfig.getInstance().getPhone().equals("")){
            Intent intent = new Intent(this,BindActivity.class);
            startActivity(intent);
        }else{
            phone.setText(initPhone(AppConfig.getInstance().getPhone()));
        }

    }
    /**
     * Keeps the first three and characters 8 to 11, so "abcdefghijk" becomes "abc****hijk"; the
     * input must have at least 11 characters.
     */
    public String initPhone(String phone){
        return phone.substring(0,3)+"****"+phone.substring(7,11);
    }


// 验证码倒计时类
    class MyCountDownTimer implements Runnable {
        @Override
        public void run() {

            // Counts 59 down to 1, showing each value for a second, so resend stays disabled for
            // about 59 seconds.
            for (int timer=59;timer>0;timer--) {
                final int seconds=timer;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        recode.setClickable(false);
                        recode.setTextColor(Color.parseColor("#999999"));
                        recode.setText("重新发送"+seconds+"秒");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
            // After the loop, re-enables resend and restores its label and colour.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    recode.setClickable(true);
                    recode.setTextColor(Color.parseColor("#cf3128"));
                    recode.setText("重新发送");
                }
            });
        }
    }


}
