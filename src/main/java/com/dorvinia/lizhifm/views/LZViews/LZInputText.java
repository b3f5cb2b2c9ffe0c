/*
 * Input field that wraps an LZEditText between optional left and right icon texts, inflated from
 * its own layout. The constructor first reads the icon texts, icon colours and hint from
 * LZInputText attributes, then looks up the children and applies those values. The public methods
 * pass calls through to the edit text or the icons.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.LZEditText;

public class LZInputText extends FrameLayout {
    private TextView leftIconView;
    private TextView rightIconView;
    private LZEditText editText;

    private int leftIconColor;
    private int rightIconColor;
    private String leftIconText;
    private String rightIconText;
    private String hintText;

    public LZInputText(Context context) {
        this(context, null);
    }

    public LZInputText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The children must be inflated before the findViewById calls below can return them.
        inflate(context, R.layout.view_intput_text, this);

        if(null != attributeSet){
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.LZInputText);

            // Attribute indices follow the LZInputText styleable: 0 and 1 are the icon texts, 2
            // and 3 their colours, and 4 the hint. A colour default of 0 marks it as not set.
            leftIconText = attributes.getString(0);
            leftIconColor = attributes.getColor(2, 0);

            rightIconText = attributes.getString(1);
            rightIconColor = attributes.getColor(3, 0);

            hintText = attributes.getString(4);

            attributes.recycle();
        }

        leftIconView = (TextView)findViewById(R.id.left_icon);
        rightIconView = (TextView)findViewById(R.id.right_icon);
        editText = (LZEditText) findViewById(R.id.edit_text);

        // An empty left icon text hides the icon with GONE; otherwise it is shown explicitly and
        // given its text.
        if(TextFormatUtils.isEmptyText(leftIconText)){
            leftIconView.setVisibility(GONE);
        }else{
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setText(leftIconText);
            // 0 means no color was set; opaque colors are negative ints
            if(leftIconColor != 0){
                leftIconView.setTextColor(leftIconColor);
            }
        }

        // Unlike the left icon, a non-empty right icon is not made VISIBLE here, so it keeps
        // whatever visibility the layout gives it.
        if(TextFormatUtils.isEmptyText(rightIconText)){
            rightIconView.setVisibility(GONE);
        }else{
            rightIconView.setText(rightIconText);
            if(rightIconColor != 0 ){
                rightIconView.setTextColor(rightIconColor);
            }
        }

        // The layout's own hint is kept unless the attribute supplies a non-empty one.
        if(!TextFormatUtils.isEmptyText(hintText)){
            editText.setHint(hintText);
        }

    }

    /**
     * addTextChangedListener adds to the edit text's list of watchers, so calling this twice keeps
     * both watchers.
     */
    public void setTextChangedListener(TextWatcher textWatcher){
        editText.addTextChangedListener(textWatcher);
    }

    public void setEditText(String text){
        editText.setText(text);
    }

    public void setSelection(int selection){
        editText.setSelection(selection);
    }

    /**
     * The text is trimmed, so input made only of spaces comes back as an empty string.
     */
    public String getEditText(){
        return editText.getText().toString().trim();
    }

    public LZEditText getLZEditText(){
        return editText;
    }

    /**
     * The argument is a colour resource id, not a colour value; any exception from the lookup is
     * logged and the colour is left unchanged.
     */
    public void setLeftIconColor(int colorRes){
        try {
            leftIconView.setTextColor(getResources().getColor(colorRes));
        }catch (Exception e){
            Logger.e("LZInputText.setLeftIconColor"+e);
        }
    }

    public void setRightIconVisibility(int visibility){
        rightIconView.setVisibility(visibility);
    }

    public void setRightIconClickListener(OnClickListener onClickListener){
        rightIconView.setOnClickListener(onClickListener);
    }

    public void setInputType(int inputType){
        editText.setInputType(inputType);
    }
}
