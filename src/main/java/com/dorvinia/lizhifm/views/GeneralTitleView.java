/*
 * Title bar with a text, a "more" area and a right icon, set up from XML or through the setters.
 * The constructor inflates general_title and then applies the title, right_icon,
 * more_layout_visibility and right_icon_visibility attributes, each read with no namespace.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.ColorUtils;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class GeneralTitleView extends RelativeLayout {

  private TextView titleText;
  private LinearLayout moreLayout;
  private ImageView rightIcon;

  public GeneralTitleView(Context context) {
    this(context, null);
  }

  public GeneralTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.general_title, this);

    // Default size: full width and 48 dp high.
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DisplayUtils.dpToPx(context, 48));
    setLayoutParams(lp);

    titleText = (TextView) findViewById(R.id.general_title_text);
    moreLayout = (LinearLayout) findViewById(R.id.general_title_more_layout);
    rightIcon = (ImageView) findViewById(R.id.general_title_right_icon);

    if (attrs != null) {
      String title = attrs.getAttributeValue(null, "title");
      if (!TextFormatUtils.isNullOrEmpty(title)) {
        // Skipped for a null or empty attribute, so the layout's own title text stays.
        setTitle(ColorUtils.resolveString(context, title, title));
      }

      int rightIconId = attrs.getAttributeResourceValue(null, "right_icon", 0);
      // 0 is the default for an absent attribute, so no icon is set in that case.
      if (rightIconId > 0) {
        setRightIcon(rightIconId);
      }

      // Both visibility attributes are applied whenever attrs is present, even when the attribute
      // is absent, using what parseVisibility returns for null.
      setMoreLayoutVisibility(ColorUtils.parseVisibility(attrs.getAttributeValue(null, "more_layout_visibility")));

      setRightIconVisibility(ColorUtils.parseVisibility(attrs.getAttributeValue(null, "right_icon_visibility")));
    }
  }

  public void setTitle(String text) {
    titleText.setText(text);
  }

  public void setTitle(int resourceId) {
    titleText.setText(resourceId);
  }

  public final void setTitle(CharSequence charSequence) {
    titleText.setText(charSequence);
  }

  public void setSigleLineTitle(boolean isSingLine) {
    titleText.setSingleLine(isSingLine);
  }

  public void setMoreLayoutVisibility(int visibility) {
    moreLayout.setVisibility(visibility);
  }

  public void setRightIcon(int resourceId) {
    rightIcon.setImageResource(resourceId);
  }

  public void setRightIcon(Drawable drawable) {
    rightIcon.setImageDrawable(drawable);
  }

  public void setRightIconVisibility(int visibility) {
    rightIcon.setVisibility(visibility);
  }

  public void setRightIconOnClickListener(OnClickListener listener) {
    rightIcon.setOnClickListener(listener);
  }

  /**
   * Attaches the listener to both the more area and the title text, but only if the more area is
   * visible at call time. Set its visibility first, because a later change does not attach the
   * listener.
   */
  public void setMoreLayoutOnClickListener(OnClickListener listener) {
    if (moreLayout.getVisibility() == View.VISIBLE) {
      moreLayout.setOnClickListener(listener);
      titleText.setOnClickListener(listener);
    }
  }
}
