/*
 * A ListView with a text header and footer that turns a downward pull from the top into onRefresh
 * and reaching the end into onLoadMore. The refreshing and loading flags block repeat requests:
 * refreshing is cleared only by stopRefresh and loading only by setPullLoadEnable, so the caller
 * must call these after each request to allow the next one.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.DisplayUtils;

/**
 * A list that asks for a refresh when pulled down from its top, and for more rows when scrolled to
 * its end while loading more is on; its header tells the last refresh time.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnPullListener {
        void onRefresh();

        void onLoadMore();
    }

    private OnPullListener pullListener;
    private TextView headerText;
    private TextView footerText;
    private boolean pullLoadEnable;
    private boolean loading;
    private boolean refreshing;
    private String refreshTime = "";
    /**
     * -1 means no pull is being tracked; otherwise it is the y where a touch went down while the
     * list showed its first row.
     */
    private float downY = -1;

    public PullRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Header and footer share one layout and are added as non-selectable rows, so the header
        // is position 0.
        headerText = (TextView) inflate(getContext(), R.layout.sub_view_pull_refresh_text, null);
        footerText = (TextView) inflate(getContext(), R.layout.sub_view_pull_refresh_text, null);
        headerText.setText(R.string.sub_pull_refresh);
        footerText.setText(R.string.sub_pull_load_more);
        // INVISIBLE rather than GONE keeps the footer's space in the list.
        footerText.setVisibility(View.INVISIBLE);
        addHeaderView(headerText, null, false);
        addFooterView(footerText, null, false);
        setOnScrollListener(this);
    }

    public void setOnPullListener(OnPullListener listener) {
        pullListener = listener;
    }

    /** Turns loading more on or off; a load under way is over. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        footerText.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        // The header text is formatted with the time last given to setRefreshTime.
        headerText.setText(getResources().getString(R.string.sub_pull_refresh_time, refreshTime));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A pull of more than 60dp from the top asks for a refresh.
                if (downY >= 0 && event.getY() - downY > DisplayUtils.dpToPx(getContext(), 60) && !refreshing
                        && pullListener != null) {
                    refreshing = true;
                    headerText.setText(R.string.sub_pull_refreshing);
                    pullListener.onRefresh();
                }
                // Each release ends the tracked pull, whether or not it refreshed.
                downY = -1;
                break;
        }
        // The event still reaches ListView, so the list scrolls normally during the pull.
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This also holds when all rows fit on screen, e.g. 0 + 5 >= 5, so a short list asks for
        // more as soon as onScroll reports it.
        if (pullLoadEnable && !loading && pullListener != null && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            // Posting runs onLoadMore after this scroll callback returns, so the listener can
            // change the adapter outside it.
            post(new Runnable() {
                @Override
                public void run() {
                    pullListener.onLoadMore();
                }
            });
        }
    }
}
