/*
 * A top navigation header holding the user avatar, a search button, a TabLayout, a new-message
 * dot, an unread-count badge and a network-offline banner. The constructor forwards tab clicks to
 * an optional OnNavHeaderTabListener and fills the avatar and message indicators from
 * AppComponents storage. refreshUserIcon and refreshMsgInfo are public so callers can run them
 * again later. The banner is shown or hidden through setNetUnconnectedStatusVisibility, and
 * tapping it opens the wireless settings only while that flag is set.
 */
package com.dorvinia.lizhifm.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.storage.SessionStorage;
import com.dorvinia.lizhifm.views.tablayout.TabLayout;

public class NavHeaderView extends LinearLayout {

    private UserIconImageView userIconView;
    private TextView searchIconView;
    private TabLayout tabLayout;
    private View newIconView;
    private TextView updateCountView;
    private View netUnconnectedView;
    /**
     * Mirrors the offline banner's state and gates its click handler. It starts false.
     */
    private boolean netUnconnected = false;
    public interface OnNavHeaderTabListener {

        void onTabSelected(int index);

        void onTabReselected(int index);
    }

    /**
     * Read on every tab click, so it can be set or replaced after construction. While it is null,
     * tab clicks are dropped.
     */
    OnNavHeaderTabListener tabListener;


    public NavHeaderView(Context context) {
        this(context, null);
    }

    public NavHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_nav_header, this);
        userIconView = (UserIconImageView) findViewById(R.id.header_user_icon);
        searchIconView = (TextView) findViewById(R.id.nav_header_search_img);
        tabLayout = (TabLayout) findViewById(R.id.header_tab_layout);
        newIconView = findViewById(R.id.nav_header_new_icon);
        updateCountView = (TextView) findViewById(R.id.nav_header_txt_update_count);
        netUnconnectedView = findViewById(R.id.net_unconnected_status_view);
        tabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onTabSelected(int index) {
                if (tabListener != null) {
                    tabListener.onTabSelected(index);
                }
            }

            @Override
            public void onTabReselected(int index) {
                if (tabListener != null) {
                    tabListener.onTabReselected(index);
                }
            }
        });
        netUnconnectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netUnconnected) {
                    // The settings screen opens only when the context is an Activity; with any
                    // other context the tap does nothing.
                    if (getContext() instanceof Activity)
                        ((Activity) getContext()).startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
        // Runs once at construction, so both indicators show stored state before any caller
        // refreshes them.
        refreshUserIcon();
        refreshMsgInfo();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewPager(ViewPager viewPager) {
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public final void refreshUserIcon() {
        SessionStorage session = AppComponents.getStorage().sessionStorage;
        // Being logged out, or logged in with no cached User for the session uid, both end on the
        // default avatar.
        if (!session.isLoggedIn()) {
            userIconView.setDefaultCover();
        } else {
            //有User缓存信息的话，显示本地头像，没有的话，显示默认头像
            User user = AppComponents.getStorage().userStorage.getUser(session.getUid());
            if (user == null) {
                userIconView.setDefaultCover();
            } else {
                if (userIconView != null) {
                    userIconView.setUser(user);
                }
            }
        }
    }

    public final void refreshMsgInfo() {
        if (updateCountView != null && newIconView != null) {
            SessionStorage session = AppComponents.getStorage().sessionStorage;
            // Logged out: the count badge is hidden, and the dot alone reflects
            // sessionStorage.getCount().
            if (!session.isLoggedIn()) {//未登陆的状态
                updateCountView.setVisibility(View.GONE);
                if (AppComponents.getStorage().sessionStorage.getCount() > 0) {
                    newIconView.setVisibility(View.VISIBLE);
                } else {
                    newIconView.setVisibility(View.GONE);
                }
            } else {//登陆的状态
                // Logged in: the badge takes priority over the dot. Whenever unread messages exist
                // the dot is hidden, even if the session count is positive.
                int unReadMsgCount = getUnReadMsgCount();
                int officialMsgCount = session.getCount();
                Logger.logDebug("yks renderMsgInfo unReadMsgCount = %s", unReadMsgCount);
                if (unReadMsgCount > 0) {
                    updateCountView.setVisibility(View.VISIBLE);
                    newIconView.setVisibility(View.GONE);
                    // The badge caps at two digits: 42 unread shows "42", while 100 or 150 both
                    // show "99".
                    if (unReadMsgCount < 100) {
                        updateCountView.setText(String.valueOf(unReadMsgCount));
                    } else {
                        updateCountView.setText(String.valueOf("99"));
                    }
                } else {
                    updateCountView.setVisibility(View.GONE);
                    // With no unread messages, the dot falls back to the session count, as in the
                    // logged-out case.
                    if (officialMsgCount > 0) {
                        newIconView.setVisibility(View.VISIBLE);
                    } else {
                        newIconView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void setOnNavHeaderTabListener(OnNavHeaderTabListener listener) {
        tabListener = listener;
    }

    public final void setTabIndicatorVisible(boolean visible) {
        if (tabLayout != null) {
            // Only the indicator of tab index 3 is toggled here.
            tabLayout.setTabIndicatorVisible(3, visible);
        }
    }

    public void setSearchClickListener(View.OnClickListener listener) {
        if (searchIconView != null) {
            searchIconView.setOnClickListener(listener);
        }
    }

    public void setGoMyListener(View.OnClickListener listener) {
        if (userIconView != null) {
            userIconView.setOnClickListener(listener);
        }
    }

    public void setNetUnconnectedStatusVisibility(boolean visibility) {
        // Acts only when the value changes. Since netUnconnected starts false, a first call with
        // false leaves the banner as it was inflated.
        if (netUnconnected != visibility) {
            netUnconnected = visibility;
            if (visibility) {
                netUnconnectedView.setVisibility(View.VISIBLE);
            } else {
                netUnconnectedView.setVisibility(View.GONE);
            }
        }
    }

    public boolean getNetUnconnectedVisibility() {
        return netUnconnected;
    }

    private int getUnReadMsgCount() {
        // Sum of six unread counters, for example 3 + 0 + 2 + 0 + 1 + 0 = 6, which the badge shows
        // as "6". The moment-message count is taken for the current session uid with the arguments
        // {0, 1} and false.
        int count = AppComponents.getStorage().messageStorage.getUnreadCount()
                + AppComponents.getStorage().snsMessageDao.getUnreadCount()
                + AppComponents.getStorage().friendMsgStorage.getUnreadCount()
                + AppComponents.getStorage().notifyDao.countUnread()
                + AppComponents.getStorage().momentMsgDao.countUnreadMessages(AppComponents.getStorage().sessionStorage.getUid(),
                new int[]{0, 1}, false)
                + AppComponents.getStorage().programCommentMessageStorage.getUnreadCount();
        Logger.logDebug("yks getUnReadMsgCount = %s", count);
        return count;
    }
}
