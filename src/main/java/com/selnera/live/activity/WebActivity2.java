package com.selnera.live.activity;

/**
 * 网页，打开时保存在getActivity，供提现成功后关闭
 */
public class WebActivity2 extends WebActivity {

    public static WebActivity2 getActivity;

    @Override
    protected void main() {
        super.main();
        getActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getActivity == this) {
            getActivity = null;
        }
    }
}
