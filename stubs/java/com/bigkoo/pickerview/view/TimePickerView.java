// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): its time
// picker as a dialog with a year and a month wheel within the builder's range; confirming calls
// the listener with the first day of the chosen month.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder mBuilder;
    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private View mClicked;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        mDialog = new Dialog(builder.context);
        mContainer = new LinearLayout(builder.context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(builder.bgColor);

        LinearLayout title = new LinearLayout(builder.context);
        title.setBackgroundColor(builder.titleBgColor);
        title.addView(button(android.R.string.cancel, builder.cancelColor));
        Button submit = button(android.R.string.ok, builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                mBuilder.listener.onTimeSelect(chosen.getTime(), mClicked);
                mDialog.dismiss();
            }
        });
        title.addView(submit);
        mContainer.addView(title);

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        mYear = new NumberPicker(builder.context);
        mMonth = new NumberPicker(builder.context);
        mYear.setMinValue(builder.startDate.get(Calendar.YEAR));
        mYear.setMaxValue(builder.endDate.get(Calendar.YEAR));
        // Both wheels start at the range's last year and month. The library's picker starts at the
        // builder's date instead, or the current date if none was set.
        mYear.setValue(mYear.getMaxValue());
        mYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limitMonths();
            }
        });
        limitMonths();
        mMonth.setValue(mMonth.getMaxValue());
        wheels.addView(mYear);
        wheels.addView(mMonth);
        mContainer.addView(wheels);

        FrameLayout root = new FrameLayout(builder.context);
        root.addView(mContainer);
        mDialog.setContentView(root);
    }

    private Button button(int text, int color) {
        Button button = new Button(mBuilder.context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(mBuilder.titleBgColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return button;
    }

    // months of the chosen year that lie within the range
    private void limitMonths() {
        int year = mYear.getValue();
        Calendar start = mBuilder.startDate;
        Calendar end = mBuilder.endDate;
        mMonth.setMinValue(year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
    }

    public void show(View v) {
        mClicked = v;
        // The stub always shows a Dialog. The library's picker attaches its view to the activity's
        // decor view by default and uses a dialog only when built as one.
        mDialog.show();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }
}
