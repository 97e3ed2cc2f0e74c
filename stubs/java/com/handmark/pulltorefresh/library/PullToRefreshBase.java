/*
 * Stand-in for the pull-to-refresh widget library com.handmark.pulltorefresh (not served by any
 * registry): a small working widget written from the app's calls. A view that wraps a refreshable
 * view; pulling it down past a threshold while it is at its top shows "更新中..." in its loading
 * header and calls the OnRefreshListener; onRefreshComplete() hides the header again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header that shows the pull state and the last-updated label. */
    public static class LoadingLayout extends LinearLayout {
        private final TextView mState;
        private final TextView mLabel;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            mState = new TextView(context);
            mState.setTextColor(Color.DKGRAY);
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.GRAY);
            mLabel.setTextSize(12);
            addView(mState);
            addView(mLabel);
            show(null, 0);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLabel.setText(label);
            mLabel.setVisibility(TextUtils.isEmpty(label) || mState.getVisibility() != VISIBLE ? GONE : VISIBLE);
        }

        /** Shows the state text with the given space above it; a null state hides the header. */
        void show(CharSequence state, int top) {
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            mState.setText(state);
            mState.setVisibility(state == null ? GONE : VISIBLE);
            setLastUpdatedLabel(mLabel.getText());
            setPadding(0, state == null ? 0 : top + pad, 0, state == null ? 0 : pad);
        }
    }

    private final LoadingLayout mHeader;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mThreshold;
    private OnRefreshListener<T> mListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private int mPull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 48dp; the library compares the pull with the header's own height.
        mThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view and places the loading header in it. */
    protected abstract T createRefreshableView(Context context, LoadingLayout header);

    /** True when the wrapped view shows its very top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return mHeader;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /**
     * Hides the header at once and even when not refreshing; the library scrolls back only from a
     * refresh.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.show(null, 0);
    }

    /**
     * Only a pull down from the top is handled; the library's pull-from-end modes are absent.
     */
    private boolean startsPull(MotionEvent ev) {
        return !mRefreshing && ev.getY() - mDownY > mTouchSlop && isReadyForPull();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mPulling = startsPull(ev);
                break;
            default:
                mPulling = false;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    mPulling = startsPull(ev);
                }
                if (mPulling) {
                    mPull = Math.max(0, (int) ((ev.getY() - mDownY) / 2));
                    mHeader.show(mPull >= mThreshold ? "放開以更新" : "下拉更新", mPull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mThreshold) {
                        mRefreshing = true;
                        mHeader.show("更新中...", 0);
                        if (mListener != null) {
                            mListener.onRefresh(this);
                        }
                    } else {
                        mHeader.show(null, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
