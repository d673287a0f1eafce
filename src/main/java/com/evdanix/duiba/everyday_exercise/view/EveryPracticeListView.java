/*
 * ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent resizes
 * the header's visible height or the footer's bottom margin at 1/1.8 of finger travel. On release
 * it fires XListViewListener.onRefresh or onLoadMore past a threshold, then starts a Scroller that
 * computeScroll steps, with scrollTarget picking header or footer. The list listens to its own
 * scroll events to record the item count and forwards them to any listener set through
 * setOnScrollListener. Clients call stopRefresh when a refresh ends so the header collapses.
 */
package com.evdanix.duiba.everyday_exercise.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.evdanix.duiba.everyday_exercise.R;
import com.evdanix.duiba.kjb_lib.view.xListView.XListViewFooter;

public class EveryPracticeListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * -1 means no gesture is being tracked; it is reset on release and re-seeded by the next touch
     * event.
     */
    private float lastRawY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;

    private RefreshHeaderView headerView;
    private RelativeLayout headerContent;
    private TextView headerTime;
    /**
     * Height of the header content, read after layout. Before that it is 0, so any pulled-open
     * header already counts as past the refresh threshold.
     */
    private int headerHeight;

    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private XListViewListener xListViewListener;

    private XListViewFooter footerView;

    private boolean pullLoadEnabled;
    private boolean loadingMore;

    // 0: scroller drives the header, 1: scroller drives the footer
    private int scrollTarget;

    /**
     * Copied from onScroll's totalItemCount, which includes the header view added in initView
     * and the footer view added in setAdapter.
     */
    private int itemCount;

    public ScrollDirectionListener directionListener;

    public void setHideM(ScrollDirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    public EveryPracticeListView(Context context) {
        super(context);
        initView(context);
    }

    public EveryPracticeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EveryPracticeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Guards the one-time addFooterView, so repeated setAdapter calls do not add the footer twice.
     */
    private boolean adapterSet = false;

    @Override public void setAdapter(ListAdapter adapter) {
        if (!adapterSet) {
            adapterSet = true;
            // Added before super.setAdapter, since older platform versions reject addFooterView
            // after an adapter is set.
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the superclass directly, because the override below only stores the listener; this
        // keeps the list receiving onScroll itself.
        super.setOnScrollListener(this);

        headerView = new RefreshHeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content1);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time1);
        addHeaderView(headerView);

        footerView = new XListViewFooter(context);
        footerView.show();
        // getHeight is 0 before the first layout, so the threshold is captured from a layout
        // callback instead of here.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                headerHeight = headerContent.getHeight();
                EveryPracticeListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
    /**
     * 设置刷新是否可用
     */
    public void setPullRefreshEnable(boolean enable) {
        // Disabling only hides the header content. The header can still be pulled open, but
        // release never starts a refresh while this is false.
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 设置加载是否可用
     */
    public void setPullLoadEnable(boolean enable) {
        // Enabling clears loadingMore, resets the footer to state 0 and makes a tap on it start
        // loading; disabling hides it and removes the tap.
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            loadingMore = false;
            footerView.show();
            footerView.setState(0);
            footerView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }
    /**
     * 刷新完成
     */
    public void stopRefresh() {
        // The flag is cleared before resetHeader so the header animates fully to 0 instead of
        // parking at headerHeight.
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void notifyXScroll() {
        if (scrollListener instanceof XScrollListener) {
            ((XScrollListener) scrollListener).onXScrolled(EveryPracticeListView.this);
        }
    }

    /**
     * Adds delta to the current visible height. For example, with headerHeight 60 and a header at
     * 0, a 180-pixel pull arrives as delta 100, giving height 100 and state 1. States are left
     * alone while refreshing, and setSelection(0) keeps the top pinned as the header grows.
     */
    private void updateHeaderHeight(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(1);
            } else {
                headerView.setState(0);
            }
        }
        setSelection(0);
    }

    /**
     * Picks the animation end point. Height 0 does nothing. While refreshing, a header at or below
     * headerHeight stays put, and a taller one, for example 150 with threshold 60, scrolls by -90
     * to 60. Otherwise it scrolls to 0 over 400 ms.
     */
    private void resetHeader() {
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        if (refreshing && height <= headerHeight) {
            return;
        }
        int target = 0;
        if (refreshing && height > headerHeight) {
            target = headerHeight;
        }
        scrollTarget = 0;
        scroller.startScroll(0, height, 0, target - height, 400);
        invalidate();
    }

    /**
     * The margin is applied even when loading is disabled; only the state switch is skipped. 50
     * pixels separates state 0 from state 1.
     */
    private void updateFooterMargin(float delta) {
        int margin = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (margin > 50) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
        footerView.setBottomMargin(margin);
    }

    /**
     * Animates the bottom margin back to 0 over 400 ms; a margin of 0 or less starts nothing.
     */
    private void resetFooter() {
        int height = footerView.getBottomMargin();
        if (height > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, height, 0, -height, 400);
            invalidate();
        }
    }

    /**
     * Within this class loadingMore is cleared only by setPullLoadEnable(true).
     */
    private void startLoadMore() {
        loadingMore = true;
        footerView.setState(2);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    float downX = 0;
    float moveX = 0;
    float downY = 0;
    float moveY = 0;
    private int slideState = 0;

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the tracking point when the first event seen is not ACTION_DOWN, so the first
        // delta is not measured from -1.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                //记录手指按下的位置
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //记录手指移动的位置
                moveX = ev.getX();
                moveY = ev.getY();
                // Fires once per direction: 110 pixels up from the down point reports 1, and
                // slideState then blocks further reports until a 110-pixel move down reports 2.
                if (downY - moveY > 110 && directionListener != null && slideState == 0) {
                    slideState = 1;
                    directionListener.onDirectionChanged(1);
                } else if (moveY - downY > 110 && directionListener != null && slideState == 1) {
                    slideState = 0;
                    directionListener.onDirectionChanged(2);
                }
                float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // Header branch, taken when the top row is visible and the header is already open
                // or the finger moves down.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyXScroll();
                } else if (getLastVisiblePosition() == itemCount - 1 && (footerView.getBottomMargin() > 0
                    || deltaY < 0) && itemCount > 10) {
                    updateFooterMargin(-deltaY / 1.8f);
                }
                break;
            // Handles ACTION_UP and ACTION_CANCEL as a release, along with any other action code
            // such as pointer events.
            default:
                lastRawY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header was dragged beyond headerHeight;
                    // resetHeader then settles it at headerHeight while refreshing.
                    if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
                        refreshing = true;
                        headerView.setState(2);
                        if (xListViewListener != null) {
                            Log.e("调用了1111", "-------");
                            xListViewListener.onRefresh();
                            Log.e("调用了222", "-------");
                        }
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() == itemCount - 1) {
                    if (pullLoadEnabled && footerView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // Always passes the event on so normal list scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override public void computeScroll() {
        // Each frame copies the Scroller's current Y into whichever part scrollTarget names, then
        // requests another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyXScroll();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing this list's own registration; events
        // reach it through the two forwarding methods below.
        scrollListener = l;
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records the count used by the footer branches in onTouchEvent, before forwarding.
        itemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener l) {
        xListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolled when header/footer scroll.
     */
    public interface XScrollListener extends OnScrollListener {
        public void onXScrolled(View view);
    }

    /**
     * implements this interface to get refresh/load more event.
     */
    public interface XListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public interface ScrollDirectionListener {
        // 1: finger moved up, 2: finger moved down
        public void onDirectionChanged(int state);
    }
}
