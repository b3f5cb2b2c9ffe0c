/*
 * Shows a one-to-one chat with the user whose id arrives as the "jocket_id" extra: it lists stored
 * messages, sends new ones through the network scene queue and shows add-friend and blacklist
 * bars. onCreate loads the latest page from storage, asks the server for the conversation state
 * and registers this activity as scene-end listener for five ops, as notification observer and as
 * message listener; onDestroy unregisters all of them. Finished scenes for ops 85, 86 and 87
 * change friendRequested, after which updateBlacklistState recomputes blacklistState and the bars;
 * onSend checks that state before sending. The static fields record which conversation was last
 * opened and whether the screen sits between onResume and onStop.
 */
package com.dorvinia.lizhifm.activities.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.adapters.ChatListAdapter;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.info.UserProtos;
import com.dorvinia.lizhifm.model.ChatMessage;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.response.AddFriendResponse;
import com.dorvinia.lizhifm.network.response.BlacklistResponse;
import com.dorvinia.lizhifm.network.response.JocketStateResponse;
import com.dorvinia.lizhifm.network.response.SendCommentResponse;
import com.dorvinia.lizhifm.network.scene.AddFriendScene;
import com.dorvinia.lizhifm.network.scene.BlacklistScene;
import com.dorvinia.lizhifm.network.scene.JocketStateScene;
import com.dorvinia.lizhifm.network.scene.SendCommentRequest;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.protocol.ProtoModels;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.FriendMsgStorage;
import com.dorvinia.lizhifm.util.storage.MessageDao;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.views.swipeviews.SwipeRefreshLoadListViewLayout;

import java.util.List;

/**
 * 短信聊天界面
 */
