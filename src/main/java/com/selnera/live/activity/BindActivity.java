/*
 * Binds a phone number to the account with an SMS code. The get-code button checks the number
 * first: empty, then format. It then requests a code, and on server code 0 disables itself and
 * starts a 60-second countdown driven by handler messages. The bind button checks that both fields
 * are non-empty, sends number and code, shows the server message and closes the screen. onDestroy
 * removes pending handler messages so the countdown stops.
 */
package com.selnera.live.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnera.live.R;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.ValidateUitl;
import com.selnera.live.utils.WordUtil;

public class BindActivity extends AbsActivity {

   private EditText edit_phone;
   private EditText edit_code;
   private TextView btn_get_code;
   private TextView btn_bind;
    private Handler mHandler;
    /**
     * Seconds left in the countdown; set back to 60 when it reaches zero so the next request
     * starts fresh.
     */
    private int mCount = 60;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.bind_phone));
        initView();
    }

    public void initView(){
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_bind = findViewById(R.id.btn_bind);

        // Each message decrements the count and, while it is still positive, reschedules itself
        // one second later. The first message is sent at once, so 60 becomes 59 and the label
        // shows "59s". The 60th message, about 59 seconds later, brings it to 0, restores the
        // label and colour, and re-enables the button.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btn_get_code.setText(mCount + "s");
                    btn_get_code.setTextColor(0xff646464);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btn_get_code.setTextColor(0xffb4b4b4);
                    btn_get_code.setText(WordUtil.getString(R.string.get_valid_code_2));
                    mCount = 60;
                    if (btn_get_code != null) {
                        btn_get_code.setEnabled(true);
                    }

                }
            }
        };

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLoginCode();
            }
        });
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the phone format check lives in getLoginCode,
                // and the text is not trimmed.
                if(edit_phone.getText().toString().equals("")){
                    ToastUtil.show(WordUtil.getString(R.string.please_input_mobile));
                }else if(edit_code.getText().toString().equals("")){
                    ToastUtil.show(WordUtil.getString(R.string.please_input_code));
                }else {
                    // On success the server message is shown and the screen closes whatever the
                    // returned code is.
                    HttpUtil.bind(edit_phone.getText().toString(), edit_code.getText().toString(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            ToastUtil.show(msg);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getLoginCode() {
        String mobile = edit_phone.getText().toString().trim();
        // The error is shown on the phone field, and focus stays there, so the user can correct it
        // before any request is made.
        if(TextUtils.isEmpty(mobile)) {
            edit_phone.setError(WordUtil.getString(R.string.please_input_mobile));
            edit_phone.requestFocus();
        }else if (!ValidateUitl.validateMobileNumber(mobile)) {
            edit_phone.setError(getString(R.string.phone_num_error));
            edit_phone.requestFocus();
        }else {
            // Focus moves to the code field while the request runs, ready for the SMS code.
            edit_code.requestFocus();
        HttpUtil.getBindCode("1",edit_phone.getText().toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                // Only code 0 starts the countdown; any other code shows the message and leaves
                // the button enabled for a retry.
                if (code != 0) {
                    return;
                }
                btn_get_code.setEnabled(false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops the self-rescheduling countdown from touching views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
