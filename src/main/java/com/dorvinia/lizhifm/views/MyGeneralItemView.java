/*
 * A list row with a left icon-font glyph, a title, an update count, a "new" marker, and two
 * alternative right icons (plain and round), inflated from a layout. Its constructor reads
 * unprefixed XML attributes (color, title, left_icon, right_icon and the two icon visibilities)
 * and applies them through the same public setters that code can call later.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.util.ColorUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class MyGeneralItemView extends FrameLayout {

    private ImageView leftNewIconView;
    private IconFontTextView leftIconView;
    private TextView titleView;

    private TextView updateCountView;

    public ImageView rightIconView;

    private RoundImageView rightRoundIconView;

    public MyGeneralItemView(Context context) {
        this(context, null);
    }

    public MyGeneralItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.my_general_item_view, this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);

        leftIconView = (IconFontTextView) findViewById(R.id.my_general_item_left_icon);
        titleView = (TextView) findViewById(R.id.my_general_item_text);
        updateCountView = (TextView) findViewById(R.id.my_general_item_update_count);
        rightIconView = (ImageView) findViewById(R.id.my_general_item_right_normal_icon);
        leftNewIconView = (ImageView) findViewById(R.id.my_general_item_left_new_icon);
        rightRoundIconView = (RoundImageView) findViewById(R.id.my_general_item_right_round_icon);

        if (attrs != null) {
            // Attributes are read with a null namespace, so they must be written in XML without a
            // namespace prefix.
            String colorString = attrs.getAttributeValue(null, "color");
            // Color and title are applied only when their attribute is present and non-empty. The
            // raw title string is also passed as the default to resolveString.
            if (!TextFormatUtils.isNullOrEmpty(colorString)) {
                setColor(ColorUtils.parseColor(context, colorString, context.getResources().getColor(R.color.color_ccc7c0)));
            }
            String titleString = attrs.getAttributeValue(null, "title");
            if (!TextFormatUtils.isNullOrEmpty(titleString)) {
                setTitle(ColorUtils.resolveString(context, titleString, titleString));
            }
            int leftIcon = attrs.getAttributeResourceValue(null, "left_icon", 0);
            // A resource value of 0 means the attribute is absent, and the icon from the layout is
            // kept.
            if (leftIcon > 0) {
                setLeftIcon(leftIcon);
            }
            int rightIcon = attrs.getAttributeResourceValue(null, "right_icon", 0);
            if (rightIcon > 0) {
                setRightIcon(rightIcon);
            }

            // Both visibilities are applied whenever any attributes exist, even if these two are
            // missing. In that case the result depends on what parseVisibility returns for null.
            int leftIconVisibility = ColorUtils.parseVisibility(attrs.getAttributeValue(null, "left_icon_visibility"));
            setLeftIconVisibilty(leftIconVisibility);
            int rightIconVisibility = ColorUtils.parseVisibility(attrs.getAttributeValue(null, "right_icon_visibility"));
            setRightIconVisibilty(rightIconVisibility);
        }

    }

    public void setColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    /**
     * The left icon is an icon-font text view, so resid names a string resource holding the glyph,
     * not a drawable.
     */
    public void setLeftIcon(int resid) {
        leftIconView.setText(resid);
    }

    public void setRightIcon(int resid) {
        rightIconView.setImageResource(resid);
    }

    /**
     * Sets the round right icon. setRightIcon targets the plain one, and each icon has its own
     * visibility setter.
     */
    public void setRightRoundIcon(int resid) {
        rightRoundIconView.setImageResource(resid);
    }

    public void setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
    }

    public void setLeftIconVisibilty(int visibility) {
        leftIconView.setVisibility(visibility);
    }

    public void setRightIconVisibilty(int visibility) {
        rightIconView.setVisibility(visibility);
    }

    public void setRightRoundIconVisibilty(int visibility) {
        // The round icon is null-checked here, so this call tolerates a layout without it.
        if (rightRoundIconView != null) {
        	rightRoundIconView.setVisibility(visibility);
        }
    }

    public void setRightIconOnClickListener(OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getRightIcon() {
        return rightIconView;
    }

    public ImageView getRightRoundIcon() {
        return rightRoundIconView;
    }

    /**
     * The update count view is only exposed here; this class never sets its text or visibility.
     */
    public TextView getUpdateCount() {
        return updateCountView;
    }

    public final void showLeftNewIcon() {
        leftNewIconView.setVisibility(View.VISIBLE);
    }

    public final void hideLeftNewIcon() {
        leftNewIconView.setVisibility(View.GONE);
    }
}
