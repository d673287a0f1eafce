/*
 * TextView that reports itself focused on every call, so marquee scrolling set in its layout can
 * run without the view holding real focus.
 */
package com.evdanix.duiba.everyday_exercise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动的TextView
 */
public class MarQueeText extends TextView{

    public MarQueeText(Context context) {
        super(context);
    }

    public MarQueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarQueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 表示可以获取到焦点
     */
    @Override
    public boolean isFocused() {
        // Returns true without checking real focus state.
        return true;
    }
}
