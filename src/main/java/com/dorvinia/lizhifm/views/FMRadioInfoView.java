/*
 * Shows a program's radio, jockey and name on one of two stacked cards, and slides between the
 * cards when the program changes. bindRadioInfoItem fills a card from the program, radio, user and
 * session stores, and the set*ProgramInfo methods pick which card it fills. slideForward and
 * slideBackward move the shown card off by an offset and bring the other in from the opposite side
 * over 800 ms. They then swap the two fields, so backwardItem and forwardItem name roles rather
 * than fixed views. The animator and item fields are package-visible and the static helpers take
 * the view as an argument, so code given the view, such as the listener objects built with it, can
 * clear the animators and reset the layers.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

public class FMRadioInfoView extends FrameLayout {

  public interface AnimatorListener {

    void onAnimationStart();

    void onAnimationEnd();
  }

  /**
   * Animator for the card leaving the view; kept so that the next slide can cancel it before
   * starting.
   */
  ViewPropertyAnimator animatorB;

  /**
   * Animator for the card coming in; kept for the same reason as animatorB.
   */
  ViewPropertyAnimator animatorA;

  /**
   * The card on screen between slides; after a slide's swap it is the card that just slid in.
   */
  FMRadioInfoItem backwardItem;

  /**
   * The card not on screen between slides; the constructor sets it to GONE.
   */
  FMRadioInfoItem forwardItem;

  /**
   * Last size reported by onSizeChanged; 0 until the first layout.
   */
  public int viewWidth;

  public int viewHeight;

  AnimatorListener animatorListener;

  private Animator.AnimatorListener animListenerA = new FMRadioInfoShowListener(this);
  private Animator.AnimatorListener animListenerB = new FMRadioInfoHideListener(this);

  // Puts both items back on software layers.
  static void disableHardwareLayers(FMRadioInfoView view) {
    // Layer types exist only from Honeycomb on, and only hardware-accelerated cards are changed;
    // this undoes enableHardwareLayers.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      if (view.backwardItem.isHardwareAccelerated()) {
        view.backwardItem.setLayerType(View.LAYER_TYPE_NONE, null);
      }
      if (view.forwardItem.isHardwareAccelerated()) {
        view.forwardItem.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    }
  }

  /**
   * Static, so any holder of the view can drop animatorA; it always returns null.
   */
  static ViewPropertyAnimator clearAnimatorA(FMRadioInfoView view) {
    view.animatorA = null;
    return null;
  }

  static ViewPropertyAnimator clearAnimatorB(FMRadioInfoView view) {
    view.animatorB = null;
    return null;
  }

  public FMRadioInfoView(Context context) {
    this(context, null);
  }

  public FMRadioInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The layout must supply two FMRadioInfoItem views with these ids; the second starts GONE, so
    // only backwardItem shows before the first slide.
    inflate(context, R.layout.view_fm_radioinfo, this);

    backwardItem = (FMRadioInfoItem) findViewById(R.id.fm_radioinfo_item1);
    forwardItem = (FMRadioInfoItem) findViewById(R.id.fm_radioinfo_item2);
    forwardItem.setVisibility(View.GONE);

    final ViewTreeObserver vto = getViewTreeObserver();
    vto.addOnPreDrawListener(new FMRadioInfoPreDrawListener(this));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
  }

  public void setAnimatorListener(AnimatorListener l) {
    animatorListener = l;
  }

  /**
   * A null program, or one with id 0 or less, leaves the forward card's old text in place, while
   * setBackwardProgramInfo clears its card in that case.
   */
  public void setForwardProgramInfo(Program program) {
    if (program != null && program.id > 0) {
      bindRadioInfoItem(forwardItem, program);
    }
  }

  public void setBackwardProgramInfo(Program program) {
    bindRadioInfoItem(backwardItem, program);
  }

  /**
   * Fills a card with three lines. The title is the radio name, or the no-radio string when
   * program.radioId is 0 or less. The subtitle is fmradio_jacker_title formatted with the jockey
   * name, and the content is fmradio_program_title formatted with the program name. Example:
   * radioId 7, with a stored radio whose first jockey id has no stored user, gives the radio name
   * as the title and the subtitle format filled with an empty string.
   */
  private void bindRadioInfoItem(FMRadioInfoItem item, Program program) {
    // Logs before the null checks, so the playlist id is read even when item is null.
    Logger.e("luoying [setRadioInfoItem] programId = %s, radioId = %s",
        program != null ? program.id : 0L, PlayerManager.getPlaylist().getId());
    if (item == null) {
      return;
    }

    // Clears all three lines so that the card keeps no text from the program it held before.
    if (program == null || program.id <= 0) {
      item.setTitle("");
      item.setSubTitle("");
      item.setContent("");
      return;
    }

    String subTitle = "";
    String title = "";
    String jockName = "";
    String temp = "";

    if (program != null) {
      if (program.radioId > 0) {
        Radio radio = AppComponents.getStorage().radioStorage.getRadio(program.radioId);

        if (radio != null) {
          title = TextFormatUtils.emptyIfNull(radio.name);
          if (radio.jockeyIds != null && radio.jockeyIds.size() > 0) {
            // Only the first jockey id is used, and only when it is positive.
            long jockMid = radio.jockeyIds.get(0);

            if (jockMid > 0) {
              User user = AppComponents.getStorage().userStorage.getUser(jockMid);
              if (user != null) {
                jockName = TextFormatUtils.emptyIfNull(user.name);
              }
            }
          }
        }
      } else {
        title = getContext().getString(R.string.fmradio_no_radio);

        SessionStorage sessionStorage = AppComponents.getStorage().sessionStorage;
        // When the program's jockey is the logged-in user, jockName comes from session storage
        // slot 2, with the no-jockey string as the default.
        if (sessionStorage.isLoggedIn() && sessionStorage.getUid() == program.jockeyId) {
          jockName = sessionStorage.get(2, getContext().getString(R.string.fmradio_no_jockey));
        } else {
          // Any other jockey falls back to the user store and then to the no-jockey string;
          // user.name is not passed through emptyIfNull here, but the format call below does that.
          User user = AppComponents.getStorage().userStorage.getUser(program.jockeyId);
          if (user != null) {
            jockName = user.name;
          } else {
            jockName = getContext().getString(R.string.fmradio_no_jockey);
          }
        }
      }
    }

    temp = program.name;

    subTitle = String.format(getContext().getString(R.string.fmradio_jacker_title),
        TextFormatUtils.emptyIfNull(jockName));
    String content = String.format(getContext().getString(R.string.fmradio_program_title),
        TextFormatUtils.emptyIfNull(temp));

    item.setTitle(title);
    item.setSubTitle(subTitle);
    item.setContent(content);
  }

  public void slideForward(int offset) {
    // Cancels a slide that is still running, so that two animators do not drive the same card at
    // once.
    if (animatorA != null) {
      animatorA.cancel();
      animatorA = null;
    }
    if (animatorB != null) {
      animatorB.cancel();
      animatorB = null;
    }

    if (animatorListener != null) {
      animatorListener.onAnimationStart();
    }

    enableHardwareLayers();

    // Example with offset 300: the shown card animates from its current translationX to 300, while
    // the other card is placed at -300 and animated to 0, both over 800 ms.
    animatorB = ViewPropertyAnimator.animate(backwardItem).translationX(offset).setDuration(800).setListener(animListenerB);

    // Resets Y in case the last slide was vertical and left this card shifted.
    ViewHelper.setTranslationY(forwardItem, 0.0f);
    ViewHelper.setTranslationX(forwardItem, -offset);
    animatorA = ViewPropertyAnimator.animate(forwardItem).translationX(0.0f).setDuration(800).setListener(animListenerA);
    // The animators have their cards: from here on backwardItem is the card coming in, which the
    // listeners show, and forwardItem the one going out, which they hide and the next program fills.
    swapItems();
  }

  public void slideBackward(int offset) {
    if (animatorA != null) {
      animatorA.cancel();
      animatorA = null;
    }
    if (animatorB != null) {
      animatorB.cancel();
      animatorB = null;
    }

    if (animatorListener != null) {
      animatorListener.onAnimationStart();
    }

    enableHardwareLayers();

    // Same as slideForward but on the Y axis: the shown card moves to offset and the other comes
    // in from -offset; X is reset first for the same reason.
    animatorB = ViewPropertyAnimator.animate(backwardItem).translationY(offset).setDuration(800).setListener(animListenerB);

    ViewHelper.setTranslationX(forwardItem, 0.0f);
    ViewHelper.setTranslationY(forwardItem, -offset);
    animatorA = ViewPropertyAnimator.animate(forwardItem).translationY(0.0f).setDuration(800).setListener(animListenerA);
    swapItems();
  }

  private void swapItems() {
    FMRadioInfoItem temp = forwardItem;
    forwardItem = backwardItem;
    backwardItem = temp;
  }

  /**
   * Puts both cards on hardware layers for the slide, from Honeycomb on; disableHardwareLayers
   * puts them back.
   */
  private void enableHardwareLayers() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      if (backwardItem.isHardwareAccelerated()) {
        backwardItem.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }
      if (forwardItem.isHardwareAccelerated()) {
        forwardItem.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }
    }
  }
}
