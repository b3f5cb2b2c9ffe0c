/*
 * Shows one JSON-described page of components and manages its life. load fetches the page on a
 * worker thread, falls back to the cached and then the bundled copy, and posts build to the main
 * thread. build throws away the old components, parses and registers the new ones, and wraps them
 * in a ScrollView unless one of them scrolls itself. Components register for lifecycle, show, hide
 * and exposure callbacks through the listener lists, and each list is copied before it is
 * notified.
 */
package com.dorvinia.lizhifm.page.json;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ServerEnvironment;
import com.dorvinia.lizhifm.page.ExposureObserver;
import com.dorvinia.lizhifm.page.json.components.BaseComponent;
import com.dorvinia.lizhifm.page.json.components.ComponentHost;
import com.dorvinia.lizhifm.page.json.components.ComponentManager;
import com.dorvinia.lizhifm.page.json.components.TabsContainer;
import com.dorvinia.lizhifm.page.json.view.PageFileCache;
import com.dorvinia.lizhifm.page.json.view.PageViewBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.HttpRequester;
import com.dorvinia.lizhifm.util.StreamUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON page by id: fetched from the server's /page/{id} (and kept in PageFileCache), or, when the
 * server gives nothing, the cached copy, else the page bundled in the assets. Its "components" are
 * built in order under an optional "header"; "title" names the page.
 */
public class PageFragment extends Fragment {
  public interface HideListener {
    void onHide();
  }

  public interface PauseListener {
    void onPause();
  }

  public interface ResumeListener {
    void onResume();
  }

  public interface StopListener {
    void onStop();
  }

  public interface ShowListener {
    void onShow();
  }

  /**
   * Set by the hosting screen before the fragment is added; this class never reads it.
   */
  public boolean shadowEnabled;
  public boolean embeddedInTab;
  /**
   * These two lists are public and are added to directly. The other lists go through add methods
   * that drop duplicates.
   */
  public final List<HideListener> hideListeners = new ArrayList<>();
  public final List<StopListener> stopListeners = new ArrayList<>();
  private final List<PauseListener> pauseListeners = new ArrayList<>();
  private final List<ResumeListener> resumeListeners = new ArrayList<>();
  private final List<ShowListener> showListeners = new ArrayList<>();
  private final List<ExposureObserver> exposureObservers = new ArrayList<>();
  /**
   * The components of the last build. They are destroyed and cleared on each rebuild and when the
   * view is destroyed.
   */
  private final List<BaseComponent> components = new ArrayList<>();
  /**
   * The views of TabsContainer components from the last build; setTabVisible toggles them
   * together.
   */
  private final List<View> tabViews = new ArrayList<>();
  /**
   * The page JSON's "title", or empty until a page is built. getSourceTitle hands it to actions.
   */
  private String title = "";
  /**
   * Set when a fetch starts and never cleared. It makes a recreated view reload at once and stops
   * onPageSelected from starting a second fetch.
   */
  private boolean loaded;
  /**
   * Null while there is no view; the posted build checks it before touching views.
   */
  private LinearLayout root;
  /**
   * Always child 0 of root; build removes everything after it.
   */
  private TextView refreshHeader;
  /**
   * Null when the page content scrolls by itself.
   */
  private ScrollView scrollView;

