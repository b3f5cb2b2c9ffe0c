/*
 * An ImageView that asks the shared ImageLoader to display imageUrl during measuring, once the url
 * is set and the view already has a non-zero measured size.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class LZImageView extends ImageView {
    public String imageUrl;

    public LZImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LZImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size checked here comes from the previous measure pass, because super.onMeasure runs
        // afterwards, so the very first measure never starts a load.
        if (!TextFormatUtils.isEmptyText(imageUrl) && getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {//加载图片
            ImageLoader.getInstance().displayImage(imageUrl, this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
