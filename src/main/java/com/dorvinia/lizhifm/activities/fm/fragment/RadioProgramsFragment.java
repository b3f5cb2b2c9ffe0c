/*
 * Pages a radio's programs into a recycled list. loadPage sends a request scene, and onSceneEnd,
 * registered for op 148 for the fragment's whole life, records whether more pages remain and
 * schedules pendingTask, which copies and sorts the cached programs and redraws. onDragStarted and
 * onScrollIdle track drags, so a finished page is posted at once when the list is still and held
 * back until it settles otherwise. The adapter reads the fragment's programs list on every bind
 * and count, so that list is replaced only inside pendingTask.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.programs.RadioProgramsCache;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.RadioProgram;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.scene.RequestRadioProgramsScene;
import com.dorvinia.lizhifm.views.BulkDownloadPopupWindow;
import com.dorvinia.lizhifm.views.ProgramListHeaderView;
import com.dorvinia.lizhifm.views.ProgramListItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A radio's programs, paged from the server (op 148) into RadioProgramsCache: the header (the
 * radio's ad, search, order, bulk download), then a row a program, the top ones first, the newest
 * first (the oldest, reversed). A page that comes while the list is dragged is shown once it stops.
 * A tap plays the program, in the radio's list of the programs shown.
 */
public final class RadioProgramsFragment extends BaseFragment implements SceneEndListener {
  long radioId;
  /**
   * When true, programs sort oldest first. The comparator reads it on each sort.
   */
  boolean reverseOrder;
  /**
   * Set from each page's result. While true, loadMore asks for nothing, and through setLastPage
   * the adapter drops its loading row.
   */
  boolean isLastPage;
  /**
   * True from loadPage until the matching onSceneEnd, so loadMore and onResume never send a second
   * request in the meantime.
   */
  boolean isLoading;
  /**
   * Marks a result not yet shown. onScrollIdle posts pendingTask only when this is set, and
   * pendingTask clears it.
   */
  boolean hasPendingTask;
  /**
   * Set by onDragStarted and cleared by onScrollIdle. While true, onSceneEnd leaves the result
   * unposted.
   */
  private boolean dragging;
  ProgramAdapter programAdapter;
  ProgramListHeaderView headerView;
  BulkDownloadPopupWindow bulkDownloadPopup;
  final Handler handler = new Handler();
  /** Shows the programs kept so far. */
  final Runnable pendingTask = new Runnable() {
    @Override
    public void run() {
      hasPendingTask = false;
      applySortOrder(RadioProgramsFragment.this);
      refreshPrograms(RadioProgramsFragment.this);
      programAdapter.setLastPage(isLastPage);
    }
  };
  /** The programs shown, in order; the cache's list they were taken from. */
  public List<RadioProgram> programs = new ArrayList<RadioProgram>();
  /**
   * The cache's list as last copied. onResume compares it by reference to tell that the cache list
   * was replaced.
   */
  private List<RadioProgram> shownCache;
  /**
   * The page index loadMore asks for next. It advances only on a successful page.
   */
  private int pageIndex;
  /**
   * The request in flight. onSceneEnd ignores the results of any other op-148 scene, such as
   * another fragment's.
   */
  private RequestRadioProgramsScene request;

