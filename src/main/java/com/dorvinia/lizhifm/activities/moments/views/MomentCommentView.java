/*
 * Shows up to ten comments of a moment as one text block, one line per comment in the form "name:
 * content" or "name <reply text> name: content". Each line is covered by a CommentSpan that
 * forwards taps to the CommentClickListener with the moment and that comment's JSON. The view
 * hides itself when the JSON is missing, empty or unparsable. When commentCount exceeds ten, a
 * "more" label opens the moment's detail page.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.MomentActivity;
import com.dorvinia.lizhifm.activities.moments.views.MomentListeners.CommentClickListener;
import com.dorvinia.lizhifm.emoji.EmojiManager;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态的评论列表
 */
public class MomentCommentView extends LinearLayout implements View.OnClickListener {
	private TextView contentText;
	private TextView moreText;
	private CommentClickListener clickListener;

	private Moment moment;
	
	public MomentCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		this.inflate(context, R.layout.view_moment_comment, this);
		contentText = (TextView) findViewById(R.id.moment_comment_text);
		moreText = (TextView) findViewById(R.id.moment_comment_more);
		
		// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		moreText.setOnClickListener(this);
	}
	
	public MomentCommentView(Context context) {
		this(context, null);
	}
	
	public void setMoment(Moment moment) {
		this.moment = moment;
		JSONArray comments = null;
		
		try {
			if (moment != null && !TextFormatUtils.isNullOrEmpty(moment.commentsJson)) {
				comments = NBSJSONArrayInstrumentation.init(moment.commentsJson); 
			}
		} catch (JSONException e) {
			Logger.printException(e);
		}
		
		// Missing JSON, a parse failure and an empty array all hide the view.
		if (comments == null || comments.length() == 0) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		
		try {
			SpannableStringBuilder content = new SpannableStringBuilder();
			SpannableStringBuilder commentBuilder = new SpannableStringBuilder();
			// At most ten lines are shown: 14 comments give size 10, and 3 comments give 3.
			int size = 10;
			if (comments.length() > size) {
				size = 10;
			} else {
				size = comments.length();
			}
			for (int i = 0; i < size; i++) {
				// 根据评论内容，构建显示的文本对象
				JSONObject commentObject = comments.getJSONObject(i);
				// One builder is reused for every comment and emptied at the start of each pass.
				commentBuilder.delete(0, commentBuilder.length());
				
				String name = commentObject.getJSONObject("fromUser").getString("name");
				SpannableString fromUser = new SpannableString(name);
				// Only the user names are tinted; the reply text and content keep the default
				// color.
				fromUser.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_a6a29c)),
						0, fromUser.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				commentBuilder.append(fromUser);
				if (commentObject.has("toUser")) {
					// 若是回复另外一个用户的评论，加入回复的文字
					commentBuilder.append(getContext().getString(R.string.feed_comment_more_options_reply));
					
					name = commentObject.getJSONObject("toUser").getString("name");
					SpannableString to = new SpannableString(name);
					to.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_a6a29c)),
							0, to.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					commentBuilder.append(to);
				}
				commentBuilder.append(": ").append(commentObject.getString("content"));
				// The span covers the whole line, names included, so a tap anywhere on the line
				// reports this comment.
				commentBuilder.setSpan(new CommentSpan(commentObject), 0, commentBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				EmojiManager.getInstance();
				// Emoji codes are converted line by line before each line is appended.
				content.append(EmojiManager.parseEmoji(commentBuilder));
				// A newline goes between lines but not after the last one.
				if (i != size - 1) {
					content.append('\n');
				}
			}
			contentText.setText(content);
			
			// The label uses commentCount, not the JSON length: a moment with a count of 25 shows
			// the label with 25 even if fewer entries are present.
			if (moment.commentCount > 10) {
				moreText.setVisibility(View.VISIBLE);
				moreText.setText(getContext().getString(R.string.moment_comment_more, moment.commentCount));
			} else {
				moreText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.printException(e);
			setVisibility(View.GONE);
			return;
		}
	}
	/**
	 * 设置评论项被点击的监听对象
	 */
	public void setOnCommentClickListener(CommentClickListener listener) {
		this.clickListener = listener;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.moment_comment_more:
			// 打开对应的动态的详情页
			getContext().startActivity(MomentActivity.createIntent(getContext(), moment.id));
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private final class CommentSpan extends ClickableSpan {
		/**
		 * The JSON of the single comment this span covers.
		 */
		private JSONObject comment;
		public CommentSpan(JSONObject comment) {
			this.comment = comment;
		}	
		
		@Override
		public void onClick(View v) {
			// 点击时调用评论项点击监听对象的回调
			if (clickListener != null) {
				clickListener.onCommentClick(moment, comment);
			}
		}
		
		/**
		 * The empty override keeps ClickableSpan's default link color and underline off the
		 * comment text.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
		}
	}
}
