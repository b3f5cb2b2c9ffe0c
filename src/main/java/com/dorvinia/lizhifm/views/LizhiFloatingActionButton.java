/*
 * An ImageView with no added behavior, built only from layouts through the context-and-attributes
 * constructor.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round button showing an icon; its layout gives it its round background. */
public class LizhiFloatingActionButton extends ImageView {
  public LizhiFloatingActionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
