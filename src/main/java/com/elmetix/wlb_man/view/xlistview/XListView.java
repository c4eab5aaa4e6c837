/*
 * Runs pull-to-refresh by changing the height of the header content: onTouchEvent grows it with
 * the finger, and on release either starts a refresh or collapses it. The refreshing and loading
 * flags block a second onRefresh or onLoadMore until stopRefresh or stopLoadMore clears them. The
 * footer is added at the first setAdapter, but it shows nothing and takes no clicks until
 * setPullLoadEnable(true).
 */
package com.elmetix.wlb_man.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

/**
 * A ListView with a pull-to-refresh header (always at position 0, so data row n is at n + 1) and a
 * "load more" footer. Pulling the header down past its height and letting go calls onRefresh;
 * a click on the footer calls onLoadMore while load-more is enabled. The screen ends both with
 * stopRefresh / stopLoadMore when its data has arrived.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * May be null; the header and footer still switch to their loading look without it.
     */
    private IXListViewListener listener;
    private View headerContent;
    private TextView headerHint;
    private ProgressBar headerProgress;
    /**
     * The full header height from resources. It is both the distance a pull must pass to count and
     * the height held while refreshing.
     */
    private int headerHeight;
    private View footerView;
    private View footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;
    /**
     * Stops a second setAdapter call from adding the footer again.
     */
    private boolean footerAdded;
    private boolean pullRefreshEnable = true;
    /**
     * False at the start, so the footer content stays hidden until setPullLoadEnable(true).
     */
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no finger position is known yet for the current gesture.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // The header row exists from the start but has zero height, so nothing shows until a pull.
        setHeaderHeight(0);
        // Not selectable, so the header at position 0 does not act as a data row.
        addHeaderView(header, null, false);

        footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the adapter, so it stays the last row
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Turning load-more on also clears a pending load, so an unfinished load no longer
            // blocks startLoadMore, and it resets the footer to its normal text.
            loading = false;
            footerContent.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerProgress.setVisibility(View.GONE);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            footerContent.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }
    }

    /**
     * Shows the refreshing header and calls onRefresh, as a pull would.
     */
    public void startRefalsh() {
        // Returns early while a refresh is running, so onRefresh is not called twice.
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        // Scrolls to the top so the opened header can be seen.
        setSelection(0);
        startRefresh();
    }

    public void stopRefresh() {
        // Acts only while refreshing, so a second call does nothing.
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
            setHeaderState(false);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerHint.setText(R.string.xlistview_footer_hint_normal);
            footerProgress.setVisibility(View.GONE);
        }
    }

    private void startRefresh() {
        refreshing = true;
        // While refreshing, the header stays at full height; the drag branch of onTouchEvent is
        // skipped until stopRefresh.
        setHeaderHeight(headerHeight);
        headerHint.setText(R.string.xlistview_header_hint_loading);
        headerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            // The listener is called after the header is set up, so a listener that calls
            // stopRefresh at once still leaves the header collapsed.
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        footerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Reads the height from the layout params rather than the measured height, so a value just
        // set by setHeaderHeight reads back at once, before any layout pass.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamped at 0 so pushing upward cannot go below collapsed. For example, a height of 10
        // with a step of -20 gives 0.
        lp.height = Math.max(height, 0);
        headerContent.setLayoutParams(lp);
    }

    private void setHeaderState(boolean ready) {
        headerProgress.setVisibility(View.GONE);
        headerHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When no ACTION_DOWN was seen, the first move only sets the baseline, giving a
                // delta of 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A drag counts only at the top of the list, and only when the header is already
                // open (so an upward move can shrink it) or the finger moves down. Heights grow at
                // 1/1.8 of the finger's travel, so 90 px of drag adds 50 px.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // the header follows the finger at a damped rate
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
                    setHeaderState(getHeaderHeight() > headerHeight);
                    // Keeps the list pinned at the top while the header grows. Returning true
                    // consumes the move so the list does not also scroll.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Every other action, including up and cancel, ends the gesture.
                lastY = -1;
                // On release, a header pulled past headerHeight starts a refresh and any smaller
                // opening collapses. For example, with headerHeight 60, a pull to 75 refreshes and
                // a pull to 40 goes back to 0.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (pullRefreshEnable && getHeaderHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Moves not taken for the header, and all other events, reach ListView for normal
        // scrolling and clicks.
        return super.onTouchEvent(ev);
    }
}
