/*
 * Reply bar for answering a comment: an emoji editor plus a program name line and two jump links.
 * The owner sets comment and sendListener. Taps on the bar itself go to ReplyDismissListener,
 * sends from the editor go to ReplySendClickListener, and both jump views share one
 * JumpToCommentListener. sendAndHide saves the typed text under the comment id, closes the
 * keyboard and emoji panel, and posts DelayedHideTask.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.emoji.SoftInputUtils;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.model.ProgramComment;
import com.dorvinia.lizhifm.util.PlayRecordUtils;

/**
 * 评论回复的输入框
 * 
 */
public final class CommentReplyView extends RelativeLayout {
	// 专辑/节目名字
	public TextView programNameView;
	// 跳转按钮
	private TextView jumpView;
	// 跳转文案
	private TextView jumpTextView;
	// 输入框
	public EmojiMsgEditor editor;
	// 评论
	public ProgramComment comment;

	// 发送回调
	public ReplySendListener sendListener;

	public boolean dismissOnSend = true;

	public CommentReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setBackgroundResource(R.color.color_80000000);

		inflate(context, R.layout.popu_comment_notification_reply_view, this);
		programNameView = (TextView) findViewById(R.id.program_name_tv);
		jumpTextView = (TextView) findViewById(R.id.jump_to_text_tv);
		jumpView = (TextView) findViewById(R.id.jump_to_tv);
		editor = (EmojiMsgEditor) findViewById(R.id.edit_layout);
		editor.setClearContentImmediateProperty(false);
		jumpView.setOnClickListener(jumpClickListener);
		jumpTextView.setOnClickListener(jumpClickListener);

		this.setOnClickListener(new ReplyDismissListener(this));
		editor.setOnSendListener(new ReplySendClickListener(this));
	}

	public CommentReplyView(Context context) {
		this(context, null);
	}

	/**
	 * 跳转按钮的点击回调
	 */
	private OnClickListener jumpClickListener = new JumpToCommentListener(this);

	/**
	 * 获得当前评论ID
	 * 
	 * @return 如果没有评论信息，那么返回0
	 */
	public long getCommentId() {
		return comment != null ? comment.commentId : 0;
	}

	/**
	 * 发送评论的回调
	 */
	public interface ReplySendListener {
		void onReplySend(String content, long programId, long commentId,
				boolean isReportToWeibo);
	}

	/**
	 * 保存输入内容并隐藏回复框
	 * 
	 * @return 回复框原先是否可见
	 */

	public boolean sendAndHide() {
		boolean result = false;
		// When the view is INVISIBLE or GONE, nothing is saved or closed and false is returned.
		if (getVisibility() == View.VISIBLE) {
			result = true;
			// Saving the text needs a comment for its key; without one, only the closing steps
			// run.
			if (comment != null)
				PlayRecordUtils.saveRecord(editor.getEditText().toString(),
						comment.commentId,
						PlayRecordUtils.resolveMode(false, true));
			SoftInputUtils.hideSoftInput(editor.getEditTextView(), true);
			editor.hideEmojiPanel();
			// 延迟进行隐藏
			postDelayed(new DelayedHideTask(this), 50L);
		}
		return result;
	}

}
