/*
 * Provides a compound input bar made of a text field, an emoji toggle, a send button and an emoji
 * panel, with all clicks routed through onClick. The panel reports picks through
 * ChatContentListener, and appendEmoji writes them into the field. hasEmojiPanelOpen tracks the
 * panel; hideEmojiPanel clears it, and so does EmojiScrollListener when a bound list scrolls. Send
 * checks the length and emptiness of the text before it calls SendListener.
 */
package com.dorvinia.lizhifm.emoji.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.emoji.SoftInputUtils;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.FixBytesEditText;

public class EmojiMsgEditor extends RelativeLayout implements View.OnClickListener, EmojiRelativeLayout.ChatContentListener {
	private TextView mEmojiButton;
	FixBytesEditText mEditText;
	EmojiRelativeLayout mEmojiLayout;
	public boolean hasEmojiPanelOpen;
	private SendListener sendListener;
	private OnClickListener editClickListener;
	private RelativeLayout mEditorLayout;
	private TextView sendButton;
	private EmojiClickInterceptor clickInterceptor;
	/**
	 * When true, send empties the text and hint before the callback; when false, the caller has to
	 * clear the field with clearEditText.
	 */
	private boolean mClearContentImmediate = true;

	public EmojiMsgEditor(Context context) {
		this(context, null);
	}

	public EmojiMsgEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bottom_bg_base);
		inflate(context, R.layout.view_emoji_msg_editor, this);
		mEmojiButton = (TextView) findViewById(R.id.editor_emoji_btn);
		mEditText = (FixBytesEditText) findViewById(R.id.editor_content);
		sendButton = (TextView) findViewById(R.id.editor_send_btn);
		mEmojiLayout = (EmojiRelativeLayout) findViewById(R.id.editor_emoji_layout);
		mEditorLayout = (RelativeLayout) findViewById(R.id.emoji_msg_editor_layout);
		mEmojiButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mEmojiLayout.setChatContentListner(this);
		// The byte limit comes from an unnamespaced maxBytes XML attribute, defaulting to 300; the
		// one-argument constructor passes null and so never sets it.
		if (attrs != null) {
			mEditText.setMaxBytes(attrs.getAttributeIntValue(null, "maxBytes", 300));
		}
	}
	
	public void setEmojiEditorClickListener(EmojiClickInterceptor interceptor) {
	    this.clickInterceptor = interceptor;
	}
	
	public void setClearContentImmediateProperty(boolean clearContentImmediate) {
		this.mClearContentImmediate = clearContentImmediate;
	}

	public boolean getEmojiEditorIsShow() {
		return hasEmojiPanelOpen;
	}

	public final void clearEditText() {
		if (mEditText != null) {
			mEditText.setText("");
		}
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// A false return from shouldIntercept swallows the click; every early return also calls
		// onClickEventExit to pair with the enter call above.
		if (clickInterceptor != null) {
		    if (!clickInterceptor.shouldIntercept()) {
		        NBSEventTraceEngine.onClickEventExit();
		        return;
		    }
		}
		
		
		int vId = v.getId();
		// emoji button
		if (vId == R.id.editor_emoji_btn) {
			// The flag is set and the keyboard hidden first, and ShowEmojiPanelRunnable is posted
			// 100 later; a second tap on a visible panel swaps back to the keyboard.
			if (mEmojiLayout.getVisibility() != View.VISIBLE) {
				hasEmojiPanelOpen = true;
				SoftInputUtils.hideSoftInput(mEditText, false);
				postDelayed(new ShowEmojiPanelRunnable(EmojiMsgEditor.this), 100L);
			} else {
				hideEmojiPanelAndKeyboard();
			}
		}
		// send btn
		else if (vId == R.id.editor_send_btn) {
			// A negative remaining count stops the send with a toast, and the text is kept.
			if (mEditText.getLeftWordsCount() < 0) {
				NetworkErrorToaster.showLongToast(getContext(), getContext().getString(R.string.input_content_to_long));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			CharSequence text = mEditText.getText();
			// Whitespace-only input is rejected the same way as empty input.
			if (text.toString().trim().length() <= 0) {
				NetworkErrorToaster.showLongToast(getContext(), getContext().getString(R.string.input_content_empty));
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (mClearContentImmediate) {
				mEditText.setText("");
				mEditText.setHint("");
			}
			
			if (sendListener != null) {
				sendListener.onSend(text);
			}
			// The panel's pending emoji list is reset after every accepted send.
			mEmojiLayout.pendingEmojis.clear();
			hideEmojiPanel();
			SoftInputUtils.hideSoftInput(mEditText, false);
		}
		// edit text
		else if (vId == R.id.editor_content) {
			if (editClickListener != null) {
				editClickListener.onClick(v);
			}
			// Tapping the field always closes the emoji panel, after the caller's click listener
			// runs.
			hideEmojiPanel();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public final void appendEmoji(SpannableString s) {
		this.mEditText.append(s);
	}

	@Override
	public Editable getEditText() {
		return mEditText.getText();
	}

	@Override
	public int getSelectionStart() {
		return mEditText.getSelectionStart();
	}

	public final void hideEmojiPanel() {
		hasEmojiPanelOpen = false;
		mEmojiLayout.setVisibility(View.GONE);
	}

	public final void hideEmojiPanelAndKeyboard() {
		hideEmojiPanel();
		SoftInputUtils.showSoftInput(mEditText);
	}

	public void setOnSendListener(SendListener listener) {
		this.sendListener = listener;
	}

	public void setOnEditTextChangeListener(TextWatcher watcher) {
		if (watcher != null)
			mEditText.addTextChangedListener(watcher);
	}

	public void setEditFocusChangeListener(OnFocusChangeListener listener) {
		mEditText.setOnFocusChangeListener(listener);
	}

	public void setEditClickListener(OnClickListener listener) {
		editClickListener = listener;
	}

	public void setHint(String hint) {
		mEditText.setHint(hint);
	}

	public final void setText(String content) {
		mEditText.setText(content);
		// The caret moves to the end of non-empty content; a failure from setSelection is logged
		// instead of thrown.
		if (!TextFormatUtils.isEmptyText(content))
			try {
				mEditText.setSelection(content.length());
			} catch (Exception e) {
				Logger.e("EmojiMsgEditor.setText" + e);
			}
	}

	public FixBytesEditText getEditTextView() {
		return mEditText;
	}

	public final void addTextWatcher(TextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
	}

	public final void bindScrollListener(ListView listView) {
		// Replaces any scroll listener already set on the list.
		listView.setOnScrollListener(new EmojiScrollListener(this));
	}

	public static abstract interface EmojiClickInterceptor {
		abstract boolean shouldIntercept();
	}
	
	public static abstract interface SendListener {
		public abstract void onSend(CharSequence text);
	}
}
