package com.selnera.live.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 输入框
 */
public class AtEditText extends AppCompatEditText {

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
