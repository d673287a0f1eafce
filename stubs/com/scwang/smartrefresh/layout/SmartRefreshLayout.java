// STUB: a small working replacement of SmartRefreshLayout (com.scwang.smartrefresh 1.0.x, not served).
// It shows its content child; a drag down with the content at its top refreshes, a drag up with the
// content at its end loads more, and autoRefresh refreshes from code. While one is running (until
// finishRefresh/finishLoadmore) no other starts. No header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Keeps one refreshing and one loading flag, shared by the touch handlers and autoRefresh. A move
 * past the touch slop is taken from the first child only when that child cannot scroll further
 * that way, and only the release, past three slops, starts work. finishRefresh and finishLoadmore
 * just clear the flags, later when given a delay.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing, loading;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading) return false;
        refreshing = true;
        run(() -> { if (refreshListener != null) refreshListener.onRefresh(this); }, delayed);
        return true;
    }

    private void autoLoadmore() {
        if (refreshing || loading) return;
        loading = true;
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
    }

    private void run(Runnable action, int delayed) {
        if (delayed > 0) postDelayed(action, delayed); else action.run();
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        run(() -> refreshing = false, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        run(() -> loading = false, delayed);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || getChildCount() == 0) return false;
        float dy = event.getY() - downY;
        View content = getChildAt(0);
        return dy > slop && !content.canScrollVertically(-1) || dy < -slop && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > 3 * slop) autoRefresh(0);
            else if (dy < -3 * slop) autoLoadmore();
        }
        return true;
    }
}
