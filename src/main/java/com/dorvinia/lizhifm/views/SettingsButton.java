/*
 * Vertical settings row that inflates one of nine row layouts into itself, chosen by a
 * SettingsButtonStyle constant, then offers setters that find the inflated children by id.
 * setContentView must run before any setter, since each setter searches the current children;
 * calling it again replaces them. Clicks on the inner settings_btn child go through this view's
 * onClick to the listener from setOnClickListener, and clicks on the button1 image go to an
 * OnButtonClickListener. Most setters do nothing when their child is absent, but setPhoto,
 * setEnabled, setArrowDrawable and setOnClickListener need it present.
 */
package com.dorvinia.lizhifm.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.AppContextHolder;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;

public class SettingsButton extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives clicks on the inner settings_btn child, not on this layout itself.
	 */
	private OnClickListener clickListener;
	
	private OnButtonClickListener buttonClickListener;
	
	/**
	 * While true, onClick drops settings_btn clicks; button1 clicks are not affected.
	 */
	private boolean clickLocked = false; 

	public SettingsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public SettingsButton(Context context) {
		this(context, null);
	}

    /**
     * The view at resId must be a SettingsButton, and its previous children are replaced by the
     * layout for the given style.
     */
    public static SettingsButton findAndSetContent(Activity activity, int resId, int style) {
      SettingsButton button = (SettingsButton) activity.findViewById(resId);
      
      button.setContentView(style);
      
      return button;
    }
    
    public static SettingsButton createInActivity(Activity activity, int style) {
    	SettingsButton btn = new SettingsButton(activity);
    	btn.setContentView(style);
        return btn;
    }
    
	public void setContentView(int style) {
		removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		int resId;

		// Values outside 1 to 9 fall back to the simple layout, the same as SIMPLE.
		switch (style) {
		case SettingsButtonStyle.SIMPLE:
			resId = R.layout.inc_settings_btn_simple;
			break;
		case SettingsButtonStyle.TEXT:
			resId = R.layout.inc_settings_btn_text;
			break;
		case SettingsButtonStyle.NUM:
			resId = R.layout.inc_settings_btn_num;
			break;
		case SettingsButtonStyle.NEW:
			resId = R.layout.inc_settings_btn_new;
			break;
		case SettingsButtonStyle.SUBTEXT:
			resId = R.layout.inc_settings_btn_subtext;
			break;
		case SettingsButtonStyle.CONTAINER:
			resId = R.layout.inc_settings_btn_container;
			break;
		case SettingsButtonStyle.BUTTON:
			resId = R.layout.inc_settings_btn_button;
			break;
		case SettingsButtonStyle.PHOTO:
			resId = R.layout.inc_settings_btn_photo;
			break;
		case SettingsButtonStyle.SELECTOR:
			resId = R.layout.inc_settings_btn_selector;
			break;
		default:
			resId = R.layout.inc_settings_btn_simple;
			break;
		}
		// Passing this as the root attaches the layout's views directly under this LinearLayout.
		inflater.inflate(resId, this);
	}


	public void setButtonText(int resId) {
		setButtonText(getContext().getString(resId));
	}
	
	public void setPhoto(Bitmap bitmap){
		ImageView view = (ImageView) findViewById(R.id.inc_setting_part_photo);
		view.setImageBitmap(bitmap);
	}
	
	public void setPhoto(String portrait){
		ImageView view = (ImageView) findViewById(R.id.inc_setting_part_photo);
		ImageLoader.getInstance().displayImage(portrait, view);
	}
	
	public void setButtonText(String text) {
		View view = findViewById(android.R.id.text2);
		if (view != null) {
			// Empty text hides the view with GONE so it takes no room. Non-empty text is forced to
			// one line and truncated at the start, so its end stays visible.
			if (!TextFormatUtils.isEmptyText(text)) {
				view.setVisibility(VISIBLE);
				((TextView) view).setText(text);
				((TextView)view).setSingleLine(true);
				((TextView)view).setEllipsize(TextUtils.TruncateAt.START);
			} else {
				view.setVisibility(GONE);
			}
		}
	}
	
	public void setButtonTextBackground(int id) {
		View view = findViewById(android.R.id.text2);
		if (view != null) {
		  // The sign of id picks one of three states. A positive id becomes the background
		  // resource and the view is shown. A negative id sets the text to "0" and removes the
		  // view with GONE. Zero hides it with INVISIBLE, which still keeps its space.
		  if(id > 0){
		  	((TextView) view).setBackgroundResource(id);
		  	view.setVisibility(VISIBLE);
		  }else if(id < 0){
		  	((TextView) view).setText("0");
		    view.setVisibility(GONE);
		  }else{
		  	view.setVisibility(INVISIBLE);	
		  }
	    }
	}

	public void setButtonTitle(int resId){
		setButtonTitle(getContext().getString(resId));
	}
	public void setButtonTitle(String title) {
		View view = findViewById(android.R.id.text1);
		
		if (view != null) {
			((TextView) view).setText(title);
			
			View contentLayout = findViewById(android.R.id.content);
			if (contentLayout != null) {
				// The content area gets the width left over on the row. Example: width 720,
				// padding 30 on each side, a 200 title and a 48 icon give 720 - 60 - 200 - 48 =
				// 412. Widths read before the first layout are 0.
				int containWidth = getWidth() - getPaddingLeft()
						- getPaddingRight();
				int titleWidth = view.getWidth();
				int iconWidth = 0;
				if (findViewById(android.R.id.icon1) != null) {
					iconWidth = findViewById(android.R.id.icon1).getWidth();
				}
				ViewGroup.LayoutParams layoutParams  =contentLayout.getLayoutParams();
				layoutParams.width = containWidth - titleWidth - iconWidth;
			}
		}
	}

	public void setButtonTitleColor(int color) {
		View view = findViewById(android.R.id.text1);
		if (view != null) {
			((TextView) view).setTextColor(color);
		}
	}
	
	public final void setTitleDrawable(Drawable drawable, int padding,
			String title, int colorId) {
		View view = findViewById(android.R.id.text1);
		if (view != null) {
			TextView button = (TextView) view;
			// setCompoundDrawables uses the drawable's own bounds, so the caller must have set
			// them; colorId is a colour resource id, not a colour value.
			button.setCompoundDrawables(drawable, null, null, null);
			button.setCompoundDrawablePadding(padding);
			button.setTextColor(getResources().getColor(colorId));
			setButtonTitle(title);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner settings_btn child is enabled or disabled; this layout's own enabled
		// state is left as it is.
		findViewById(R.id.settings_btn).setEnabled(enabled);
	}
	
	public void setNewBadgeVisivility(boolean visiable) {
		View view = findViewById(R.id.settings_btn_part_new);
		if (view != null) {
			// INVISIBLE rather than GONE keeps the row layout unchanged when the badge is hidden.
			view.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setSubText(String text) {
		setButtonText(text);
		final View content = findViewById(R.id.sub_content);
		final View sub_line = findViewById(R.id.sub_line);
		// The sub content and its divider show only for non-empty text, matching the GONE rule in
		// setButtonText.
		boolean isTextSet = !TextFormatUtils.isEmptyText(text);
		if (content != null) {
			content.setVisibility(isTextSet ? VISIBLE : GONE);
		}
		if(sub_line!=null){
			sub_line.setVisibility(isTextSet ? VISIBLE : GONE);
		}
	}

	public final void setArrowDrawable(int id) {
		ImageView imageView = (ImageView) findViewById(android.R.id.icon1);
		imageView.setImageResource(id);
		// The icon is forced to a 32 dp square for either parent type; under any other parent it
		// keeps its size, though the image and visibility still change.
		if (imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = DisplayUtils.dpToPx(
					AppContextHolder.getAppContext(), (float) 32.0);
			params.height = DisplayUtils.dpToPx(
					AppContextHolder.getAppContext(), (float) 32.0);
			imageView.setLayoutParams(params);
		} else if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = DisplayUtils.dpToPx(
					AppContextHolder.getAppContext(), (float) 32.0);
			params.height = DisplayUtils.dpToPx(
					AppContextHolder.getAppContext(), (float) 32.0);
			imageView.setLayoutParams(params);
		}
		findViewById(android.R.id.icon1).setVisibility(VISIBLE);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
		// With null, settings_btn is also made non-clickable, so it stops taking clicks.
		if(l != null){
			findViewById(R.id.settings_btn).setOnClickListener(this);
		} else {
			findViewById(R.id.settings_btn).setOnClickListener(null);
			findViewById(R.id.settings_btn).setClickable(false);
		}
	}
	
	/**
	 * 内容部分和右侧按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the handling, so the exit call runs after either
		// listener returns.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int i = v.getId();
		if (i == R.id.settings_btn) {
			if (clickListener != null && !clickLocked) {
				clickListener.onClick(v);
			}
		} else if (i == android.R.id.button1) {
			if (buttonClickListener != null) {
				// The cast holds because setOnButtonClickListener registers this handler only on
				// the button1 ImageView.
				buttonClickListener.onButtonClick(this, (ImageView) v);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public LinearLayout getContainer() {
		return (LinearLayout)findViewById(R.id.settings_btn_part_container);
	}
	
	public interface OnButtonClickListener {
		public void onButtonClick(SettingsButton button, ImageView btn);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		buttonClickListener = listener;
		// This must follow setContentView; when the current layout has no button1, the listener is
		// stored but never called.
		ImageView iv = (ImageView) findViewById(android.R.id.button1);
		if (iv != null) {
			iv.setOnClickListener(this);
		}
	}

	public void setButtonStyles(int resId) {
		ImageView iv = (ImageView) findViewById(android.R.id.button1);
		if (iv != null) {
			iv.setImageResource(resId);
		}
	}
	
	public void setButtonEnabled(boolean enabled) {
		ImageView iv = (ImageView) findViewById(android.R.id.button1);
		if (iv != null) {
			iv.setEnabled(enabled);
		}
	}
	
	public void setButtonVisibilty(int visibility) {
		ImageView iv = (ImageView) findViewById(android.R.id.button1);
		if (iv != null) {
			iv.setVisibility(visibility);
		}
	}
	@Override
	public void setMinimumHeight(int minHeight) {
		// The minimum height goes to the inflated root, the first child; with no content set, the
		// call does nothing.
		if (getChildCount() > 0) {
		      getChildAt(0).setMinimumHeight(minHeight);
		 }
	}
	
	public static final class SettingsButtonStyle {
		public static final int SIMPLE = 1;
		public static final int TEXT = 2;
		public static final int NUM = 3;
		public static final int NEW = 4;
		public static final int SUBTEXT = 5;
		public static final int CONTAINER = 6;
		public static final int BUTTON = 7;  // 右侧带一个按钮
		public static final int PHOTO = 8; //用于展示照片的部分
		public static final int SELECTOR = 9;
		/**
		 * values() hands out a copy, so callers cannot change this shared array.
		 */
		private static final int[] VALUES;
		
		static {
			VALUES = (new int[] { SIMPLE, TEXT, NUM, NEW, SUBTEXT, CONTAINER, BUTTON, PHOTO, SELECTOR });
		}
		
		public static int[] values() {
			return VALUES.clone();
		}
		
		protected SettingsButtonStyle() {
			
		}
	}

}
