/*
 * Wraps one number-only EditText in a LinearLayout, with a length filter capping it at six
 * characters. getText returns its current content and getEditSize its current length, so a
 * complete code has size 6.
 */
package com.selnera.live.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 6位数字验证码输入框
 */
public class CodeEditView extends LinearLayout {

    private EditText mEditText;

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public int getEditSize() {
        return mEditText.length();
    }
}
