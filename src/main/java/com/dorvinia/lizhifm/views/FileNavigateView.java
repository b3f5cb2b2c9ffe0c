/*
 * Header for a file browser that shows the current directory path, a back button and a drop-down
 * list of the directory's ancestors, which opens when the path text is tapped. setCurPath sets the
 * directory and collapses the list. When FileBrowserUtils.isAtTop holds, it also hides back and
 * disables the arrow. onClick reports back taps and picked ancestors to the NavigateListener, and
 * it rebuilds the list each time the list opens.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.record.browser.FileBrowserUtils;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileNavigateView extends LinearLayout implements View.OnClickListener {

  public interface NavigateListener {

    void onPathSelected(File file);

    void onBack();
  }

  /**
   * Computed once, when the class loads, from the application context, so AppContextHolder must
   * hold a context before this view is first used. Each list row is indented by one more step.
   */
  private static final int indentStep = DisplayUtils.dpToPx(
      AppContextHolder.getAppContext(), 10);
  private static final int itemHeight = DisplayUtils.dpToPx(
      AppContextHolder.getAppContext(), 42);

  private IconFontTextView arrowIcon;
  private View backButton;
  private TextView currentPathText;
  private LinearLayout pathContainer;

  private Context context;
  private File currentPath;

  private NavigateListener navigateListener;

  public FileNavigateView(Context context) {
    this(context, null);
  }

  public FileNavigateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setOrientation(VERTICAL);
    inflate(context, R.layout.view_file_navigation, this);
    backButton = findViewById(R.id.ic_back);
    currentPathText = (TextView) findViewById(R.id.txt_curent_path);
    pathContainer = (LinearLayout) findViewById(R.id.path_container);
    arrowIcon = (IconFontTextView) findViewById(R.id.ic_arrow);

    backButton.setOnClickListener(this);
    currentPathText.setOnClickListener(this);
  }

  public void setOnFileNavigateViewListener(NavigateListener listener) {
    navigateListener = listener;
  }

  /**
   * Collapses the drop-down first, so that it never shows the ancestors of the previous path. Back
   * is made INVISIBLE rather than GONE, so it keeps its space at the top.
   */
  public void setCurPath(File file) {
    currentPath = file;
    hidePathContainer();
    if (currentPath == null) {
      currentPathText.setText("");
    } else {
      currentPathText.setText(currentPath.getAbsolutePath());
    }

    if (FileBrowserUtils.isAtTop(currentPath)) {
      backButton.setVisibility(View.INVISIBLE);
      arrowIcon.setEnabled(false);
    } else {
      backButton.setVisibility(View.VISIBLE);
      arrowIcon.setEnabled(true);
    }
  }

  @Override
  public void onClick(View v) {
    // Each way out of this method calls onClickEventExit to close the trace opened here.
    NBSEventTraceEngine.onClickEventEnter(v, this);
    if (v == null) {
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    switch (v.getId()) {
      // 返回上一页
      case R.id.ic_back:
        if (navigateListener != null) {
          navigateListener.onBack();
        }
        break;
      case R.id.txt_curent_path:
        // Tapping the path text toggles the list: opening it rebuilds the rows from currentPath,
        // and closing it only hides them.
        if (pathContainer.getVisibility() != VISIBLE) {
          pathContainer.setVisibility(VISIBLE);
          if (currentPath != null) {
            List<NavItem> navItems = new ArrayList<FileNavigateView.NavItem>();
            File rootFile = null;
            // Walks up from the parent, adding each directory until isAtTop holds, so the current
            // directory itself is never a row; the walk relies on isAtTop becoming true for some
            // ancestor. Example: for /a/b/c, where isAtTop first holds at /a, the rows are /a/b
            // and then /a, reversed below to /a, /a/b.
            if (currentPath != null && !FileBrowserUtils.isAtTop(currentPath)) {
              rootFile = currentPath.getParentFile();
              while (true) {
                NavItem navItem = new NavItem(rootFile.getName(),
                    rootFile);
                navItems.add(navItem);
                if (FileBrowserUtils.isAtTop(rootFile)) {
                  Logger.d("yks break while when atTop");
                  break;
                }
                rootFile = rootFile.getParentFile();
                Logger.d("yks addPath : " + navItem.toString());
              }
            } else {
              Logger.d("yks curPath isAtTop now");
            }

            // Reversed so that the topmost directory comes first and gets the smallest indent.
            Collections.reverse(navItems);
            pathContainer.removeAllViews();
            for (int i = 0; i < navItems.size(); ++i) {
              FileNavItemView pathItem = new FileNavItemView(context);
              pathItem.setNavItem(navItems.get(i));

              LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
              // Row i is indented by (i + 1) steps: 10 dp for the first row and 20 dp for the
              // second.
              lp.setMargins((1 + i) * indentStep, 0, 0, 0);
              // Rows send their clicks back here, where the default branch handles them.
              pathItem.setOnClickListener(this);
              pathContainer.addView(pathItem, lp);
            }
          }
        } else {
          hidePathContainer();
        }
        break;
      default:
        // Only the rows built above reach this branch; picking one reports its file and collapses
        // the list.
        if (v instanceof FileNavItemView) {
          if (navigateListener != null) {
            FileNavItemView item = (FileNavItemView) v;
            navigateListener.onPathSelected(item.getNavItemFile());
          }
          hidePathContainer();
        }
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  private void hidePathContainer() {
    pathContainer.setVisibility(GONE);
  }

  /**
   * Name and directory for one row; toString is used for the debug log.
   */
  public static final class NavItem {

    String name;
    File file;

    public NavItem(String name, File file) {
      this.name = name;
      this.file = file;
    }

    @Override
    public final String toString() {
      String filePath = file == null ? "null" : file.getAbsoluteFile().toString();
      return String.format("name = %s filePath = %s", name, filePath);
    }

  }
}
