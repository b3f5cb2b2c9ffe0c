/*
 * List row for a downloaded or downloading program that keeps its play icon in step with the
 * player. While attached to a window it listens for updateProgramItemPlayState notifications. Each
 * notification switches the play icon between pause and play and recomputes the downloading icon.
 * The fields are public and are filled by the code that builds the row. program must be set before
 * the row is attached, because both update paths read program.program.id.
 */
package com.dorvinia.lizhifm.subApp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.DownloadItem;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.notification.ObserverEvent;

/**
 * 显示已下载或正在下载的节目列表项
 */
public class DownloadedListItem extends LinearLayout implements Observer {

    public TextView nameText;
    public TextView subtitleText;
    public TextView durationText;
    public ImageView playIcon;
    public ImageView downloadingIcon;
    public SubDownloadBtn downloadButton;
    /**
     * The program this row shows. updateDownloadIconVisibility and onNotify both dereference it.
     */
    public DownloadItem program;
    /**
     * Passed as isSelectable whenever a notification refreshes the downloading icon, so a selected
     * row keeps that icon hidden.
     */
    public boolean isSelected;
    CheckChangeListener checkChangeListener;

    public DownloadedListItem(Context context) {
        super(context);
    }

    public DownloadedListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Field initializers run after the superclass constructor, so each listener is bound to this
     * row whichever constructor is used.
     */
    public View.OnClickListener playClickListener = new PlayClickListener(
            this);
    public View.OnClickListener itemClickListener = new ItemClickListener(
            this);
    public SubDownloadBtn.DownloadViewRender downloadStateListener = new DownloadStateListener(
            this);

    public interface CheckChangeListener {
        /**
         * onCheckChanged
         *
         * @param isChecked
         */
        void onCheckChanged(boolean isChecked);

        /**
         * 改变后的节目的index值
         */
        void onIndexChanged(int checkedNumber);
    }

    /**
     * 更新下载图标的显示状态
     */
    public final void updateDownloadIconVisibility(boolean isSelectable) {
        // The icon is made INVISIBLE, which keeps its space, when storage already holds a download
        // record for this program or when the row is in selectable mode. It is visible only when
        // neither holds.
        if (AppComponents.getStorage().downloadStorage
                .getDownload(program.program.id) != null
                || isSelectable) {
            downloadingIcon.setVisibility(View.INVISIBLE);
        } else {
            downloadingIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is paired with removal in onDetachedFromWindow, so the row receives
        // play-state notifications only while it is attached.
        super.onAttachedToWindow();
        // 注册播放节目发生变化的消息
        AppComponents.getNotificationCenter().addObserver("updateProgramItemPlayState",
                this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppComponents.getNotificationCenter().removeObserver("updateProgramItemPlayState",
                this);
    }

    /**
     * 更新播放图标的状态
     */
    public final void updatePlayIcon(boolean isPlaying) {
        if (isPlaying) {
            // 正在播放
            playIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.program_pause_selector));
        } else {
            // 暂停状态
            playIcon.setImageDrawable(getResources().getDrawable(
                    R.drawable.program_play_selector));
        }
    }

    /**
     * 判断当前的item项是不是正在播放的项
     */
    public static boolean isPlayingProgram(long programId) {
        // 播放器的状态
        int status = AppComponents.getPlayer().getState();
        // Static check against live player state. It returns true only when the player's current
        // program has this id and the player state is 3, 2 or 0, the same set onNotify treats as
        // playing.
        Program program = PlayerManager.getInstance().getPlayingProgram();
        if (program != null && program.id == programId) {
            // 当前项目正在播放
            if (status == 3
                    || status == 2
                    || status == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public final void onNotify(String key, Object value) {
        if ("updateProgramItemPlayState".equals(key)) {
            // For this key the value must be an ObserverEvent; a null value is ignored.
            ObserverEvent event = (ObserverEvent) value;
            if (event != null) {
                // 是否在播放
                boolean isPlaying = event.programId == program.program.id
                        && (event.state == 3
                        || event.state == 2 || event.state == 0);
                // Playing means the event names this row's program and its state is 3, 2 or 0. An
                // event for any other program resets this row to the play icon.
                updatePlayIcon(isPlaying);
                // The downloading icon is recomputed on every play-state event, using the current
                // isSelected value.
                updateDownloadIconVisibility(isSelected);
            }
        }
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

}