  /**
   * firstLoad false defers the fetch until onPageSelected, as for a tab page not yet shown.
   */
  public static PageFragment newInstance(int pageId, boolean firstLoad) {
    PageFragment fragment = new PageFragment();
    Bundle args = new Bundle();
    args.putInt("page_id", pageId);
    args.putBoolean("first_load", firstLoad);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * contains uses equals, so adding the same listener twice keeps one entry and it is notified
   * once.
   */
  public static <T> void addListener(List<T> listeners, T listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  private int getPageId() {
    // Expects the arguments set by newInstance; a fragment created any other way has none, and
    // this throws.
    return getArguments().getInt("page_id");
  }

  public String getSourceTitle() {
    return title;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is built in code. It starts with only the hidden refresh header, and build appends
    // the page below it.
    root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    refreshHeader = new TextView(getActivity());
    refreshHeader.setText(R.string.page_refreshing);
    refreshHeader.setVisibility(View.GONE);
    root.addView(refreshHeader);
    // A page not loaded first waits until it is selected.
    if (getArguments().getBoolean("first_load", true) || loaded) {
      load();
    }
    return root;
  }

  /** Fetches the page on a worker thread, then builds it on the main thread. */
  private void load() {
    // Set before the thread starts, so a second onPageSelected during the fetch does not start
    // another.
    loaded = true;
    final int pageId = getPageId();
    final ServerEnvironment server = LizhiApplication.environment;
    new Thread(new Runnable() {
      @Override
      public void run() {
        // A one-element array because the anonymous listener cannot assign a local. It stays null
        // when the status is not 200 or the fetch throws.
        final String[] text = new String[1];
        try {
          HttpRequester.fetch("http://" + server.host + ":" + server.port + "/page/" + pageId, null,
              new HttpRequester.Listener() {
                @Override
                public void onConnect(HttpURLConnection connection) throws Exception {
                  try {
                    // Only a 200 body is used; any other status leaves text null, so the cached
                    // copy is used.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                      text[0] = StreamUtils.readString(connection.getInputStream());
                    }
                  } finally {
                    // Disconnects in finally, even when reading the body throws.
                    connection.disconnect();
                  }
                }
              });
        } catch (Exception e) {
          // Any fetch or read failure is only logged at debug level and falls through to the
          // cache.
          Logger.debug(e, "page %s not fetched", pageId);
        }
        JSONObject json = null;
        // Only a page that parses replaces the cached copy.
        if (text[0] != null && PageFileCache.saveJson(PageFileCache.getPageFile(pageId), text[0], false)) {
          // The fresh page is read back from the cache file rather than parsed from the text, so
          // both sources pass through loadCachedPage.
          json = PageFileCache.loadCachedPage(pageId);
        }
        // Order of fallback: fresh fetch, earlier cached copy, bundled default. page is null only
        // if all three fail, and build then shows an empty page.
        if (json == null) {
          json = PageFileCache.loadCachedPage(pageId);
        }
        if (json == null) {
          json = PageFileCache.loadDefaultPage(pageId);
        }
        final JSONObject page = json;
        // build touches views, so it runs on the main thread.
        LizhiApplication.mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // The fragment may have been detached, or its view destroyed, during the fetch; the
            // result is then dropped.
            if (getActivity() != null && root != null) {
              build(page);
            }
          }
        });
      }
    }).start();
  }

  private void build(JSONObject page) {
    // The refresh header is hidden whether the rebuild succeeds or not.
    hideRefreshHeader();
    for (BaseComponent component : components) {
      component.destroy();
    }
    components.clear();
    tabViews.clear();
    // Index 0 is the refresh header, which stays. Every earlier page view below it is removed.
    while (root.getChildCount() > 1) {
      root.removeViewAt(1);
    }
    if (page == null) {
      // With no page the fragment keeps only the header, and title keeps its old value.
      return;
    }
    // Set before the components are parsed, so anything that reads getSourceTitle sees the new
    // title.
    title = page.optString("title", "");
    LinearLayout content = new LinearLayout(getActivity());
    content.setOrientation(LinearLayout.VERTICAL);
    boolean scrollsItself = false;
    try {
      if (page.has("header")) {
        RelativeLayout header = new RelativeLayout(getActivity());
        PageViewBuilder.fillHeader(getActivity(), header, page.getJSONObject("header"));
        content.addView(header);
      }
      JSONArray items = page.optJSONArray("components");
      // A missing or non-array "components" builds no components.
      for (int i = 0; items != null && i < items.length(); i++) {
        BaseComponent component = BaseComponent.parseComponent(this, items.getJSONObject(i));
        // Entries that produce no component are skipped, and the later entries still build.
        if (component == null) {
          continue;
        }
        components.add(component);
        // Also registered under the activity, so ComponentManager.unregister can destroy it when
        // the screen goes, apart from this fragment's own destroy calls.
        ComponentManager.register(getActivity(), component);
        View view = component.detachView();
        // A component without a view stays in the lists for destroy but adds nothing to the
        // layout.
        if (view != null) {
          // One self-scrolling component is enough to drop the outer ScrollView for the whole
          // page.
          scrollsItself |= component instanceof ComponentHost || component instanceof TabsContainer;
          if (component instanceof TabsContainer) {
            tabViews.add(view);
          }
          // Full width (-1, match parent) and content height (-2, wrap content), with the
          // component's own margins applied.
          content.addView(view, component.applyMargins(new LinearLayout.LayoutParams(-1, -2)));
        }
      }
    } catch (Exception e) {
      // A failure stops the loop at the failing entry; components added before it stay and are
      // shown.
      Logger.error(e, "page %s not built", getPageId());
    }
    // A list or tabs scroll by themselves; any other page scrolls as a whole.
    if (scrollsItself) {
      // Cleared so scrollToTopAndRefresh skips scrolling for a page that scrolls itself.
      scrollView = null;
      root.addView(content, new LinearLayout.LayoutParams(-1, -1));
    } else {
      scrollView = new ScrollView(getActivity());
      scrollView.addView(content);
      root.addView(scrollView, new LinearLayout.LayoutParams(-1, -1));
    }
    // Observers are told only after the new views are in place.
    updateExposure();
  }

  /** Called when the page becomes the shown tab: loads it if it waited, and tells the components. */
  public void onPageSelected() {
    // Loads only a page that has not started loading and already has a view to build into.
    if (!loaded && root != null) {
      load();
    }
    // A copy, so a listener may add or remove listeners while it is notified.
    for (ShowListener listener : new ArrayList<>(showListeners)) {
      listener.onShow();
    }
    updateExposure();
  }

  private void updateExposure() {
    for (ExposureObserver observer : new ArrayList<>(exposureObservers)) {
      observer.updateExposure();
    }
  }

  public void setTabVisible(boolean visible) {
    // Affects only the TabsContainer views of the latest build.
    for (View view : tabViews) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void hideRefreshHeader() {
    if (refreshHeader != null) {
      refreshHeader.setVisibility(View.GONE);
    }
  }

  public void scrollToTopAndRefresh() {
    // Without a view there is nothing to refresh, and no fetch starts.
    if (root == null) {
      return;
    }
    if (scrollView != null) {
      scrollView.smoothScrollTo(0, 0);
    }
    // Shown until build hides it. The fetch runs again even when the page is already loaded.
    refreshHeader.setVisibility(View.VISIBLE);
    load();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only hiding is forwarded here; becoming visible reaches the components through
    // onPageSelected.
    if (!isVisibleToUser) {
      for (HideListener listener : new ArrayList<>(hideListeners)) {
        listener.onHide();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    for (ResumeListener listener : new ArrayList<>(resumeListeners)) {
      listener.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    for (PauseListener listener : new ArrayList<>(pauseListeners)) {
      listener.onPause();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    for (StopListener listener : new ArrayList<>(stopListeners)) {
      listener.onStop();
    }
  }

  @Override
  public void onDestroyView() {
    // Components are destroyed here, with the view. ComponentManager.unregister later skips the
    // ones already marked destroyed.
    for (BaseComponent component : components) {
      component.destroy();
    }
    components.clear();
    // Null tells a build still posted from load to drop its result.
    root = null;
    super.onDestroyView();
  }

  public void addResumeListener(ResumeListener listener) {
    addListener(resumeListeners, listener);
  }

  public void removeResumeListener(ResumeListener listener) {
    // remove uses equals; a listener that was never added is ignored.
    resumeListeners.remove(listener);
  }

  public void addPauseListener(PauseListener listener) {
    addListener(pauseListeners, listener);
  }

  public void removePauseListener(PauseListener listener) {
    pauseListeners.remove(listener);
  }

  public void addShowListener(ShowListener listener) {
    addListener(showListeners, listener);
  }

  public void removeShowListener(ShowListener listener) {
    showListeners.remove(listener);
  }

  public void addExposureObserver(ExposureObserver observer) {
    addListener(exposureObservers, observer);
  }

  public void removeExposureObserver(ExposureObserver observer) {
    exposureObservers.remove(observer);
  }
}
