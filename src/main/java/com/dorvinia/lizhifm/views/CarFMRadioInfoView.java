/*
 * Two InfoCards are stacked in the frame, and front and back are only references that
 * startTransition swaps. A caller fills the back card, plays a pair of the prepared slide
 * animations on the two cards, then swaps. The eight animations come in in and out pairs:
 * horizontal ones for a change of radio, vertical ones for a change of program.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;

/**
 * The car screen's radio and program: two cards, the shown one in front; a new program is put on
 * the back card, which slides in while the front one slides out, and the two then change places.
 */
public class CarFMRadioInfoView extends FrameLayout {
  public InfoCard frontInfo;
  public InfoCard backInfo;
  public Animation slideInBackward;
  public Animation slideOutBackward;
  public Animation slideInForward;
  public Animation slideOutForward;
  public Animation slideInBackwardProgram;
  public Animation slideOutBackwardProgram;
  public Animation slideInForwardProgram;
  public Animation slideOutForwardProgram;

  public CarFMRadioInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    frontInfo = new InfoCard(context);
    backInfo = new InfoCard(context);
    // The back card starts hidden. Nothing here ever makes it visible.
    backInfo.setVisibility(View.INVISIBLE);
    addView(backInfo);
    // A child added later draws on top, so the front card, added last, starts in front.
    addView(frontInfo);
    // Offsets are fractions of the card's own size. For example, -1 to 0 on x starts one full
    // width to the left and ends in place; its pair 0 to 1 leaves to the right.
    slideInBackward = slide(-1, 0, 0, 0);
    slideOutBackward = slide(0, 1, 0, 0);
    slideInForward = slide(1, 0, 0, 0);
    slideOutForward = slide(0, -1, 0, 0);
    // The program pairs use the same moves on y, so a new program enters from above or below while
    // the radio pairs enter from the side.
    slideInBackwardProgram = slide(0, 0, -1, 0);
    slideOutBackwardProgram = slide(0, 0, 0, 1);
    slideInForwardProgram = slide(0, 0, 1, 0);
    slideOutForwardProgram = slide(0, 0, 0, -1);
  }

  private static Animation slide(float fromX, float toX, float fromY, float toY) {
    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    // Each slide lasts 300 ms and ends back at the view's laid-out position, since no fill-after
    // is set.
    animation.setDuration(300);
    return animation;
  }

  /** Shows the program (and its radio) on the back card. */
  public void setBackwardProgramInfo(Program program) {
    // The radio comes from storage by the program's radioId. A null program, or a radio not found,
    // leaves the title and band blank.
    Radio radio = program == null ? null : AppComponents.getStorage().radioStorage.getRadio(program.radioId);
    backInfo.title.setText(radio != null ? radio.name : "");
    // A radio without a waveband shows an empty band line.
    backInfo.subTitle.setText(radio != null && radio.waveband != null ? radio.waveband : "");
    backInfo.content.setText(program != null ? program.name : "");
  }

  /** The back card, now shown, becomes the front one. */
  public void startTransition() {
    // Only the references change. No visibility, order or animation is touched, so the card drawn
    // on top stays as it was.
    InfoCard shown = backInfo;
    backInfo = frontInfo;
    frontInfo = shown;
  }

  public static void startAnimation(View view, Animation animation) {
    // A static helper, so any view, either card included, can be given one of the animations
    // above.
    view.startAnimation(animation);
  }

  /** A card: the radio's name over its band, then the program's name. */
  public static final class InfoCard extends LinearLayout {
    /**
     * Package-visible, so the outer view sets the three texts directly.
     */
    final TextView title;
    final TextView subTitle;
    final TextView content;

    InfoCard(Context context) {
      super(context);
      setOrientation(VERTICAL);
      setGravity(Gravity.CENTER);
      title = new TextView(context);
      subTitle = new TextView(context);
      content = new TextView(context);
      addView(title);
      addView(subTitle);
      addView(content);
    }

    public void setTitleColor(int color) {
      title.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
      subTitle.setTextColor(color);
    }

    public void setContentColor(int color) {
      content.setTextColor(color);
    }
  }
}