  public static RadioProgramsFragment newInstance(long radioId) {
    RadioProgramsFragment fragment = new RadioProgramsFragment();
    Bundle args = new Bundle();
    args.putLong("radio_id", radioId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    radioId = getArguments().getLong("radio_id", 0L);
    // Registered here and removed in onDestroy, matching the fragment's life rather than its
    // view's.
    AppComponents.getNetSceneQueue().addSceneEndListener(148, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RecyclerView list = new RecyclerView(getActivity());
    list.setLayoutManager(new LinearLayoutManager(getActivity()));
    headerView = new ProgramListHeaderView(getActivity());
    headerView.setRadioId(radioId);
    headerView.setOnHeaderActionListener(new FmHeaderActionListener(this));
    programAdapter = new ProgramAdapter();
    list.setAdapter(programAdapter);
    list.addOnScrollListener(new FmScrollListener(this));
    return list;
  }

  /** The first page is asked for on opening, and again when the kept list was replaced (a search). */
  @Override
  public void onResume() {
    super.onResume();
    // shownCache is null before the first result, so the first resume always loads page 0. Later
    // resumes reload only when the cache holds a different list object for this radio.
    if (!isLoading && (shownCache == null || shownCache != RadioProgramsCache.getInstance().programs.get(radioId))) {
      // Cleared so the loading row comes back and loadMore works again after a restart from page
      // 0.
      isLastPage = false;
      loadPage(0);
    }
  }

  @Override
  public void onDestroy() {
    AppComponents.getNetSceneQueue().removeSceneEndListener(148, this);
    // Drops any pending or held-back pendingTask so it cannot run after the fragment is destroyed.
    handler.removeCallbacks(pendingTask);
    super.onDestroy();
  }

  /** The next page, unless one is on its way or the last one came. */
  void loadMore() {
    if (!isLoading && !isLastPage) {
      loadPage(pageIndex);
    }
  }

  private void loadPage(int index) {
    isLoading = true;
    pageIndex = index;
    // Page 0 and later pages pass different values as the third argument, and the page index
    // itself goes as the fourth.
    request = new RequestRadioProgramsScene(radioId, null, index == 0 ? 1 : 2, index);
    AppComponents.getNetSceneQueue().send(request);
  }

  @Override
  public void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
    if (scene != request) {
      return;
    }
    isLoading = false;
    RadioProgramsCache cache = RadioProgramsCache.getInstance();
    List<RadioProgram> cached = cache.programs.get(radioId);
    Integer count = cache.programCounts.get(radioId);
    // Only success moves on: after page 0 succeeds, pageIndex is 1, so loadMore asks for page 1. A
    // failure leaves it in place.
    if (errType == 0 && errCode < NetworkScene.ERR_CODE_NETWORK) {
      pageIndex++;
    }
    // A failed page, or all of the radio's programs kept, ends the paging.
    isLastPage = errType != 0 || errCode >= NetworkScene.ERR_CODE_NETWORK || cached == null || count == null || cached.size() >= count;
    hasPendingTask = true;
    // During a drag the task waits for onScrollIdle to post it, so rows are not reordered under
    // the user's finger.
    if (!dragging) {
      handler.post(pendingTask);
    }
  }

  /** The kept programs in the order chosen: the top ones first, then by time. */
  static void applySortOrder(final RadioProgramsFragment fragment) {
    // Keeping this exact list lets onResume spot a replacement later.
    fragment.shownCache = RadioProgramsCache.getInstance().programs.get(fragment.radioId);
    // Sorting works on a copy, so the cache's own list is never reordered. A radio with nothing
    // cached shows no programs.
    fragment.programs = fragment.shownCache == null ? new ArrayList<RadioProgram>()
        : new ArrayList<RadioProgram>(fragment.shownCache);
    Collections.sort(fragment.programs, new Comparator<RadioProgram>() {
      @Override
      public int compare(RadioProgram a, RadioProgram b) {
        // Head programs come before all others, whichever order is chosen.
        if (a.isHead != b.isHead) {
          return a.isHead ? -1 : 1;
        }
        // Non-head times 100, 300 and 200 sort as 300, 200, 100, or as 100, 200, 300 when
        // reverseOrder is set. Integer.compare avoids the overflow a subtraction could give.
        return fragment.reverseOrder ? Integer.compare(a.createTime, b.createTime) : Integer.compare(b.createTime, a.createTime);
      }
    });
  }

  static void refreshPrograms(RadioProgramsFragment fragment) {
    fragment.programAdapter.notifyDataSetChanged();
  }

  static void onScrollIdle(RadioProgramsFragment fragment) {
    // If a result arrived during the drag, it is shown now.
    fragment.dragging = false;
    if (fragment.hasPendingTask) {
      fragment.handler.post(fragment.pendingTask);
    }
  }

  static void onDragStarted(RadioProgramsFragment fragment) {
    fragment.dragging = true;
  }

  /** The header, a row a program, and while more pages are to come a loading row. */
  final class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only through setReverseOrder. When true, rows are given 0 instead of the program count.
     */
    private boolean reverse;
    /**
     * Mirrors the fragment's isLastPage as of the last pendingTask. setLastPage redraws, so the
     * loading row appears or disappears.
     */
    private boolean lastPage;

    void setReverseOrder(boolean reverse) {
      this.reverse = reverse;
    }

    void setLastPage(boolean lastPage) {
      this.lastPage = lastPage;
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // 20 programs with more pages to come give 22 items: the header at 0, programs at 1 to 20,
      // and the loading row at 21.
      return 1 + programs.size() + (lastPage ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
      // Type 0 is the header, type 1 a program row and type 2 the loading row.
      return position == 0 ? 0 : position <= programs.size() ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      if (viewType == 0) {
        // The fragment's one header view serves as the type 0 holder.
        view = headerView;
      } else if (viewType == 1) {
        view = new ProgramListItemView(parent.getContext(), 0);
      } else {
        TextView loading = new TextView(parent.getContext());
        loading.setText(R.string.program_list_loading);
        view = loading;
      }
      view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      return new RecyclerView.ViewHolder(view) {
      };
    }

    /** Rows are numbered down from the radio's program count, or up from 1 when reversed. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder.itemView instanceof ProgramListItemView) {
        // Position 0 is the header, so position n shows programs[n - 1].
        final RadioProgram program = programs.get(position - 1);
        ProgramListItemView row = (ProgramListItemView) holder.itemView;
        row.setRadio(AppComponents.getStorage().radioStorage.getRadio(radioId));
        Integer count = RadioProgramsCache.getInstance().programCounts.get(radioId);
        // At position 1 with a count of 45, the row gets index 0 and 45. It gets 0 instead of the
        // count when reversed or when no count is kept.
        row.bind(program, position - 1, reverse || count == null ? 0 : count);
        row.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The programs listed are the radio's list that the player moves through.
            for (RadioProgram listed : programs) {
              AppComponents.getStorage().programStorage.saveProgram(listed);
            }
            // Every shown program is saved before play starts, so program storage holds all of
            // them when the player begins.
            PlayerManager.play(0, radioId, program.id);
          }
        });
      }
    }
  }
}
