/*
 * Splash screen that waits for the server config and then moves on to MainActivity. Once the
 * config arrives, it waits 2 seconds, shows the skip button and the config's loading image, then
 * forwards after 5 more seconds. A tap on the skip button forwards at once. For a logged-in user
 * it also checks the token: on success it refreshes the stored user, on code 700 it logs out.
 * onDestroy cancels the config request and pending timers.
 */
package com.selnera.live.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.bean.ConfigBean;
import com.selnera.live.bean.UserBean;
import com.selnera.live.glide.ImgLoader;
import com.selnera.live.http.CheckTokenCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.interfaces.CommonCallback;
import com.selnera.live.utils.SharedPreferencesUtil;

public class LauncherActivity extends AbsActivity {
	
	private ImageView start_iv;
	private Handler mHandler;
	private Handler mHandler1;
	/**
	 * Set false after a skip tap, so if the 5-second timer still fires it only calls finish and
	 * does not open MainActivity again.
	 */
	private boolean isGo = true;
	private TextView jump;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_launcher;
	}

	@Override
	protected void main() {
		start_iv = findViewById(R.id.start_iv);
		jump = findViewById(R.id.jump);
		mHandler = new Handler();
		mHandler1 = new Handler();
		jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				forwardMainActivity(isGo);
				isGo = false;
			}
		});
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
			@Override
			public void callback(final ConfigBean obj) {
				// Worked timing: config arrives at t, the skip button and image appear at t+2s,
				// and the automatic forward happens at t+7s. With no config callback, nothing here
				// forwards automatically.
				mHandler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						jump.setVisibility(View.VISIBLE);
						ImgLoader.display(obj.getLoading_gif(),start_iv);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								forwardMainActivity(isGo);
							}
						}, 5000);
					}
				}, 2000);

			}
		});

        if (AppConfig.getInstance().isLogin()) {
            HttpUtil.ifToken(new CheckTokenCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Needs code 0 and at least one info entry; the first entry is parsed and, if
                    // it parses, saved both to preferences and to AppConfig.
                    if (code==0 && info.length > 0) {
                        UserBean userBean = JSON.parseObject(info[0], UserBean.class);
                        if (userBean != null) {
                            SharedPreferencesUtil.getInstance().saveUserBeanJson(info[0]);
                            AppConfig.getInstance().setUserBean(userBean);
                        }
                    }else if(code==700){
                        AppConfig.getInstance().logout();
                        AppConfig.getInstance().logoutJPush();
                    }
                }
            });
        }
	}

	private void forwardMainActivity(boolean go) {
            if (go) {
                    startActivity(new Intent(mContext, MainActivity.class));
            }
            finish();
	}
	
	@Override
	protected void onDestroy() {
		HttpUtil.cancel("getConfig");
		// Both handlers are created together in main, so the single null check on mHandler covers
		// mHandler1 as well.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
			mHandler1.removeCallbacksAndMessages(null);
			mHandler1 = null;
		}
		super.onDestroy();
	}


}
