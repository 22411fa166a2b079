/*
 * Shows the withdrawn amount passed in the "money" extra with a yuan sign in front, and a back
 * button that behaves like the system back key.
 */
package com.selnera.live.activity;

import android.view.View;
import android.widget.TextView;

import com.selnera.live.R;
import com.selnera.live.utils.WordUtil;

public class ValidateSuccessActivity extends AbsActivity {

    private TextView money,back;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.success));
        initView();
        initData();
    }
    public void initView(){
        money = findViewById(R.id.money);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    public void initData(){
        money.setText("￥"+getIntent().getStringExtra("money"));
    }
}
