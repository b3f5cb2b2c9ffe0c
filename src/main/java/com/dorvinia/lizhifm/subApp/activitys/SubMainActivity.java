/*
 * Hosts the sub-app's main screen: a ViewPager of three fragments driven by a navigation bar
 * fragment, a slide-up menu container, and an exit overlay toggled by the Menu key. The navibar
 * reports tab numbers 1 to 3 to onTabSelected, which maps them to pages 0 to 2. menuOpen is the
 * shared state behind the overlay; onKeyDown flips it and onBackPressed and closeMenu clear it,
 * and updateExitVisibility must run after a change for the overlay to follow. onResume restores
 * the point count from preferences and starts a two-second repeating timer.
 */
package com.dorvinia.lizhifm.subApp.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.sdk.platformtools.RepeatTimer;
import com.dorvinia.lizhifm.subApp.dialogs.DialogConfirmClickListener;
import com.dorvinia.lizhifm.subApp.dialogs.DialogDismissClickListener;
import com.dorvinia.lizhifm.subApp.fragments.NavibarFragment;
import com.dorvinia.lizhifm.subApp.fragments.NavibarFragment.NavibarListener;
import com.dorvinia.lizhifm.subApp.fragments.SubHomeFragment;
import com.dorvinia.lizhifm.subApp.fragments.SubProgramFragment;
import com.dorvinia.lizhifm.subApp.fragments.SubUserFragment;
import com.dorvinia.lizhifm.subApp.launch.SubAppLauncher;
import com.dorvinia.lizhifm.subApp.views.SubMenuFrameLayout;
import com.dorvinia.lizhifm.subApp.templates.views.Tem13PlayProgressView;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.tablayout.TabPagerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class SubMainActivity extends BaseActivity implements NavibarListener {
    private FragmentManager fragmentManager;

    private int selectedTab;
    private ViewPager viewPager;
    NavibarFragment navibarFragment;
    private SubMenuFrameLayout menuLayout;
    boolean menuOpen;
    private View exitLayout;
    private View exitView;
    private Tem13PlayProgressView playProgressView;

    /**
     * Started with a 2000 ms period on each onResume; MainTimerCallback is given this activity.
     */
    private RepeatTimer periodicTimer = new RepeatTimer(new MainTimerCallback(this), false);

    public static Intent newIntent(Context context) {
        // The sub_app_id resource must parse as an integer or parseInt throws
        // NumberFormatException. Id 1001 always goes through SubAppLauncher; any other id opens
        // this activity only while configStorage reports the sub-app enabled.
        if (Integer.parseInt(AppContextHolder.getAppContext().getResources().getString(R.string.sub_app_id)) == 1001) {
            return SubAppLauncher.createIntent(context);
        } else
            return AppComponents.getStorage().configStorage.isSubAppEnabled() ? new IntentBuilder(context, SubMainActivity.class).intent
                    : SubAppLauncher.createIntent(context);
    }

    /**
     * Set once the ad update dialog has shown, so showAdUpdateDialog shows it at most once for
     * this activity instance.
     */
    boolean adShown = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when the in-memory count is zero or negative, so a positive count already
        // held in AppComponents wins over the stored value.
        if (AppComponents.currentPoint <= 0) {
            AppComponents.currentPoint = AppContextHolder.getAppContext()
                    .getSharedPreferences(AppContextHolder.getPreferencesName(), 0)
                    .getInt("sub_current_point", 0);
        }
        periodicTimer.start(2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_sub_main, false);

        viewPager = (ViewPager) findViewById(R.id.sub_main_viewpager);
        exitLayout = findViewById(R.id.sub_main_exit_layout);
        exitView = findViewById(R.id.sub_main_exit_view);
        playProgressView = (Tem13PlayProgressView) findViewById(R.id.sub_play_progrss_view);

        menuLayout = (SubMenuFrameLayout) findViewById(R.id.sub_main_menu_layout);

        fragmentManager = getSupportFragmentManager();

        // The navibar is declared in the layout, so it exists after setContentLayout; assigning
        // listener routes its tab taps to onTabSelected.
        navibarFragment = (NavibarFragment) fragmentManager.findFragmentById(R.id.sub_main_navibar_fragment);
        navibarFragment.listener = this;

        // Page order matters, because onTabSelected maps tab 1 to index 0 (home), tab 2 to index 1
        // (program) and tab 3 to index 2 (user).
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new SubHomeFragment());
        fragments.add(new SubProgramFragment());
        fragments.add(new SubUserFragment());

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        for (Fragment fragment : fragments) {
            tabPagerAdapter.addPage(fragment, null);
        }
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));

        exitLayout.setOnClickListener(new ExitLayoutClickListener(this));
        exitView.setOnClickListener(new ExitViewClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress view from listening so it holds no updates for a destroyed activity.
        playProgressView.stopListening();
    }

    @Override
    public void onBackPressed() {
        // With the exit overlay open, Back only closes it. Otherwise it brings EntryPointActivity
        // forward with CLEAR_TOP, which finishes activities above it in the task, passes
        // can_finish as true, and then finishes this activity.
        if (menuOpen) {
            menuOpen = false;
            updateExitVisibility();
        } else {
            Intent intent = new Intent(this, EntryPointActivity.class);
            intent.putExtra("can_finish", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Menu key toggles the overlay and is consumed; every other key goes to the default
        // handling.
        boolean consummed = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuOpen = !menuOpen;
            updateExitVisibility();
        } else {
            consummed = super.onKeyDown(keyCode, event);
        }

        return consummed;
    }

    final void updateExitVisibility() {
        if (menuOpen) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.GONE);
        }
    }

    public void onShowMenuView(View view) {
        menuLayout.showMenu(view);
    }

    public final void hideMenu() {
        SubMenuFrameLayout menuLayout = this.menuLayout;
        // Does nothing when no menu is showing. The slide ends 10 pixels past the menu's height,
        // and menuShowing is cleared at once rather than when the animation ends.
        if (menuLayout.menuShowing) {
            // slide the menu down out of sight
            ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationY", new float[]{0.0F, menuLayout.menuHeight + 10});
            animator.setupStartValues();
            animator.addListener(menuLayout.animatorListener);
            animator.start();
            menuLayout.menuShowing = false;
        }
    }

    public void onSwitchView(View v) {
        SubMenuFrameLayout menuLayout = this.menuLayout;
        // While a menu shows, the new view is stacked on top and the oldest child is removed; with
        // no menu showing, showMenu opens one with this view.
        if (menuLayout.menuShowing) {
            menuLayout.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (menuLayout.getChildCount() > 1) {
                menuLayout.removeViewAt(0);
            }
        } else {
            menuLayout.showMenu(v);
        }
    }

    @Override
    public final void onTabSelected(int tabIndex) {
        // Repeated taps on the current tab are ignored. selectedTab starts at 0, which matches no
        // tab, so the first tap always switches; only tab 1 also hides the menu, and numbers
        // outside 1 to 3 are recorded but change no page.
        if (tabIndex == selectedTab) {
            return;
        }

        selectedTab = tabIndex;

        switch (tabIndex) {
        case 1:
            hideMenu();
            viewPager.setCurrentItem(0);
            break;
        case 2:
            viewPager.setCurrentItem(1);
            break;
        case 3:
            viewPager.setCurrentItem(2);
            break;
        }
    }

    // Shows the ad update dialog once, if the feature is enabled.
    static void showAdUpdateDialog(SubMainActivity activity) {
        // Flag 1 counts as true when unset. adShown is set only after show() succeeds, so a dialog
        // that fails to build or show can be tried again on a later call.
        if (!activity.adShown && AppComponents.getStorage().configStorage.isFlagEnabled(1, true)) {
            try {
                AdUpdateCallback updateCallback = new AdUpdateCallback(activity);
                Dialog dialog = new Dialog(activity, R.style.SubDialogDialogNoTitle);
                dialog.setContentView(R.layout.sub_dialog_ad_update_view);
                TextView laterView = (TextView) dialog.findViewById(R.id.sub_dialog_ad_update_later);
                TextView nowView = (TextView) dialog.findViewById(R.id.sub_dialog_ad_update_now);
                laterView.setOnClickListener(new DialogDismissClickListener(dialog));
                nowView.setOnClickListener(new DialogConfirmClickListener(updateCallback, dialog));
                dialog.show();
                activity.adShown = true;
            } catch (Exception e) {
            }
        }
    }

    static boolean closeMenu(SubMainActivity activity) {
        // Clears menuOpen without calling updateExitVisibility, so the overlay keeps its current
        // visibility until the next update; the return value is always false.
        activity.menuOpen = false;
        return false;
    }
}
