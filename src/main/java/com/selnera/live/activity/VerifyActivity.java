/*
 * Checks the user's phone by SMS code before they move on to the bind screen. Requesting a code
 * validates the number, asks for a code of type "2" and, when the server accepts, disables the
 * button and starts a 60-step countdown. The countdown is driven by Handler messages that re-post
 * themselves each second. Next sends the phone and code for verification and, on code 0, opens
 * BindActivity and closes this screen.
 */
package com.selnera.live.activity;

import android.content.Intent;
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

public class VerifyActivity extends AbsActivity {

    private EditText edit_phone, edit_code;
    private TextView btn_get_code, btn_next;
    /**
     * Seconds left on the countdown; reset to 60 whenever it reaches zero, ready for the next run.
     */
    private int mCount = 60;
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("验证");
        initView();

    }

    public void initView(){
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_next = findViewById(R.id.btn_next);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message takes one second off and sends the next message a second later; the
                // first message turns 60 into 59, so the button shows 59s down to 1s before the
                // label comes back.
                mCount--;
                if (mCount > 0) {
                    btn_get_code.setText(mCount + "s");
                    btn_get_code.setTextColor(0xff646464);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btn_get_code.setTextColor(0xffB4B4B4);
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
            public void onClick(View v) {
                getLoginCode();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that both fields are not empty; the number's format is only checked
                // when a code is requested.
                if (edit_phone.getText().toString().equals("")) {
                    ToastUtil.show(WordUtil.getString(R.string.please_input_mobile));
                } else if (edit_code.getText().toString().equals("")) {
                    ToastUtil.show(WordUtil.getString(R.string.please_input_code));
                } else {
                    HttpUtil.verify(edit_phone.getText().toString(), edit_code.getText().toString()
                            , new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                Intent intent = new Intent(VerifyActivity.this, BindActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * Stops at the first failed check, an empty or a badly formed number, and marks the error on
     * the phone field without any request.
     */
    private void getLoginCode() {
        String mobile = edit_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            edit_phone.setError(WordUtil.getString(R.string.please_input_mobile));
            edit_phone.requestFocus();
            return;
        }
        if (!ValidateUitl.validateMobileNumber(mobile)) {
            edit_phone.setError(getString(R.string.phone_num_error));
            edit_phone.requestFocus();
            return;
        }
        edit_code.requestFocus();
        HttpUtil.getBindCode("2",edit_phone.getText().toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                // The server's message is always shown; the countdown starts only when code is 0,
                // so a rejected request leaves the button enabled.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so nothing touches the views after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