public class ChatActivity extends BaseToolbarActivity
        implements Observer, EmojiMsgEditor.SendListener, SceneEndListener, MessageDao.MessageListener, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener {
	/**
	 * Static, so shared by every instance: onCreate sets it to the conversation id and onDestroy
	 * sets it back to -1.
	 */
	private static long currentJocketId = -1;

	/**
	 * Set in onResume and cleared in onStop, so it stays true through onPause and is read through
	 * isChatResumed (Activity has an isResumed of its own).
	 */
	private static boolean resumed;

	/**
	 * onCreate reads the id back under the same "jocket_id" key and falls back to 0 when the extra
	 * is missing.
	 */
	public static Intent createIntent(Context context, long jocketId) {
		IntentBuilder intentBuilder = new IntentBuilder(context, ChatActivity.class);
		intentBuilder.putExtra("jocket_id", jocketId);
		return intentBuilder.intent;
	}

	public static boolean isChatResumed() {
		return resumed;
	}

	/**
	 * The reply arrives later in onSceneEnd under op 85.
	 */
	private static void requestAddFriend(long userId) {
		AddFriendScene addFriendScene = new AddFriendScene(1, userId, 0);
		AppComponents.getNetSceneQueue().send(addFriendScene);
	}

	/**
	 * op is BlacklistScene.OP_ADD or OP_REMOVE; onSceneEnd case 86 reads it back from the finished
	 * scene to decide how to set friendRequested.
	 */
	private void requestBlacklist(int op) {
		BlacklistScene blackListRequest = new BlacklistScene(jocketId, op);
		AppComponents.getNetSceneQueue().send(blackListRequest);
	}

	private Header             header;
	private long jocketId;
	SwipeRefreshLoadListViewLayout swipeRefreshLayout;
	SwipeLoadListView              chatListView;
	ChatListAdapter    chatAdapter;
	/**
	 * Set true by a successful blacklist add or by bit 0 of the state flags, and set false by a
	 * blacklist removal, a successful add-friend or the "updateAddFriendState" notification; for a
	 * non-friend, true maps to blacklistState 2.
	 */
	private boolean friendRequested = false;
	int pageSize = 10;
	private EmojiMsgEditor      chatToolBar;
	private View                addFriendBlacklistLayout;
	private View removeBlacklistLayout;
	private TextView            addFriendText;
	private TextView            addBlacklistText;
	private TextView            removeBlacklistText;

	// 0: 好友, 2: 已拉黑, 99: 普通
	private int blacklistState = 99;

	private android.os.Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chat, false);
		header = (Header) findViewById(R.id.header);
		// A missing extra gives 0, and onSend then drops every message.
		jocketId = getIntent().getLongExtra("jocket_id", 0);
		currentJocketId = jocketId;

		// If the user is not in local storage, the header keeps its default title.
		User user = AppComponents.getStorage().userStorage.getUser(jocketId);
		if (user != null) {
			header.setTitle(TextFormatUtils.emptyIfNull(user.name));
		}

		swipeRefreshLayout = (SwipeRefreshLoadListViewLayout) this.findViewById(R.id.swipe_refresh_layout);
		// 先设置mListItemViewID
		swipeRefreshLayout.bindListView(R.id.chat_log_listview);
		chatListView = (SwipeLoadListView) this.findViewById(R.id.chat_log_listview);
		// Only pull-to-refresh is on, and onRefresh loads nothing; it only ends the indicator.
		swipeRefreshLayout.setCanLoadMore(false);
		swipeRefreshLayout.setCanRefresh(true);
		swipeRefreshLayout.setOnRefreshAndLoadingListener(this);

		chatAdapter = new ChatListAdapter(this, jocketId);
		List<ChatMessage> messageList = AppComponents.getStorage().messageStorage.getMessages(jocketId, pageSize);

		chatAdapter.setMessages(messageList);
		chatListView.setAdapter(chatAdapter);
		// Selecting the position equal to the count scrolls to the bottom, so the newest message
		// is in view.
		chatListView.setSelection(chatAdapter.getCount());

		addFriendBlacklistLayout = findViewById(R.id.chat_add_friend_blacklist_layout);
		removeBlacklistLayout = findViewById(R.id.chat_remove_blacklist_layout);

		addFriendText = (TextView) findViewById(R.id.chat_add_friend);
		addBlacklistText = (TextView) findViewById(R.id.chat_add_blacklist);
		removeBlacklistText = (TextView) findViewById(R.id.chat_remove_blacklist);

		chatToolBar = (EmojiMsgEditor) findViewById(R.id.chat_tool_bar_layout);
		chatToolBar.getEditTextView().setShowLeftWordsWhenLessThanZero(true);
		chatToolBar.bindScrollListener(chatListView);

		header.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		chatToolBar.setOnSendListener(this);

		addFriendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAddFriend(jocketId);
			}
		});

		addBlacklistText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestBlacklist(BlacklistScene.OP_ADD);
			}
		});

		removeBlacklistText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestBlacklist(BlacklistScene.OP_REMOVE);
			}
		});

		chatToolBar.setEditClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs from the handler 300 ms after the click; the target is count minus one, the
				// last row.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						chatListView.smoothScrollToPosition(chatAdapter.getCount() - 1);
					}
				}, 300);
			}
		});

		// The reply is handled in onSceneEnd case 87, which may set friendRequested from the
		// flags.
		JocketStateScene jocketRequest = new JocketStateScene(jocketId);
		AppComponents.getNetSceneQueue().send(jocketRequest);

		// This runs before any reply arrives, with friendRequested still false, so the first
		// layout is 0 for a stored friend and 99 otherwise.
		updateBlacklistState();

		// Each op added here has a matching removal in onDestroy; the queue keeps this activity as
		// a listener until then.
		AppComponents.getNetSceneQueue().addSceneEndListener(192, this);
		AppComponents.getNetSceneQueue().addSceneEndListener(128, this);
		AppComponents.getNetSceneQueue().addSceneEndListener(85, this);
		AppComponents.getNetSceneQueue().addSceneEndListener(86, this);
		AppComponents.getNetSceneQueue().addSceneEndListener(87, this);
		AppComponents.getNotificationCenter().addObserver("updateAddFriendState", this);
		AppComponents.getStorage().addMessageListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		AppComponents.getNetSceneQueue().removeSceneEndListener(192, this);
		AppComponents.getNetSceneQueue().removeSceneEndListener(128, this);
		AppComponents.getNetSceneQueue().removeSceneEndListener(85, this);
		AppComponents.getNetSceneQueue().removeSceneEndListener(86, this);
		AppComponents.getNetSceneQueue().removeSceneEndListener(87, this);
		AppComponents.getStorage().removeMessageListener(this);
		AppComponents.getNotificationCenter().removeObserver("updateAddFriendState", this);
		currentJocketId = -1;
		super.onDestroy();
	}

	@Override
	public final void onSend(CharSequence chars) { // 发消息
		// Whitespace-only input is ignored, and the same trimmed text goes into the request.
		if (TextFormatUtils.isEmptyText(chars.toString().trim())) {
			return;
		}
		if (jocketId == 0) {
			return;
		}
		// While blacklisted, nothing is queued and only a toast is shown.
		if (blacklistState == 2) {
			NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.chat_toast_cannot_send_msg_to_blacklist));
			ChatMessage send = new ChatMessage(jocketId, chars.toString().trim(), 2);
			return;
		}
		try {
			// Type 1 marks an outgoing message, which is what the isSend check in onMessageUpdated
			// matches. An exception while building or queuing the request is logged and the
			// message is dropped.
			ChatMessage send = new ChatMessage(jocketId, chars.toString().trim(), 1);
			SendCommentRequest sendRequest;
			sendRequest = new SendCommentRequest(1, jocketId, 0, 0, 0, chars.toString().trim(), send.id);
			AppComponents.getNetSceneQueue().send(sendRequest);
		} catch (Exception e) {
			Logger.e("send message error!");
		}
	}

	/**
	 * Logged out (uid 0) gives 99; a stored friend gives 0; a non-friend gives 2 if
	 * friendRequested is true, else 99. Example: after a successful blacklist add for a
	 * non-friend, friendRequested is true, so the state becomes 2, which hides the add bar and
	 * shows the remove bar.
	 */
	private void updateBlacklistState() {
		if (AppComponents.getStorage().sessionStorage.getUid() != 0) {
			if (AppComponents.getStorage().friendStorage.isFriend(jocketId)) {
				blacklistState = 0;
			} else {
				if (friendRequested) {
					blacklistState = 2;
				} else {
					blacklistState = 99;
				}
			}
		} else {
			blacklistState = 99;
		}

		// 0 hides both bars, 2 shows only the remove-blacklist bar, and 99 shows only the
		// add-friend and blacklist bar.
		if (blacklistState == 0) {
			addFriendBlacklistLayout.setVisibility(View.GONE);
			removeBlacklistLayout.setVisibility(View.GONE);
		} else if (blacklistState == 2) {
			addFriendBlacklistLayout.setVisibility(View.GONE);
			removeBlacklistLayout.setVisibility(View.VISIBLE);
		} else {
			addFriendBlacklistLayout.setVisibility(View.VISIBLE);
			removeBlacklistLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
		// Runs for every finished scene of the registered ops, before the null check.
		dismissProgressDialog();
		if (scene == null) {
			return;
		}
		switch (scene.getOp()) {
		case 85: {
			AddFriendScene addFriendScene = (AddFriendScene) scene;
			// Success means errType 0 or 4 with errCode below NetworkScene.ERR_CODE_NETWORK, the
			// same test each case uses; any other result goes to showNetworkError.
			if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
				final UserProtos.AddFriendResult result = ((AddFriendResponse) addFriendScene.reqResp.getResponse()).protoResponse;
				if (result != null) {
					switch (result.rcode) {
					// rcode 0 also resets the friend message session for the target, then shares
					// the success path with rcode 1. rcodes 2 and 3 show limit toasts, and any
					// other rcode does nothing.
					case 0:
						FriendMsgStorage.resetSession(addFriendScene.targetId);
						// fall through
					case 1:
						friendRequested = false;
						NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.friend_list_add_success));
						updateBlacklistState();
						break;
					case 2:
						NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.friend_list_add_fail_max));
						break;
					case 3:
						NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.friend_list_add_fail_other_max));
						break;
					}
				}
			} else {
				showNetworkError(errType, errCode, addFriendScene);
			}
		}
			break;
		case 86: {
			// 操作黑名单
			BlacklistScene blackListRequest = (BlacklistScene) scene;
			if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
				final UserProtos.BlacklistResult result = ((BlacklistResponse) blackListRequest.reqResp.getResponse()).protoResponse;
				if (result != null) {
					switch (result.rcode) {
					case 0:
						// Any rcode other than 0 leaves friendRequested and the bars unchanged.
						if (blackListRequest.op == BlacklistScene.OP_ADD) {
							// 加入黑名单
							friendRequested = true;
						} else if (blackListRequest.op == BlacklistScene.OP_REMOVE) {
							// 取消黑名单
							friendRequested = false;
						}
						updateBlacklistState();
						break;
					}
				}
			} else {
				showNetworkError(errType, errCode, blackListRequest);
			}

		}
			break;
		case 87: {
			JocketStateScene jocketRequest = (JocketStateScene) scene;
			if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
				final UserProtos.JocketStateResult result = ((JocketStateResponse) jocketRequest.reqResp.getResponse()).protoResponse;
				if (result != null) {
					switch (result.rcode) {
					case 0:
						// A set bit 0 turns friendRequested on, but a clear bit does not turn it
						// off, so an earlier true stays.
						if ((result.flags & 1) > 0) {
							friendRequested = true;
						}
						updateBlacklistState();
						break;
					}
				}
			} else {
				showNetworkError(errType, errCode, jocketRequest);
			}
		}
			break;
		case 192: {
			// 发送聊天消息
			if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
				final SendCommentRequest sendCommentRequest = (SendCommentRequest) scene;
				if (sendCommentRequest != null) {
					final ProtoModels.ResponseSendComment result = ((SendCommentResponse) sendCommentRequest.reqResp.getResponse()).pbResponse;
					// Nothing happens without an rcode. rcodes 0, 3 and 4 show nothing, while 1, 2
					// and 5 each show a toast.
					if (result.hasRcode()) {
						switch (result.rcode) {
						case 0:
							break;
						case 1:
							NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.chat_no_target));
							break;
						case 2:
							NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.chat_un_standard));
							break;
						case 3:
							break;
						case 4:
							break;
						case 5:
							NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.chat_toast_cannot_send_msg_to_blacklist));
							break;
						}
					}
				}
			} else {
				showNetworkError(errType, errCode, scene);
			}

		}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks the conversation read before finishing. Every key returns false, and super is
		// not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppComponents.getStorage().messageStorage.markRead(jocketId);
			finish();
		}
		return false;
	}

	@Override
	public final void onMessageUpdated(ChatMessage message2) {
		List<ChatMessage> chatLogs = chatAdapter.messages;
		// The message belongs here if it is outgoing (type 1) to this user or incoming (type 0)
		// from this user; all other messages are ignored.
		boolean isSend = (message2.type == 1) && (jocketId == message2.receiver.id);
		boolean isRecive = (message2.type == 0) && (jocketId == message2.senderId);
		if (isSend || isRecive) { // 是我跟他的消息
			// The adapter's own list is edited in place. When the count is a nonzero multiple of
			// 10, the oldest message is dropped before the new one is added, so with 10 shown the
			// size stays 10; with 7 shown it grows to 8.
			if (chatAdapter.getCount() != 0 && (chatAdapter.getCount() % 10 == 0)) {
				chatLogs.remove(0);
				chatLogs.add(message2);
			} else {
				chatLogs.add(message2);
			}
			chatAdapter.setMessages(chatLogs);
			chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(chatLogs.size() - 1);
		}
	}

	@Override
	public final void onDataChanged() {

	}

	@Override
	public final void onListChanged() {
		// Reloads as many of the latest messages as are shown now, so the list size is kept; with
		// 0 shown, storage is asked for 0.
		chatAdapter.setMessages(AppComponents.getStorage().messageStorage.getMessages(jocketId, chatAdapter.getCount()));
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onRefresh() {
		// Nothing is fetched; stopRefreshRunnable ends the pull indicator after 1000 ms.
		handler.postDelayed(stopRefreshRunnable, 1000);
	}

	@Override
	public final void onLoadMore() {

	}

	@Override
	public Context getObserverContext() {
		return this;
	}

	@Override
	public final void onNotify(String type, Object obj) {
		// Has the same effect as a successful add-friend: friendRequested is cleared and the bars
		// are recomputed.
		if ("updateAddFriendState".equals(type)) {
			friendRequested = false;
			updateBlacklistState();
		}
	}

	/**
	 * Posted by onRefresh, and it only ends the list's loading indicator.
	 */
	private Runnable stopRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			chatListView.finishLoading();
		}
	};

}
