/*
 * Comment row on a program page. bindComment moves the notification subscription to the new
 * comment id and stores the list type and callbacks. updateViews then reads the Comment from
 * CommentCache and fills the type label, content with the replied-to user highlighted, time,
 * quoted original, laud state and count, and author. Change notifications for the bound id rerun
 * updateViews. Click and laud events go to helper listeners that hold this view and read its
 * package-private fields.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.emoji.EmojiManager;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.util.SleepTimer;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.laud.LaudLayout;

/**
 * 节目详细界面上的评论列表项
 * 
 */
public final class ProgramCommentItemView extends LinearLayout implements Observer {
	CommentClickListener clickListener;
	CommentActionListener actionListener;
	private int listType;

	long commentId;
	private TextView commentTypeView;
	private UserIconHollowImageView userIconView;
	private TextView userNameView;
	private TextView commentContentTE;
	private TextView timeView;

	LaudLayout laudButton;
	private TextView laudCountView;
	private TextView replyContentView;
	private LinearLayout laudLayout;

	Comment comment;

	@SuppressWarnings("deprecation")
	public ProgramCommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.view_program_comment_list_item, this);

		commentTypeView = (TextView) findViewById(R.id.comment_type);
		userIconView = (UserIconHollowImageView) findViewById(R.id.user_image_img);
		userNameView = (TextView) findViewById(R.id.user_name_txt);
		timeView = (TextView) findViewById(R.id.comment_time_txt);
		commentContentTE = (TextView) findViewById(R.id.comment_content_txt);
		laudButton = (LaudLayout) findViewById(R.id.laud_btn);
		laudCountView = (TextView) findViewById(R.id.laud_count);
		replyContentView = (TextView) findViewById(R.id.replyed_comment_content_txt);
		laudLayout = (LinearLayout) findViewById(R.id.laud_layout);

		laudButton.setOnLaudCheckedListener(laudCheckedListener);
		laudLayout.setOnClickListener(new LaudLayoutClickListener(this));
		findViewById(R.id.comment_item).setOnClickListener(
				new CommentItemClickListener(this));
	}

	public ProgramCommentItemView(Context context) {
		this(context, null);
	}

	public long getCommentId() {
		return commentId;
	}

	/**
	 * These initializers run after LinearLayout's constructor and before this constructor's body,
	 * so getResources() already works.
	 */
	private int laudedColor = getResources().getColor(R.color.color_fe5353);
	private int normalColor = getResources().getColor(R.color.color_a6a29c);
	private int unlaudedColor = getResources().getColor(R.color.color_ccc7c0);

	/**
	 * 绑定评论数据
	 * 
	 * @param commentId
	 *            评论ID
	 * @param type
	 *            显示在哪个列表中
	 * @param actionListener
	 *            点赞事件回调
	 * @param clickListener
	 *            点击回调
	 */
	public void bindComment(long commentId, int type,
			CommentActionListener actionListener,
			CommentClickListener clickListener) {
		// Unsubscribes the previous id (0 on the first call) before overwriting it. Otherwise the
		// old key would keep refreshing a row that now shows another comment.
		AppComponents.getNotificationCenter().removeObserver(Comment.getChangeKey(this.commentId), this);
		this.commentId = commentId;
		AppComponents.getNotificationCenter().addObserver(Comment.getChangeKey(this.commentId), this);
		this.listType = type;
		this.actionListener = actionListener;
		this.clickListener = clickListener;
		updateViews();
	}

	/**
	 * This runs before the constructor body like any field initializer, so
	 * setOnLaudCheckedListener in the constructor gets this instance.
	 */
	private LaudLayout.OnLaudCheckedListener laudCheckedListener = new LaudCheckedListener(
			this);

	/**
	 * 更新界面
	 */
	private void updateViews() {
		comment = CommentCache.getInstance().getComment(commentId);
		// A comment missing from the cache leaves the row showing its previous content.
		if (comment == null)
			return;

		// listType 1 labels the row program_comments_hot, 2 labels it program_comments_new, and
		// any other value hides the label.
		if (listType == 1) {
			commentTypeView.setVisibility(View.VISIBLE);
			commentTypeView.setText(R.string.program_comments_hot);
		} else if (listType == 2) {
			commentTypeView.setVisibility(View.VISIBLE);
			commentTypeView.setText(R.string.program_comments_new);
		} else {
			commentTypeView.setVisibility(View.GONE);
		}

		// 评论内容，回复时高亮被回复的用户名
		SpannableStringBuilder content;
		if (comment.replyUser == null) {
			EmojiManager.getInstance();
			content = EmojiManager.parseEmoji(comment.content);
		} else {
			EmojiManager.getInstance();
			content = EmojiManager.parseEmoji(String.format(getResources()
					.getString(R.string.program_comments_default_reply_content), comment.replyUser.name) + comment.content);
			if (!TextFormatUtils.isEmptyText(comment.replyUser.name)) {
				// The span runs from index 2 to the name length plus 3 of the parsed text; for
				// example, a 4-character name colors indices 2 through 6. 33 is
				// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
				int end = comment.replyUser.name.length() + 3;
				content.setSpan(new ForegroundColorSpan(Color.parseColor("#f0bf58")), 2, end, 33);
			}
		}
		commentContentTE.setText(content);

		timeView.setText(SleepTimer.formatChatDateTime(getContext(), comment.createTime));

		// The quoted original is shown only when it is non-empty. With a reply user, it is
		// prefixed by "@" and the formatted origin string.
		if (TextFormatUtils.isEmptyText(comment.originContent)) {
			replyContentView.setVisibility(View.GONE);
		} else {
			SpannableStringBuilder replyContent;
			if (comment.replyUser == null) {
				EmojiManager.getInstance();
				replyContent = EmojiManager.parseEmoji(comment.originContent);
			} else {
				EmojiManager.getInstance();
				replyContent = EmojiManager.parseEmoji("@" + String.format(getResources()
						.getString(R.string.program_comments_default_origin_reply_content), comment.replyUser.name) + comment.originContent);
				if (!TextFormatUtils.isEmptyText(comment.replyUser.name)) {
					// Here the highlight starts at 0, so it includes the leading "@"; a
					// 4-character name colors indices 0 through 4.
					int end = comment.replyUser.name.length() + 1;
					replyContent.setSpan(new ForegroundColorSpan(Color.parseColor("#f0bf58")), 0, end, 33);
				}
			}
			replyContentView.setText(replyContent);
			replyContentView.setVisibility(View.VISIBLE);
		}

		// check laud state
		final boolean isLauded = ((this.comment.flags & 0x01) == 0x01);
		if (isLauded) {
			// A lauded comment shows a count of at least 1, and the cached Comment object itself
			// is raised to 1 when its count is 0 or less.
			if (comment.laudCount <= 0) {
				comment.laudCount = 1;
			}
			laudCountView.setTextColor(laudedColor);
		} else {
			laudCountView.setTextColor(unlaudedColor);
		}
		laudButton.setLaudState(comment.id, isLauded);

		// check laud count
		if (comment.laudCount > 0) {
			laudCountView.setText(comment.laudCount + "");
		} else {
			laudCountView.setText("");
		}
		// With no user, the name and avatar keep the previous row's values.
		if (comment.user != null) {
			userNameView.setText(comment.user.name);
			userIconView.setUser(comment.user);
		}
	}

	@Override
	public Context getObserverContext() {
		return getContext();
	}

	@Override
	public void onNotify(String storeName, Object obj) {
		if (Comment.getChangeKey(commentId).equals(storeName)) {
			updateViews();
		}
	}

	/**
	 * 评论点击的回调
	 */
	public interface CommentClickListener {
		void onCommentClicked(long commentId);
	}

	/**
	 * 赞赞的回调
	 */
	public interface CommentActionListener {
		void onLaudChanged(long commentId, boolean isLaud);

		boolean isLaudable();
	}
}
