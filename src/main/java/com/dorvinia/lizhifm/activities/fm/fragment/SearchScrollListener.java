/*
 * Watches the search grid's scrolling to report which radios were seen. When scrolling stops, it
 * collects the adapter ids of the visible rows into the fragment's shared PendingExposureTask and
 * posts it 500 ms later on the main handler; a fling before then cancels that post. It also logs
 * an analytics event for each visible radio id not yet in exposedRadioIds, both on each stop and
 * whenever the grid is at its top. A touch scroll hides the keyboard.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.stats.agent.EventAgent;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.views.radio_item.NormalRadioColumnListItem;

import java.util.ArrayList;
import java.util.List;

final class SearchScrollListener implements AbsListView.OnScrollListener {
  final SearchRadioListFragment outerFragment;

  /**
   * Latest first visible position from onScroll; zero means the grid is at its top.
   */
  int firstVisibleItem;

  int visibleItemCount;

  SearchScrollListener(SearchRadioListFragment fragment) {
    super();
    this.outerFragment = fragment;
    firstVisibleItem = 0;
    visibleItemCount = 0;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
    // 手指离开屏幕曝光该item
      List<Long> radioIds = new ArrayList<Long>();
      int startPos = 0;
      int endPos = 0;
      startPos = outerFragment.searchResultList.getFirstVisiblePosition();
      endPos = outerFragment.searchResultList.getLastVisiblePosition();
      // A negative first position is treated as 0.
      if (startPos <= 0) {
        startPos = 0;
      }
      // If the last position is not past the first, only the first row is read.
      if (endPos <= startPos) {
        endPos = startPos;
      }
      // The positions are grid rows; each holds rowCount radios of the adapter.
      int rowCount = outerFragment.searchResultList.getRowCount();
      // Example: visible rows 2 to 4 with rowCount 3 read adapter positions 6 to 14; ids of 0 or
      // less are skipped.
      for (int curPos = startPos * rowCount; curPos < (endPos + 1) * rowCount; curPos++) {
        long radioId = outerFragment.searchAdapter.getItemId(curPos);
        if (radioId > 0) {
          radioIds.add(radioId);
        }
      }
      if (radioIds.size() > 0) {
        if (outerFragment.exposureTask == null) {
          outerFragment.exposureTask = outerFragment.new PendingExposureTask();
        }
        // One task object is reused. removeCallbacks drops any queued run before its id list is
        // replaced, so only the latest stop is reported.
        LizhiApplication.mainHandler.removeCallbacks(outerFragment.exposureTask);
        outerFragment.exposureTask.radioIds = radioIds;
        LizhiApplication.mainHandler.postDelayed(outerFragment.exposureTask, 500);
      }
      exposeVisibleItems();
    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
      // A fling cancels the queued report, and the task object stays in place for reuse.
      LizhiApplication.mainHandler.removeCallbacks(outerFragment.exposureTask);
    }

    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
      outerFragment.hideKeyboard();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
    this.visibleItemCount = visibleItemCount;
    if (this.firstVisibleItem == 0) {
      // Logs items shown at the top even without a scroll stop; exposedRadioIds stops repeated
      // calls from logging an id twice.
      exposeVisibleItems();
    }
  }

  private void exposeVisibleItems() {
    // 对当前可见且未曝光过的item进行曝光
    if (outerFragment.searchResultList != null) {
      int count = outerFragment.searchResultList.getChildCount();
      for (int index = 0; index < count; index++) {
        View itemView = outerFragment.searchResultList.getChildAt(index);
        if (itemView instanceof LinearLayout) {
          for (int i = 0; i < ((LinearLayout) itemView).getChildCount(); i++) {
            View item = ((LinearLayout) itemView).getChildAt(i);
            if (item instanceof NormalRadioColumnListItem) {

              if (!outerFragment.exposedRadioIds.contains(((NormalRadioColumnListItem) item).getRadioId())) {
                outerFragment.exposedRadioIds.add(((NormalRadioColumnListItem) item).getRadioId());
                // The second argument uses integer division by 10, matching the fragment's offset
                // step, so position 23 gives 2.
                String data = Analytics.buildExposureData(((NormalRadioColumnListItem) item).getRadioId(), ((NormalRadioColumnListItem) item).getPosition() / 10,
                    ((NormalRadioColumnListItem) item).getPosition(), "", "search", "radioId",
                    outerFragment.keyword);
                EventAgent.onEventWithLabel(outerFragment.getActivity(), "EVENT_SEARCH_EXPOSURE", data);
                Logger.debug("dbg EVENT_SEARCH_EXPOSURE" + data);
              }

            }
          }
        }
      }
    }
  }
}
