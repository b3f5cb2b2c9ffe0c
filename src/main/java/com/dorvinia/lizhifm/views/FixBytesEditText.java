/*
 * Edit text that shows, in its bottom-right corner, how many words are left under a byte limit.
 * The limit comes from the maxBytes XML attribute or from setMaxBytes. A ByteLimitTextWatcher
 * built with this view is attached to its text changes.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dorvinia.lizhifm.util.DisplayUtils;

/**
 * 扩充了EditText视图，用于精确的控制英文混合输入时的最大字节长度。 当前英文1个字节，中文3个字节。
 */
public class FixBytesEditText extends EditText {

  Paint paint;
  int maxBytes = 300;
  /**
   * Words left start at a third of the byte limit: 300 bytes gives 100.
   */
  int leftWordsCount = maxBytes / 3;
  /**
   * This class only stores it.
   */
  int extraBytes = 0;
  private boolean showNegativeWords = false;
  private int rightMargin, bottomMargin;

  public FixBytesEditText(Context context) {
    this(context, null);
  }

  public FixBytesEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    paint.setTextSize(DisplayUtils.dpToPx(context, 12));
    paint.setColor(Color.rgb(0xaa, 0xaa, 0xaa));
    rightMargin = DisplayUtils.dpToPx(context, 28);
    bottomMargin = DisplayUtils.dpToPx(context, 5);
    // The right padding reserves the margin plus the width of "100", so typed text stays clear of
    // the counter.
    setPadding(getPaddingLeft(), getPaddingTop(), rightMargin + (int) paint.measureText("100"),
        getPaddingBottom());
    if (attrs != null) {
      // Read with no namespace; the default is 300.
      maxBytes = attrs.getAttributeIntValue(null, "maxBytes", 300);
      leftWordsCount = maxBytes / 3;
    }
    addTextChangedListener(new ByteLimitTextWatcher(this));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // With showNegativeWords false every count is drawn; with it true only a count of zero or less
    // is drawn.
    if (!showNegativeWords || leftWordsCount <= 0) {
      String string = String.valueOf(leftWordsCount);
      float stringWidth = paint.measureText(string);
      // The scroll offsets are added so that the counter stays at the bottom-right of the visible
      // area while the text scrolls.
      canvas.drawText(string,
          canvas.getWidth() + getScrollX() - rightMargin - stringWidth,
          canvas.getHeight() + getScrollY() - bottomMargin, paint);
    }
  }

  /**
   * Overwrites the words left with bytes / 3; for example, 90 gives 30.
   */
  public void setMaxBytes(int bytes) {
    this.maxBytes = bytes;
    this.leftWordsCount = this.maxBytes / 3;
  }

  public void setExtraBytes(int bytes) {
    this.extraBytes = bytes;
  }

  public int getLeftWordsCount() {
    return leftWordsCount;
  }

  /**
   * 小于0的时候是否显示的标志
   * @param showNegativeWords
   */
  public void setShowLeftWordsWhenLessThanZero(boolean showNegativeWords) {
    this.showNegativeWords = showNegativeWords;
  }
}
