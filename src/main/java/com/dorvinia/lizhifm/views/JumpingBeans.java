/*
 * Groups the per-character jumping spans built for a text with a weak reference to its TextView,
 * so holding this object does not keep the view alive. Builder puts one span on each character
 * from start up to, but not including, end.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class JumpingBeans
{
  public final JumpingBeansSpan[] spans;

  public final WeakReference<TextView> textView;

  public JumpingBeans(JumpingBeansSpan[] spans, TextView textView, byte ignored)
  {
    this(spans, textView);
  }

  private JumpingBeans(@NonNull JumpingBeansSpan[] spans, @NonNull TextView textView)
  {
    this.spans = spans;
    this.textView = new WeakReference<>(textView);
  }

  public static final class Builder
  {
    public int end;
    public float heightRatio = 0.65F;
    public boolean loop;
    public int start;
    public CharSequence text;
    public final TextView textView;
    public int duration = 1300;
    private int delay = -1;

    public Builder(TextView textView)
    {
      this.textView = textView;
    }

    public final JumpingBeansSpan[] build(SpannableStringBuilder spannable)
    {
      // The default delay is the duration split into three steps per character, using integer
      // division: 1300 ms over 5 characters gives 1300 / 15 = 86 ms. Once set it is kept, so later
      // builds reuse it.
      if (this.delay == -1)
        this.delay = (this.duration / (3 * (this.end - this.start)));
      JumpingBeansSpan[] spans = new JumpingBeansSpan[this.end - this.start];
      for (int i = this.start; i < this.end; i++)
      {
        JumpingBeansSpan span = new JumpingBeansSpan(this.textView, this.duration, i - this.start, this.delay, this.heightRatio);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and each span is given its zero-based index counted
        // from start.
        spannable.setSpan(span, i, i + 1, 33);
        spans[(i - this.start)] = span;
      }
      return spans;
    }
  }
}
