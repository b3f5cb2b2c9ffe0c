/*
 * Holds, in one process-wide instance, the current target's view provider and parameter provider
 * for the edit page. setTarget replaces both together. Both are null until setTarget is first
 * called, so a target must be set before the edit page asks for either.
 */
package com.dorvinia.lizhifm.share.helper;

import android.view.View;

import com.dorvinia.lizhifm.share.ShareTarget;

import java.util.HashMap;

/** What the edit page shows and shares: the view and the parameters of the target being shared. */
public final class ShareEditHelper {
  /** The view the edit page shows. */
  public interface EditViewProvider {
    View getEditView();
  }

  /** The parameters shared to a platform. */
  public interface ContentProvider {
    HashMap<String, String> getShareContent(int platformId);
  }

  private static final ShareEditHelper instance = new ShareEditHelper();
  /**
   * This field is public and writable from outside, while contentProvider changes only through
   * setTarget.
   */
  public EditViewProvider editViewProvider;
  private ContentProvider contentProvider;

  public static ShareEditHelper getInstance() {
    return instance;
  }

  /** The target's view and parameters are what the edit page shows and shares next. */
  public void setTarget(final ShareTarget target) {
    // The providers call the target each time they are asked, so the view and parameters are
    // whatever the target gives at that moment.
    editViewProvider = new EditViewProvider() {
      @Override
      public View getEditView() {
        return target.getShareView();
      }
    };
    contentProvider = new ContentProvider() {
      @Override
      public HashMap<String, String> getShareContent(int platformId) {
        return target.getShareParams(platformId);
      }
    };
  }

  public ContentProvider getContentProvider() {
    return contentProvider;
  }
}
