/*
 * Hosts an in-app web page and lets the user post, reply to and delete comments on a target id
 * alongside it. onCreate reads the url, target id and flags from the intent, configures the
 * LZWebView, and loads the page with the session cookie already set. The EmojiMsgEditor comment
 * bar sends through the shared net scene queue, and onSceneEnd turns the results for ops 192 and
 * 149 into JavaScript events on the page. Unsent drafts are saved through PlayRecordUtils when the
 * bar hides and restored in onStart and handleReplyComment, keyed by the target id (type 1) or the
 * reply comment id (type 2).
 */
package com.dorvinia.lizhifm.page.json;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.dialogs.ActionDialog;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.info.FmProtos;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.SceneEndListener;
import com.dorvinia.lizhifm.network.request.Request149;
import com.dorvinia.lizhifm.network.response.Response149;
import com.dorvinia.lizhifm.network.response.SendCommentResponse;
import com.dorvinia.lizhifm.network.scene.FmAlbumScene;
import com.dorvinia.lizhifm.network.scene.SendCommentRequest;
import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.protocol.ClientConfig;
import com.dorvinia.lizhifm.protocol.ProtoModels;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.NetworkErrorToaster;
import com.dorvinia.lizhifm.util.PlayRecordUtils;
import com.dorvinia.lizhifm.util.StreamUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.comment.CommentContentBuilder;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.Header;
import com.dorvinia.lizhifm.views.LZWebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as a login Observer, the comment bar's send listener, the scene end listener and the web
 * view's scroll callback, so all four kinds of event arrive on this activity.
 */
