/*
 * Lets the user enter a withdrawal amount capped by the balance passed in as "money", then
 * forwards the amount to ValidatePhoneActivity. A TextWatcher cleans up the input as it is typed:
 * it drops a leading zero before a digit, puts "0" before a leading dot, keeps at most two
 * decimals and clamps the amount to the balance. The static getActivity points to the running
 * instance from main until onDestroy.
 */
package com.selnera.live.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnera.live.R;
import com.selnera.live.custom.AtEditText;
import com.selnera.live.utils.WordUtil;

public class MyMoneyActivity2 extends AbsActivity {
    private AtEditText edit_money;
    private TextView money;
    private TextView all_money;
    private TextView btn_cash;
    /**
     * Set in main; onDestroy clears it only if it still points to this instance, so destroying an
     * older instance does not clear a newer one.
     */
    public static MyMoneyActivity2 getActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money2;
    }

    @Override
    protected void main() {
        super.main();
        getActivity = this;
        setTitle(WordUtil.getString(R.string.sure_money));
        initView();
        initData();

    }

    public void initView() {
        edit_money = this.findViewById(R.id.edit_money);
        money = this.findViewById(R.id.money);
        all_money = this.findViewById(R.id.all_money);
        btn_cash = this.findViewById(R.id.btn_cash);
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // "05" becomes "5"; "0.5" does not match because its second character is not a
                // digit. Each edit made here fires the watcher again, so the checks run once more
                // on the new text.
                if (s.toString().matches("0\\d.*")) {
                    s.delete(0, 1);
                }
                if (s.toString().startsWith(".")) {
                    // ".5" becomes "0.5", which keeps the decimal check below and parseFloat
                    // working on a leading digit.
                    s.insert(0, "0");
                }
                // keep at most two digits after the decimal point
                if (s.toString().indexOf(".") > 0 && s.toString().length() - s.toString().indexOf(".") - 1 > 2) {
                    // Deletes the one character three places after the dot: "1.234" has its dot at
                    // index 1, so index 4 is removed, giving "1.23". Only one character goes per
                    // pass, which matches typing one key at a time.
                    s.delete(s.toString().indexOf(".") + 3, s.toString().indexOf(".") + 4);
                }
                if (s != null && !s.toString().equals("")) {
                    float inputMoney = Float.parseFloat(s.toString());
                    // The limit is the balance text shown on screen, which initData copies from
                    // the intent.
                    float totalMoney = Float.parseFloat(money.getText().toString());
                    if (inputMoney > totalMoney) {
                        // Replaces the input with the full balance, e.g. typing "60" against
                        // "50.00" gives "50.00". This fires the watcher again, but the value is
                        // then no longer greater.
                        edit_money.setText(money.getText());
                    }
                }
            }
        });
        btn_cash.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit_money.getText().toString().equals("")) {
                    Toast.makeText(MyMoneyActivity2.this, WordUtil.getString(R.string.please_input_money), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the same zeros-and-dots test as MyMoneyActivity, so "0", "0." and "0.00"
                // are all rejected.
                if (edit_money.getText().toString().matches("[0.]+")) {
                    Toast.makeText(MyMoneyActivity2.this, WordUtil.getString(R.string.no_money), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MyMoneyActivity2.this, ValidatePhoneActivity.class);
                intent.putExtra("money", edit_money.getText().toString());
                startActivity(intent);
            }
        });
        all_money.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole balance; the watcher then runs its checks on that text.
                edit_money.setText(money.getText());
            }
        });
    }

    public void initData() {
        // Set from the "money" extra that MyMoneyActivity sends.
        money.setText(getIntent().getStringExtra("money"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getActivity == this) {
            getActivity = null;
        }
    }


}
