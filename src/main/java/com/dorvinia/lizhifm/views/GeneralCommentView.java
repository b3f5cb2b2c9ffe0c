/*
 * Program page section that previews a program's comments. renderViews reads the comment ids and
 * sort type for programId from ProgramCommentStorage and sets the title and footer text from the
 * stored program. It binds one ProgramCommentItemView per id, reusing child views from earlier
 * calls. A tap on the footer button or the footer layout opens GeneralCommentsActivity for the
 * same program. setProgramId must be called before renderViews, since programId starts at 0.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.GeneralCommentsActivity;
import com.dorvinia.lizhifm.activities.fm.comment.ProgramCommentStorage;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import java.util.List;

public class GeneralCommentView extends LinearLayout implements View.OnClickListener {

  /**
   * The program whose comments are shown and opened; read by renderViews and onClick.
   */
  long programId;

  private GeneralTitleView titleView;
  private LinearLayout commentListLayout;
  private RelativeLayout buttonLayout;
  private TextView emptyView;
  private TextView moreButton;
  private TextView moreTextButton;
  private ProgramCommentItemView.CommentClickListener commentItemClickListener;

  public GeneralCommentView(Context context) {
    this(context, null);
  }

  public GeneralCommentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_program_comment, this);
    this.setGravity(Gravity.CENTER_VERTICAL);
    this.setOrientation(LinearLayout.VERTICAL);
    titleView = (GeneralTitleView) findViewById(R.id.program_comment_title);
    commentListLayout = (LinearLayout) findViewById(R.id.program_comment_list);
    buttonLayout = (RelativeLayout) findViewById(R.id.program_comment_btn_layout);
    emptyView = (TextView) findViewById(R.id.program_comment_list_empty);
    moreButton = (TextView) findViewById(R.id.program_comment_button);
    moreTextButton = (TextView) findViewById(R.id.program_comment_text_btn);
    buttonLayout.setOnClickListener(this);
    moreButton.setOnClickListener(this);
  }

  public void setCommentItemClickListener(ProgramCommentItemView.CommentClickListener l) {
    commentItemClickListener = l;
  }

  /**
   * Left indent of the divider lines; field initialisers run after the super constructor, so
   * getContext is already set.
   */
  private int leftMargin = DisplayUtils.dpToPx(getContext(), 60);

  public final void renderViews() {
    Logger.d("yks renderViews  programId = %s", programId);
    // Assumes the storage returns a CommentData for any id; its commentIds can be null or empty,
    // and either case shows the empty view.
    ProgramCommentStorage.CommentData setId = ProgramCommentStorage.getInstance().getCommentData(programId);
    List<Long> list = setId.commentIds;
    LayoutParams params;
    if (list != null && !list.isEmpty()) {
      Program program = AppComponents.getStorage().programStorage.getProgram(programId);
      if (program != null) {
        // sortType 0 shows the hot-comments title, and any other value shows the new-comments
        // title with the formatted comment count. If the program is not stored, the titles are
        // left as they were.
        if (setId.sortType == 0) {
          titleView.setTitle(R.string.program_info_comment_list_hot);// 热门评论
        } else {
          titleView.setTitle(
              getResources().getString(R.string.program_info_comment_list_new,
                  TextFormatUtils.formatPlayCount(program.commentCount)));
        }
        moreTextButton.setText(
            getResources().getString(R.string.program_info_comment_list_more,
                TextFormatUtils.formatPlayCount(program.commentCount)));
      }
      emptyView.setVisibility(View.GONE);
      // Children come in pairs, an item view and then a divider, and j counts children, so comment
      // i uses children 2i and 2i + 1. Existing pairs are rebound and new pairs are appended.
      int oldCount = commentListLayout.getChildCount();
      int commentsCount = list.size();
      int j = 0;
      for (int i = 0; i < commentsCount; ++i) {
        if (j < oldCount) {
          ProgramCommentItemView oldPlayList = (ProgramCommentItemView) commentListLayout
              .getChildAt(j++);
          oldPlayList.setVisibility(View.VISIBLE);

          TextView lineView = (TextView) commentListLayout.getChildAt(j++);

          lineView.setVisibility(View.VISIBLE);
          // The divider under the last comment is hidden and the others are shown, since a reused
          // divider may have been the hidden last one before.
          if (i < commentsCount - 1) {
            lineView.setVisibility(View.VISIBLE);
          } else {
            lineView.setVisibility(View.GONE);
          }

          oldPlayList.bindComment(list.get(i), 0, itemListener, this.commentItemClickListener);
        } else {
          ProgramCommentItemView commentItemView = new ProgramCommentItemView(getContext());
          commentListLayout.addView(commentItemView);

          TextView lineView = new TextView(getContext());
          lineView.setBackgroundResource(com.dorvinia.lizhifm.R.color.color_ccc7c0);
          params = new LayoutParams(
              LayoutParams.MATCH_PARENT, 1);
          params.leftMargin = leftMargin;
          commentListLayout.addView(lineView, params);

          // A new divider is visible by default, so only the last one needs hiding.
          if (i == commentsCount - 1) {
            lineView.setVisibility(View.GONE);
          }

          ++j;
          ++j;
          commentItemView.bindComment(list.get(i), 0, itemListener, this.commentItemClickListener);
        }
      }
      // Hides pairs beyond the current count instead of removing them. Example: 3 comments last
      // time (6 children) and 2 now rebinds children 0 to 3, hides divider 3 as the last one, and
      // hides children 4 and 5.
      for (int i = j; i < oldCount; ++i) {
        commentListLayout.getChildAt(i).setVisibility(View.GONE);
      }
    } else {
      emptyView.setVisibility(View.VISIBLE);
      // The children are removed here, so the next non-empty render builds every pair anew.
      commentListLayout.removeAllViews();
      titleView.setTitle(com.dorvinia.lizhifm.R.string.program_info_comment_list_default);
    }
    Program mProgram = AppComponents.getStorage().programStorage.getProgram(programId);
    if (mProgram != null) {
      // With 5 comments or fewer the plain button shows; with more, the layout holding the count
      // text shows instead.
      if (mProgram.commentCount <= 5) {
        moreButton.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
      } else {
        moreButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Passed to every bound item; initialised with the fields, before the constructor body runs.
   */
  private ProgramCommentItemView.CommentActionListener itemListener = new GeneralCommentViewListener(this);

  public void setProgramId(long id) {
    programId = id;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    if (v.getId() == R.id.program_comment_btn_layout
        || v.getId() == R.id.program_comment_button) {//点击查看全部评论
      getContext()
          .startActivity(GeneralCommentsActivity.createIntent(getContext(), programId, false, true, true));
      EventAgent.onEvent(getContext(), "EVENT_PROGRAM_INFO_COMMENT_LIST");
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