public class WebViewActivity extends BaseToolbarActivity implements Observer,
        EmojiMsgEditor.SendListener, SceneEndListener, LZWebView.OnScrollChangedCallback {
    /**
     * Explicit title from the intent. When it is null or empty the header shows mUrl instead.
     */
    String mTitle;
    Header mHeader;
    /**
     * Read from the "need_comment" extra, which neither createIntent overload sets, so activities
     * started through them default to false.
     */
    public boolean mNeedComment;//页面是否需要显示评论
    /**
     * Id that comments are sent to and drafts are keyed by. A value of 0 makes onSend post
     * nothing.
     */
    public long mTargetId;
    /**
     * Taken from the "url" extra, or from the intent data string when that extra is empty. It can
     * be null, and then no page is loaded.
     */
    String mUrl;
    String mBridge;
    /**
     * Controls both the header share button and whether the more dialog offers the "open in other
     * browser" entry.
     */
    boolean mShareforUrl;//页面是否允许分享
    private EmojiMsgEditor mCommentBar;//评论栏
    /**
     * The last send request issued. onSceneEnd compares results against it by reference, so only
     * the newest send is handled.
     */
    SendCommentRequest sendCommentRequest;
    boolean mShared;
    public int mPageIndex;
    LZWebView mWebView;
    private TextView mInputTv;
    boolean mTitleUpdated;

    View rootLayout;
    View loadFailLayout;
    //失败按钮
    TextView loadFailImage;
    //失败文字说明
    TextView loadFailText;

    boolean settingFlag;

    /**
     * Stores the scene on the activity before sending it, so a later progress cancel can refer to
     * it. The op 149 branch of onSceneEnd handles the result.
     */
    public static void deleteComment(WebViewActivity activity, long commentId) {
        activity.deleteCommentRequest = new FmAlbumScene(activity.mTargetId, commentId);
        AppComponents.getNetSceneQueue().send(activity.deleteCommentRequest);
        activity.showProgressDialog("", true, new DeleteCommentProgressListener(activity));
    }

    /**
     * Hides the bar without force, so an open emoji panel keeps it visible.
     */
    static void dismissCommentBar(WebViewActivity activity) {
        activity.hideCommentBar(false);
    }

    /**
     * With sharing allowed the list is {refresh, open in other browser}; otherwise it is {refresh}
     * only. MoreOptionsClickListener gets the same array so it can map a clicked position to an
     * entry.
     */
    static void showMoreDialog(WebViewActivity activity) {
        String[] items;
        if (activity.mShareforUrl) {
            items = new String[]{activity.getString(R.string.refresh), activity.getString(R.string.open_in_other_browser)};
        } else {
            items = new String[]{activity.getString(R.string.refresh)};
        }
        new ActionDialog(activity,
                DialogBuilder.createListDialog(activity, activity.getString(R.string.browser_more_title), items,
                        new MoreOptionsClickListener(activity, items))).show();
    }

    /**
     * Delegates with target id 0 and sharing off, so pages opened this way cannot post comments.
     */
    public static Intent createIntent(Context context, String url, String title) {
        return createIntent(context, 0, url, false, title);
    }

    /**
     * The title extra is written only when it is non-null. onCreate then shows the url as the
     * header title.
     */
    public static Intent createIntent(Context context, long targetId, String url, boolean shareable, String title) {
        IntentBuilder intentBuilder = new IntentBuilder(context, WebViewActivity.class);
        intentBuilder.putExtra("targetId", targetId);
        intentBuilder.putExtra("url", url);
        intentBuilder.putExtra("url_shareable", shareable);
        if (title != null) {
            intentBuilder.putExtra("title", title);
        }
        return intentBuilder.intent;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppComponents.getNotificationCenter().addObserver("notifiLoginOk", this);
        thirdScreenHeight = DisplayUtils.getScreenHeight(this) / 3;

        // A missing targetId reads as 0, which turns off sending in onSend.
        mTargetId = getIntent().getLongExtra("targetId", 0);
        mUrl = getIntent().getStringExtra("url");
        // Falls back to the data string so the activity also works when it is opened through a
        // view intent carrying a URI.
        if (TextFormatUtils.isNullOrEmpty(mUrl)) {
            mUrl = getIntent().getDataString();
        }

        // Local file urls are refused. The activity finishes before any view is set up, which is
        // why onDestroy null-checks mWebView and mCommentBar.
        if (URLUtil.isFileUrl(mUrl)) {
            finish();
            return;
        }
        // The script is read from assets once and kept with a "javascript:" prefix, or null if the
        // asset cannot be read.
        mBridge = loadBridgeScript();
        mShareforUrl = getIntent().getBooleanExtra("url_shareable", false);
        mNeedComment = getIntent().getBooleanExtra("need_comment", false);
        mTitle = getIntent().getStringExtra("title");
        Logger.debug("onCreate : mTargetId = %s,mUrl = %s", mTargetId, mUrl);
        // Must come before every findViewById below, because the views exist only after this
        // layout is set.
        setContentLayout(R.layout.activity_webview, true);

        // Calls the superclass directly, bypassing this class's override. The comment bar's
        // visibility does not matter at this point.
        super.hideBottomBar();

        rootLayout = findViewById(R.id.root_layout);
        mHeader = (Header) findViewById(R.id.header);
        mInputTv = (TextView) findViewById(R.id.txt_input);
        mCommentBar = (EmojiMsgEditor) findViewById(R.id.comment_tool_bar_layout);
        mCommentBar.setOnSendListener(this);
        mCommentBar.setClearContentImmediateProperty(false);
        mWebView = (LZWebView) findViewById(R.id.webview_content);
        mWebView.setOnScrollChangedCallback(this);
        // JavaScript must be on for the page bridge. runScript in onNotify and onSceneEnd invokes
        // LizhiJSBridge functions.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        loadFailLayout = findViewById(R.id.load_fail_layout);
        loadFailImage = (TextView) findViewById(R.id.load_fail_img);
        loadFailText = (TextView) findViewById(R.id.load_fail_tv);

        loadFailImage.setOnClickListener(errorClickListener);
        loadFailText.setOnClickListener(errorClickListener);

        // Relies on mNeedComment already being read and mInputTv already found, so it cannot move
        // above those lines.
        updateWebViewLayout();
        // The client agent is appended to the WebView default rather than replacing it. If the
        // default is empty, the client agent alone is used.
        String defaultUserAgent = mWebView.getSettings().getUserAgentString();
        if (!TextFormatUtils.isNullOrEmpty(defaultUserAgent)) {
            mWebView.getSettings().setUserAgentString(defaultUserAgent + " " + ClientConfig.USER_AGENT);
        } else {
            mWebView.getSettings().setUserAgentString(ClientConfig.USER_AGENT);
        }
        // Runs before loadUrl so that the first page request already carries the session cookie.
        syncCookie();
        mWebView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));
        // This removal exists only from API level 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        mInputTv.setOnClickListener(new InputClickListener(this));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutChangeListener(this));
        mWebView.setWebChromeClient(new PageChromeClient(this));
        mWebView.setWebViewClient(new PageViewClient(this));

        if (!TextFormatUtils.isNullOrEmpty(mTitle)) {
            mHeader.setTitle(mTitle);
        } else {
            mHeader.setTitle(mUrl);
        }

        mHeader.setLeftButtonOnClickListener(new BackButtonListener(this));
        if (!mShareforUrl) {
            mHeader.setRightBtn1Shown(false);
        } else {
            mHeader.setRightBtn1Shown(true);
            mHeader.setRightButton1OnClickListener(new ShareButtonListener(this));
        }
        mHeader.setRightButtonOnClickListener(new MoreButtonListener(this));
        // Both the url extra and the data string may be absent, so loadUrl is guarded.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        // Subscribes to ops 192 (send comment) and 149 (delete comment). onDestroy removes both
        // registrations, so the queue keeps no reference once the activity is gone.
        AppComponents.getNetSceneQueue().addSceneEndListener(192, this);
        AppComponents.getNetSceneQueue().addSceneEndListener(149, this);
    }

    /**
     * Runs only for a logged-in session. Existing session cookies are cleared, then one
     * "sessionKey=" cookie built from session storage entry 14 (empty if absent) is set, and
     * CookieSyncManager is flushed so the WebView sees it.
     */
    private void syncCookie() {
        final SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
        if (sessionStorage.isLoggedIn()) {
            StringBuilder sb = new StringBuilder("sessionKey=");
            sb.append((String) sessionStorage.get(14, ""));
            String str = sb.toString();
            CookieSyncManager.createInstance(this);
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            instance.removeSessionCookie();
            instance.setCookie(".radio-app.example", str);
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Share target that feeds the shared page to the share flow. It holds an editable text view
     * and the parameter map, which is filled lazily.
     */
    final class ShareUrlPanel implements com.dorvinia.lizhifm.share.ShareTarget {
        private HashMap<String, String> shareParams = new HashMap<>();
        private View shareView;
        private TextView shareTitleView;
        private EditText shareContentEdit;

        public ShareUrlPanel() {
            this.shareView = View.inflate(WebViewActivity.this, R.layout.view_edit_share_url, null);
            this.shareTitleView = (TextView) this.shareView.findViewById(R.id.edit_share_text_url_title);
            this.shareContentEdit = (EditText) this.shareView.findViewById(R.id.edit_share_input_content);
        }

        /**
         * If the map is still empty (the share view was never requested), default text is
         * generated. Otherwise only "text" is refreshed from the edit box, so the user's edits
         * replace the generated text.
         */
        @Override
        public final HashMap<String, String> getShareParams(int targetPlatform) {
            if (this.shareParams.isEmpty()) {
                fillShareParams(false);
            } else {
                String text = this.shareContentEdit.getText().toString();
                this.shareParams.put("text", text);
            }
            return this.shareParams;
        }

        /**
         * Requesting the view fills both the widgets and the map, so a later getShareParams sees a
         * non-empty map and reads the edited text.
         */
        @Override
        public final View getShareView() {
            fillShareParams(true);
            return this.shareView;
        }

        @Override
        public final String getShareTitle() {
            return null;
        }

        @Override
        public final String getShareImageUrl() {
            return null;
        }

        @Override
        public final void onShareFinished() {
        }

        /**
         * The share text is formatted from the current header title, which may already be the
         * page's own title or the url. to_view additionally fills the widgets. The map is written
         * in both cases, and "id" is always "0".
         */
        private void fillShareParams(boolean to_view) {
            String text = WebViewActivity.this.getString(R.string.share_url_content, new Object[]{WebViewActivity.this.mHeader.getTitle()});
            if (to_view) {
                this.shareTitleView.setText(WebViewActivity.this.mHeader.getTitle());
                this.shareContentEdit.setText(text);
            }
            this.shareParams.put("keysharetype", "keyshareurl");
            this.shareParams.put("SHARE_TYPE", "web");
            this.shareParams.put("title", WebViewActivity.this.mHeader.getTitle());
            this.shareParams.put("titleUrl", WebViewActivity.this.mUrl);
            this.shareParams.put("comment", WebViewActivity.this.mUrl);
            this.shareParams.put("text", text);
            this.shareParams.put("imageUrl", "http://cdn.radio-app.example/android/app_logo1.png");
            this.shareParams.put("url", WebViewActivity.this.mUrl);
            this.shareParams.put("radioIntro", WebViewActivity.this.mUrl);
            this.shareParams.put("site", WebViewActivity.this.getString(R.string.app_name));
            this.shareParams.put("siteUrl", WebViewActivity.this.getString(R.string.website));
            this.shareParams.put("id", "0");
        }
    }

    int thirdScreenHeight;
    boolean commentVisible = true;
    FmAlbumScene deleteCommentRequest;



    /**
     * Top margin 56dp keeps the page below the header. With comments on, a 40dp bottom margin
     * leaves room for the input field shown under it. Without comments, the field is hidden and
     * only the top margin applies.
     */
    public final void updateWebViewLayout() {
        if (this.mNeedComment) {
            this.mInputTv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = DisplayUtils.dpToPx(this, (float) 40);
            layoutParams.topMargin = DisplayUtils.dpToPx(this, (float) 56);
            this.mWebView.setLayoutParams(layoutParams);
            return;
        }
        this.mInputTv.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.topMargin = DisplayUtils.dpToPx(this, (float) 56);
        this.mWebView.setLayoutParams(layoutParams2);
    }


    /**
     * OnErrorClickListener
     */
    private View.OnClickListener errorClickListener = new LoadFailClickListener(this);

    @Override
    public void onStart() {
        super.onStart();
        //恢复未发送的评论内容
        mLastUnSendComment = PlayRecordUtils.queryRecordPosition(mTargetId, 1);
        Logger.debug("WebViewActivity test mTargetId=%s,mLastUnSendComment=%s", mTargetId, mLastUnSendComment);
        mCommentBar.setText(mLastUnSendComment);
    }

    /**
     * Keeps the bottom bar hidden while the comment bar is on screen, so the two never overlap.
     */
    @Override
    public final void showBottomBar() {
        if (this.mCommentBar.getVisibility() == View.GONE) {
            super.showBottomBar();
        }
    }

    @Override
    public final void hideBottomBar() {
        super.hideBottomBar();
    }

    /**
     * Returns true after starting login when there is no session. Callers then skip their action.
     */
    private boolean handleNotLoggedIn() {
        if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
            startLogin();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when logged out, when comments are off, or when the bar is missing. The
     * keyboard is raised only if the emoji panel is not already showing.
     */
    final void showCommentBar() {
        if (!handleNotLoggedIn() && this.mCommentBar != null && this.mNeedComment) {
            this.mCommentBar.setVisibility(View.VISIBLE);
            this.mInputTv.setVisibility(View.GONE);
            hideBottomBar();
            if (!this.mCommentBar.getEmojiEditorIsShow()) {
                EditText editText = this.mCommentBar.getEditTextView();
                showSoftKeyboard(editText);
            }
        }
    }

    /**
     * Without force, an open emoji panel keeps the bar visible. Non-empty text, with any reply
     * prefix stripped, is saved as a draft keyed by the reply id (type 2) when one is set, or by
     * the target id (type 1) otherwise.
     */
    private void hideCommentBar(boolean force) {
        if (this.mCommentBar != null && (!this.mCommentBar.getEmojiEditorIsShow() || force) && this.mNeedComment) {
            this.mCommentBar.setVisibility(View.GONE);
            showBottomBar();
            String saveContent = getCommentText();
            if (!TextFormatUtils.isEmptyText(saveContent)) {
                if (mReplayCommentId > 0) {
                    Logger.debug("WebViewActivity test addUnSendContentToStorage commentId=%s,saveContent=%s", mReplayCommentId, saveContent);
                    PlayRecordUtils.saveRecord(saveContent, mReplayCommentId, 2);
                } else {
                    Logger.debug("WebViewActivity test addUnSendContentToStorage mTargetId=%s,saveContent=%s", mTargetId, saveContent);
                    PlayRecordUtils.saveRecord(saveContent, mTargetId, 1);
                }
            }
            this.mInputTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restored in onStart and cleared after a successful send.
     */
    private String mLastUnSendComment;//未发送的评论文本，便于恢复用户之前的输入内容
    /**
     * 0 means a new top-level comment. A positive value makes drafts and sends refer to that
     * comment.
     */
    private long mReplayCommentId;//回复评论id
    /**
     * Prefix put before reply text. getCommentText strips it by length before saving or sending.
     */
    private String mDefaultReplyContent;//回复条目内容的时候默认会添加的内容

    /**
     * Sets the reply id, looks the comment up in CommentCache and fills the bar with the prefix
     * plus any saved reply draft. If the comment is not cached, the text is left unchanged, but
     * the bar is still shown.
     */
    public final void handleReplyComment(long commentId) {
        Logger.debug("WebViewActivity handleReplyComment commentId=%s", commentId);
        if (!handleNotLoggedIn()) {
            mReplayCommentId = commentId;
            Comment commentEntity = CommentCache.getInstance().getComment(mReplayCommentId);
            if (commentEntity == null) {
                Logger.debug("WebViewActivity setReplyCommentDefaultContent comment null");
            } else {
                String replyTempContent = PlayRecordUtils.queryRecordPosition(mReplayCommentId, 2);
                // If the comment has no user, mDefaultReplyContent keeps its previous value, which
                // may be null.
                if (commentEntity.user != null) {
                    mDefaultReplyContent = String.format(getResources().getString(R.string.program_comments_default_reply_content), commentEntity.user.name);
                }
                if (!TextFormatUtils.isEmptyText(mDefaultReplyContent)) {
                    // Reports the prefix size in bytes, which counts multi-byte characters in
                    // full, so the editor can allow for it.
                    mCommentBar.getEditTextView().setExtraBytes(mDefaultReplyContent.getBytes().length);
                }
                if (TextFormatUtils.isEmptyText(replyTempContent)) {
                    mCommentBar.setText(mDefaultReplyContent);
                } else {
                    mCommentBar.setText(mDefaultReplyContent + replyTempContent);
                }
            }
            showCommentBar();
        }
    }

    /**
     * Cuts by length, not by matching. With prefix "Re: " (4 chars), "Re: hello" gives "hello",
     * while "Re" is shorter than the prefix and is kept. An empty result becomes null.
     */
    private String getCommentText() {
        String result = mCommentBar.getEditText().toString();
        if (!TextFormatUtils.isEmptyText(result) && !TextFormatUtils.isEmptyText(mDefaultReplyContent)
                && result.length() >= mDefaultReplyContent.length()) {
            result = result.substring(mDefaultReplyContent.length());
        }
        if (TextFormatUtils.isEmptyText(result)) {
            result = null;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back first steps through the page history and leaves the activity only when there is
        // nothing to go back to.
        if (i == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is closing, a blank page replaces the content so the page stops
        // running before destruction.
        if (isFinishing()) {
            mWebView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onDestroy() {
        // Each step is guarded or idempotent, because the activity may be destroyed after the
        // early file-url finish with no views set up.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
        }

        if (mCommentBar != null) {
            mCommentBar.setOnSendListener(null);
        }
        AppComponents.getNotificationCenter().removeObserver("notifiLoginOk", this);
        AppComponents.getNetSceneQueue().removeSceneEndListener(192, this);
        AppComponents.getNetSceneQueue().removeSceneEndListener(149, this);
    }

    /**
     * The passed text is ignored; the editor content, with the reply prefix stripped, is sent
     * instead. Logged-out users are sent to login. Nothing is sent for empty or whitespace-only
     * text or when mTargetId is 0.
     */
    @Override
    public final void onSend(CharSequence charSequence) {
        Analytics.onEvent(this, "EVENT_TOPIC_COMMENT_SEND");
        Analytics.onEvent(this, "EVENT_PROGRAM_COMMENT_LIST_SEND_MESSAGE");
        if (!AppComponents.getStorage().sessionStorage.isLoggedIn()) {
            startLogin();
        } else {
            String commentStr = getCommentText();
            if (!TextFormatUtils.isEmptyText(commentStr) && mTargetId != 0) {
                commentStr = commentStr.trim();
                Logger.debug("WebViewActivity sendCommentScene commentStr=%s", commentStr);
                if (!TextFormatUtils.isEmptyText(commentStr)) {
                    // Combines the trimmed text with mReplayCommentId, so a reply and a new
                    // comment are built from the same input.
                    commentStr = CommentContentBuilder.build(commentStr, mReplayCommentId);
                    // Cancels a pending send before issuing a new one, so at most one send is in
                    // flight and onSceneEnd's identity check matches the newest.
                    if (sendCommentRequest != null) {
                        AppComponents.getNetSceneQueue().cancel(sendCommentRequest);
                    }
                    sendCommentRequest = SendCommentRequest.create(mTargetId, commentStr);
                    AppComponents.getNetSceneQueue().send(sendCommentRequest);
                    showProgressDialog("", true, new SendCommentProgressListener(this));
                }
            }
        }
    }

    /**
     * Scrolling the page while the bar is open closes the keyboard and force-hides the bar, even
     * over an open emoji panel, saving the draft.
     */
    @Override
    public final void onScrolled() {
        if (mCommentBar.getVisibility() == View.VISIBLE) {
            hideSoftKeyboard();
            hideCommentBar(true);
        }
    }

    /**
     * Returns the asset text as a "javascript:" url, or null if opening or reading fails. The
     * stream is closed in every case.
     */
    private String loadBridgeScript() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("js/lizhijs.js");
            return "javascript:" + StreamUtils.readString(inputStream);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        }
        return null;
    }

    @Override
    public final void onNotify(String str, Object obj) {
        // After login, the page gets a 'user:login' event so it can refresh its state.
        if ("notifiLoginOk".equals(str) && mWebView != null) {
            Logger.debug("WebViewActivity.onNotify key = %s, triggerEvents('user:login').", str);
            mWebView.runScript("javascript:LizhiJSBridge._triggerEventsByName('user:login')", null);
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    /**
     * Success means errType 0 or 4 and an errCode below ERR_CODE_NETWORK. Any other result shows a
     * network error. The progress dialog is dismissed first in both branches.
     */
    @Override
    public final void onSceneEnd(int errType, int errCode, String errMsg, NetworkScene scene) {
        Logger.debug("WebViewActivity end errType =%s,errCode = %s,scene=%s", errType, errCode, scene);
        if (scene != null) {
            switch (scene.getOp()) {
                case 192://发布评论的返回
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
                        final SendCommentRequest request = (SendCommentRequest) scene;
                        // Results from sends replaced by a newer onSend are ignored.
                        if (request == sendCommentRequest) {
                            final ProtoModels.ResponseSendComment commentFlag = ((SendCommentResponse) request.reqResp.getResponse()).pbResponse;
                            if (commentFlag.hasRcode()) {
                                // rcode 0 clears the matching draft, resets the reply state and
                                // pushes the new comment to the page. rcodes 1 and 3 show toasts.
                                // Other rcodes do nothing.
                                switch (commentFlag.rcode) {
                                    case 0: {//成功状态
                                        if (mReplayCommentId > 0) {//表示回复评论，删除缓存内容
                                            PlayRecordUtils.deleteRecord(mReplayCommentId, 2);
                                        } else {
                                            PlayRecordUtils.deleteRecord(mTargetId, 1);
                                        }
                                        mCommentBar.setHint(getResources().getString(R.string.program_comments_hint));
                                        //重置状态以及变量
                                        mReplayCommentId = 0L;
                                        mDefaultReplyContent = null;
                                        mCommentBar.getEditTextView().setExtraBytes(0);
                                        mCommentBar.clearEditText();
                                        mLastUnSendComment = "";
                                        long retcommentId = commentFlag.commentId;
                                        if (mWebView != null) {
                                            // The posted comment is looked up in CommentCache by
                                            // the id returned from the server, then sent to the
                                            // page inside an "add" event.
                                            JSONObject jsonObject = CommentCache.getInstance().getComment(retcommentId).toJson();
                                            Logger.debug("WebViewActivity handleSendCommentSuccess json=%s", jsonObject.toString());
                                            mWebView.runScript("javascript:LizhiJSBridge._triggerEventsByNameAndArg('comment:success',{\"action\":\"add\",\"comment\":" + jsonObject.toString() + "})", null);
                                        }
                                        NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.program_comments_send_success));
                                        break;
                                    }
                                    case 1: {//节目已删除
                                        NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.special_comments_program_delete));
                                        break;
                                    }
                                    case 3: {//操作太频繁
                                        NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.send_special_comment_too_frequent_tip));
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        showNetworkError(errType, errCode, scene);
                    }
                    break;
                case 149://删除评论的返回
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < NetworkScene.ERR_CODE_NETWORK) {
                        FmAlbumScene commentRequest = (FmAlbumScene) scene;
                        Request149 requestPacket = (Request149) commentRequest.reqResp.getRequest();
                        final FmProtos.ResponseFmAlbum commentFlag = ((Response149) commentRequest.reqResp.getResponse()).proto;
                        if (commentFlag.hasRcode()) {
                            switch (commentFlag.rcode) {
                                case 0:
                                    // The id comes from the request packet's albumId field and is
                                    // passed to the page inside a "delete" event.
                                    long commentId = requestPacket.albumId;
                                    if (mWebView != null) {
                                        mWebView.runScript("javascript:LizhiJSBridge._triggerEventsByNameAndArg('comment:success',{\"action\":\"delete\",\"comment\":{\"commentId\":\"" + commentId + "\"}})", null);
                                    }
                                    break;
                                // rcode 1 reuses the deleted-program message and rcode 2 shows a
                                // permission message. Other rcodes do nothing.
                                case 1: {
                                    NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.special_comments_program_delete));
                                    break;
                                }
                                case 2: {
                                    NetworkErrorToaster.showLongToast(this, getResources().getString(R.string.rcode_permission_denied));
                                    break;
                                }
                            }
                        }
                    } else {
                        showNetworkError(errType, errCode, scene);
                    }
                    break;
            }
        }
    }
}
