/*
 * Lists finished downloads, newest first, from a database cursor. It adds a search header, an edit
 * mode for selecting, deleting and marking downloads as played, and day grouping. buildItems walks
 * the cursor into downloadItems, keyed by program id in cursor order, and flags each item that is
 * the first of its day. The adapter, which has this fragment as its selection listener, reads
 * those flags through isItemMarked and the selection state kept in selectedIds. Storage callbacks
 * for removed, paused and finished downloads requery the cursor and rebuild the items. The static
 * helpers are called from the listener classes, and file deletion runs on one shared background
 * thread.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.adapters.DownloadListAdapter;
import com.dorvinia.lizhifm.activities.player.FMPlayerActivity;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.DownloadItem;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.DownloadUtils;
import com.dorvinia.lizhifm.util.FileUtils;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.DownloadStorage;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 下载列表
 * 
 */
public class DownloadListFragment extends BaseFragment implements DownloadListAdapter.SelectionListener,
        DownloadStorage.DownloadListener {

    /**
     * A single thread shared by all instances, so delete tasks run one at a time in submission
     * order.
     */
    static Executor executor = Executors.newSingleThreadExecutor();
    public long programId;
    public boolean editMode;
    /**
     * 编辑状态的底部菜单
     */
    View bottomMenu;

     public SwipeLoadListView listView;
     private LinearLayout selectAllLayout;
     private LinearLayout deleteLayout;
     private LinearLayout markPlayedLayout;
     private RelativeLayout searchHeadLayout;
     private View searchLayout;
     View editListLayout;
     View finishListLayout;
     private TextView emptyText;

     TextView selectAllText;
     DownloadListAdapter adapter;
    /**
     * 判断列表是否处于全选状态
     */
     boolean allSelected;
     Drawable selectNormalIcon;
     Drawable selectCheckedIcon;

    /**
     * 记录当前被选中的列表项的id集合
     */
     List<Long> selectedIds = new ArrayList<Long>();

    /**
     * 下载项的集合。用于 记录下载项的最近下载时间和状态 key: program id , value: 下载项
     */
     LinkedHashMap<Long, DownloadItem> downloadItems = new LinkedHashMap<Long, DownloadItem>();
    /**
     * When false, onCreateView runs no query and no adapter exists until showCursor is called with
     * a cursor.
     */
    public boolean needLoad = true;
    boolean searchHeadVisible = true;
    /**
     * Passed to the adapter only when it is created, so a later change has no effect on an
     * existing adapter.
     */
    public int sortMode = 1;

    /**
     * 隐藏搜索头部
     */
    static void hideSearchHead(DownloadListFragment fragment) {
        fragment.setSearchHeadVisibility(View.GONE);
    }

    /**
     * 播放已下载的节目，下载文件不存在时弹出提示
     */
    static void playDownloadedProgram(DownloadListFragment fragment, long programId, int listType, long groupId) {
        // The file counts as present only when a record exists, its path is not empty, and a file
        // exists at that path.
        Download download = AppComponents.getStorage().downloadStorage.getDownload(programId);
        boolean fileExists;
        if (download == null) {
            fileExists = false;
        } else if (TextFormatUtils.isEmptyText(download.filePath)) {
            fileExists = false;
        } else {
            Logger.debug("mira checkProgramDownloadFileExist path = %s", download.filePath);
            fileExists = FileUtils.exists(new File(download.filePath));
        }
        if (!fileExists) {
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            // The dialog is skipped if the fragment is no longer attached to an activity.
            if (activity != null) {
                ActionDialog.createAndShow(activity, fragment.getResources().getString(R.string.tips),
                        fragment.getResources().getString(R.string.download_file_not_exist));
            }
        } else {
            Program playing = PlayerManager.getInstance().getPlayingProgram();
            // If this program is already the playing one, a paused player is resumed instead of
            // restarting; otherwise playback starts with the given list type and group. The player
            // screen opens in both cases.
            if (playing != null && playing.id == programId) {
                if (!PlayerManager.isPlaying()) {
                    AppComponents.getPlayer().playOrPause();
                }
            } else {
                Analytics.onEvent(fragment.getActivity(), "EVENT_FINDER_SUB_DOWNLOAD_LIST_PLAY");
                PlayerManager.play(listType, groupId, programId);
            }
            FMPlayerActivity.start(fragment.getActivity());
        }
    }

    /**
     * 取消并移除下载任务，再在后台线程中处理该节目的文件
     */
    static void deleteDownload(DownloadListFragment fragment, Long programId) {
        try {
            DownloadService service = DownloadUtils.getDownloadDispatcher();
            // Without a download service, all downloads in storage are reset instead of this one
            // being cancelled. A RemoteException is logged, and the file step still runs.
            if (service == null) {
                AppComponents.getStorage().downloadStorage.resetDownloads();
            } else {
                service.cancel(programId.longValue(), false);
                Download download = AppComponents.getStorage().downloadStorage.getDownload(programId.longValue());
                if (download != null) {
                    service.remove(download);
                }
            }
        } catch (RemoteException e) {
            Logger.exception(e);
        }
        // File work is queued only for positive program ids.
        if (programId > 0L) {
            executor.execute(new DeleteDownloadRunnable(fragment, programId));
        }
    }

    /**
     * 进入编辑状态
     */
    static void enterEditMode(DownloadListFragment fragment) {
        // Needs an adapter, so showCursor must already have received a cursor, and the host
        // activity must be a BaseActivity.
        fragment.adapter.editMode = true;
        fragment.searchHeadVisible = false;
        ((BaseActivity) fragment.getActivity()).onEditModeStarted();
        fragment.editListLayout.setVisibility(View.GONE);
        fragment.finishListLayout.setVisibility(View.VISIBLE);
        fragment.bottomMenu.setVisibility(View.VISIBLE);
        // The select-all control always starts unchecked in edit mode.
        fragment.selectAllText.setCompoundDrawables(fragment.selectNormalIcon, null, null, null);
        fragment.selectAllText.setText(fragment.getResources().getString(R.string.list_select_all));
    }

    /**
     * 将选中的下载项标记为已播放，然后退出编辑状态并刷新列表
     */
    static void markSelectedAsPlayed(DownloadListFragment fragment) {
        // Marking must come before exitEditMode, which clears selectedIds.
        for (int i = 0; i < fragment.selectedIds.size(); i++) {
            AppComponents.getStorage().downloadStorage.markAsPlayed(fragment.selectedIds.get(i).longValue());
        }
        fragment.exitEditMode();
        // Requeries the cursor and rebuilds the items so that the played state is read again.
        fragment.refreshList();
    }

    /**
     * 按当前顺序重新计算每个下载项是否为当天的第一项
     */
    static void rebuildDateHeaders(DownloadListFragment fragment) {
        // Recomputes the day flags in the map's current order without touching the cursor. For
        // example, times of 20:00 and 09:00 on one day followed by 23:00 on the day before give
        // true, false, true.
        if (fragment.downloadItems != null) {
            long preTime = 0L;
            int index = 0;
            for (Map.Entry<Long, DownloadItem> entry : fragment.downloadItems.entrySet()) {
                DownloadItem item;
                boolean isFirstOfDay;
                // index is only ever raised to 1, so it serves purely as a flag for the first
                // entry.
                if (index == 0) {
                    index++;
                    item = entry.getValue();
                    isFirstOfDay = true;
                } else {
                    item = entry.getValue();
                    isFirstOfDay = !SleepTimer.isSameDay(entry.getValue().lastModifyTime, preTime);
                }
                item.isFirstOfDay = isFirstOfDay;
                preTime = entry.getValue().lastModifyTime;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeDownloadListener in onDestroy.
        AppComponents.getStorage().downloadStorage.addDownloadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setSearchHeadVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppComponents.getStorage().downloadStorage.removeDownloadListener(this);
        AppComponents.getNotificationCenter().removeObservers(getActivity());
        // The cursor is closed before detaching it, so the adapter drops its reference to a closed
        // cursor.
        if (adapter != null && null != adapter.getCursor()) {
            adapter.getCursor().close();
            adapter.changeCursor(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.download_list_fragment, container, false);

        // Inflated without a parent and added as a list header, so it scrolls with the rows.
        searchHeadLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.view_search_head_layout, null);
        searchLayout = searchHeadLayout.findViewById(R.id.search_layout);
        editListLayout = searchHeadLayout.findViewById(R.id.edit_list_layout);
        finishListLayout = searchHeadLayout.findViewById(R.id.finish_list_layout);

        listView = (SwipeLoadListView) contentView.findViewById(R.id.download_list);
        listView.setCanLoadMore(false);

        listView.addHeaderView(searchHeadLayout);

        listView.setShadowMode(2);


        bottomMenu = contentView.findViewById(R.id.download_collect_bottom_menu);
        selectAllText = (TextView) contentView.findViewById(R.id.collect_download_list_select_all_text);
        selectAllLayout = (LinearLayout) contentView.findViewById(R.id.download_collect_bottom_menu).findViewById(
                R.id.collect_download_list_select_all);
        markPlayedLayout = (LinearLayout) contentView.findViewById(R.id.download_collect_bottom_menu).findViewById(
                R.id.collect_download_list_marked_as_played_linear);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.download_collect_bottom_menu).findViewById(
                R.id.collect_download_list_delete);

        emptyText = (TextView) contentView.findViewById(R.id.download_list_empty);

        // setCompoundDrawables uses the bounds already set, so both icons get the same 21.3dp
        // square.
        selectNormalIcon = getResources().getDrawable(R.drawable.popup_ic_select_n);
        selectCheckedIcon = getResources().getDrawable(R.drawable.popup_ic_select_s);
        selectNormalIcon.setBounds(0, 0, DisplayUtils.dpToPx(getActivity(), 21.3f),
                DisplayUtils.dpToPx(getActivity(), 21.3f));
        selectCheckedIcon.setBounds(0, 0, DisplayUtils.dpToPx(getActivity(), 21.3f),
                DisplayUtils.dpToPx(getActivity(), 21.3f));

        searchLayout.setOnClickListener(new DownloadSearchClickListener(this));

        editListLayout.setOnClickListener(new DownloadEditClickListener(this));
        finishListLayout.setOnClickListener(new DownloadFinishEditClickListener(this));

        markPlayedLayout.setOnClickListener(new DownloadMarkPlayedClickListener(this));

        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
        listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        // Shown while the list has no rows, including when no adapter was set.
        listView.setEmptyView(emptyText);

        selectAllLayout.setOnClickListener(new DownloadSelectAllClickListener(this));
        deleteLayout.setOnClickListener(new DownloadDeleteClickListener(this));

        if (needLoad) {
            // Selects only rows with from_type 0 and download_status 8, newest first.
            Cursor cursor = AppComponents.getStorage().downloadStorage.database
                    .query("downloads", null, "from_type = 0 AND download_status = 8", "last_modify_time DESC ");
            showCursor(cursor);
        }

        return contentView;
    }

    public final void showCursor(Cursor cursor) {
        // On a null cursor no adapter is created, so adapter stays null, and later code such as
        // onDestroy has to check it.
        if(cursor == null) {
            return;
        }

        // Items are built before the adapter exists, so the day flags are ready when the first
        // rows bind.
        buildItems(cursor);
        adapter = new DownloadListAdapter(getActivity(), cursor, DownloadListAdapter.LIST_TYPE_DOWNLOAD, sortMode);
        adapter.selectionListener = this;
        listView.setAdapter(adapter);
    }



    private void setSearchHeadVisibility(int visibility) {
        // The header and each of its direct children get the same visibility.
        searchHeadLayout.setVisibility(visibility);
        int count = searchHeadLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            searchHeadLayout.getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 退出编辑状态
     */
     final void exitEditMode() {
        // Undoes enterEditMode and clears the whole selection.
        adapter.editMode = false;
        searchHeadVisible = true;
        ((BaseActivity) getActivity()).onEditModeEnded();
        selectedIds.clear();
        allSelected = false;
        editListLayout.setVisibility(View.VISIBLE);
        finishListLayout.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
    }

    @Override
    public final void onDownloadRemoved(long programId) {
        refreshList();
    }

    @Override
    public final void onDownloadPaused(long programId) {
        refreshList();
    }

    @Override
    public final void onDownloadFinished(long programId) {
        refreshList();
    }

    @Override
    public final void onItemChecked(boolean isChecked, long programId) {
        // Removing before adding keeps each id at most once and moves a re-checked id to the end.
        if (isChecked) {
            selectedIds.remove(programId);
            selectedIds.add(programId);
        } else {
            selectedIds.remove(programId);
            // The unchecked icon is restored only when the last selection is removed.
            if (selectedIds.size() == 0) {
                selectAllText.setCompoundDrawables(selectNormalIcon, null, null, null);
            }
        }
    }

    @Override
    public final boolean isItemChecked(long item) {
        return selectedIds.contains(item);
    }

    /**
     * 构建下载项的集合
     * 
     * @param cursor
     */
    private void buildItems(Cursor cursor) {
        if (null != cursor) {
            downloadItems.clear();
            long preTime = 0;
            // Positions are read in cursor order. A repeated program id replaces the stored item,
            // but LinkedHashMap keeps the first insertion position.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                DownloadItem item = new DownloadItem();
                long programId = cursor.getLong(cursor.getColumnIndex("program_id"));
                item.lastModifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
                item.downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                downloadItems.put(programId, item);

                if (i == 0) {
                    // 第一个
                    item.isFirstOfDay = true;
                    preTime = item.lastModifyTime;
                } else {
                    // 比较这个和前一个的时间是否为同一天
                    boolean isSameDay = SleepTimer.isSameDay(item.lastModifyTime, preTime);
                    item.isFirstOfDay = !isSameDay;
                    preTime = item.lastModifyTime;
                }
            }
        }
    }

    final void refreshList() {
        if (adapter != null && adapter.getCursor() != null) {
            // Reloads the rows of the existing cursor, and buildItems then recomputes the map and
            // day flags from them.
            adapter.getCursor().requery();
            buildItems(adapter.getCursor());
        }
    }

    @Override
    public final boolean isItemMarked(long programId) {
        // Unknown program ids count as not marked.
        return downloadItems.containsKey(programId) ? downloadItems.get(programId).isFirstOfDay : false;
    }

    @Override
    public final int getSelectedCount() {
        return selectedIds.size();
    }

}
