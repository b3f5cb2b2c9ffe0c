/*
 * Builds a reusable top bar as a RelativeLayout filled from common_header, with one left button,
 * two right buttons, a title and subtitle, an optional search box and an optional tab strip. Each
 * button has a text slot and an Img slot, and the setters show one slot and hide the other. The
 * XML constructor reads unnamespaced attributes once and routes them through the public setters.
 * When show_nav is set, the tab strip is tied to a ViewPager given later through setViewPager.
 * This Header then listens to that pager and moves the navView indicator under the selected tab.
 * Touches on the bar go to a GestureDetector.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.TabPagerAdapter;
import com.dorvinia.lizhifm.util.ColorUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain XML attributes with no namespace drive setup. Label attributes win over drawable ones, and
 * the show_* flags are applied afterwards.
 */
public class Header extends RelativeLayout implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {

   
    private LinearLayout midLayout;
    
    private TextView leftButtonText;
    private TextView leftButtonImg;
    
    private TextView rightButtonText;
    private TextView rightButtonImg;
    
    private TextView rightButtonText1;
    private TextView rightButtonImg1;
    
    private View leftButton;
    private View rightButton;
    private View rightButton1;
    private MarqueeControlTextView titleView;
    private MarqueeControlTextView subTitleView;
    private RelativeLayout searchLayout;
    private RelativeLayout navLayout;
    private LinearLayout tabLayout;
    private View navView;
	/**
	 * Page index used by onMeasure to place the indicator. It is written only by setCurPage, not
	 * by swipes reported to onPageSelected.
	 */
	private int curPage;
	
	public Header(Context context) {
		this(context, null);
	}

	/**
	 * The label setters below call setXShown(true), so the show_left_btn, show_right_btn and
	 * show_right_btn1 flags must be read after them; otherwise a false flag would be undone.
	 */
	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(getContext(), R.layout.common_header, this);
		
		// Falls back to the default colour only when no background came from XML or a style.
		if (getBackground() == null) {
			setBackgroundColor(this.getResources().getColor(R.color.color_fffcf2));
		}
		
		// The GestureDetector is built with this Header as its listener. onDown returns true, so
		// the detector keeps receiving a whole gesture, including double taps.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));

		leftButton = findViewById(R.id.header_left_button);
		leftButtonText= (TextView) findViewById(R.id.header_left_button_text);
		leftButtonImg = (TextView) findViewById(R.id.header_left_button_img);
		rightButton = findViewById(R.id.header_right_button);
		rightButtonText= (TextView) findViewById(R.id.header_right_button_text);
		rightButtonImg = (TextView) findViewById(R.id.header_right_button_img);
		rightButton1 = findViewById(R.id.header_right_button1);
		rightButtonText1= (TextView) findViewById(R.id.header_right_button_text1);
		rightButtonImg1 = (TextView) findViewById(R.id.header_right_button_img1);
		midLayout = (LinearLayout) findViewById(R.id.header_mid_layout);
		titleView = (MarqueeControlTextView) findViewById(R.id.header_title);
		titleView.setCanMarquee(false);
		subTitleView = (MarqueeControlTextView) findViewById(R.id.header_subtitle);
		subTitleView.setCanMarquee(false);
		searchLayout=(RelativeLayout) findViewById(R.id.header_search_layout);
		searchInput = (EditText) findViewById(R.id.header_search);
		searchDeleteBtn = (TextView) findViewById(R.id.header_search_content_btn_del);
		searchButton = (Button) findViewById(R.id.header_search_btn);
		
		searchInput.addTextChangedListener(new HeaderSearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchDeleteBtn.setOnClickListener(new SearchDeleteClickListener(this));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		
		navLayout = (RelativeLayout) findViewById(R.id.header_nav_layout);
		tabLayout = (LinearLayout) findViewById(R.id.header_tab_layout);
		navView = findViewById(R.id.header_nav_view);
		// Starts in icon mode, with the Img slot visible and the text slot hidden, until an
		// attribute or setter says otherwise.
		leftButtonText.setVisibility(View.GONE);
		leftButtonImg.setVisibility(View.VISIBLE);
		setLeftBtnShown(true);
		if(attrs!=null){
			String title = attrs.getAttributeValue(null, "title");
		    // A default of -1 marks "absent", so only a real, non-negative resource id reaches
		    // setTitleColor.
		    int titleColor = attrs.getAttributeResourceValue(null, "title_color", -1);
		    if (!TextFormatUtils.isNullOrEmpty(title)) {
			setTitle(ColorUtils.resolveString(getContext(), title, title));
		    }
		    if(titleColor>=0) setTitleColor(titleColor);
		    
		    String subTitle = attrs.getAttributeValue(null, "subTitle");
		    if (!TextFormatUtils.isNullOrEmpty(subTitle)) {
				setSubTitle(ColorUtils.resolveString(getContext(), subTitle, subTitle));
		    }
		    String rightBtn = attrs.getAttributeValue(null, "right_button_label");
		    
		    // A right_button_label puts the button in text mode. The drawable text and the
		    // background are read only when no label is given.
		    if (!TextFormatUtils.isNullOrEmpty(rightBtn)) {
		    	setRightButtonLabel(ColorUtils.resolveString(getContext(), rightBtn, rightBtn));
		    }else{
			    String rightBtnDraw = attrs.getAttributeValue(null, "right_button_drawable");
			    
			    if (!TextFormatUtils.isNullOrEmpty(rightBtnDraw)) {
			    	setRightBtnText(ColorUtils.resolveString(getContext(), rightBtnDraw, rightBtnDraw));
			    }
			    
			    int rightBg = attrs.getAttributeResourceValue(null, "right_button_background", -1);
			    // The background goes on the Img slot, whereas setLeftButtonBackground styles the
			    // whole left button container.
			    if(rightBg>=0) setRightButtonBackground(rightBg);
		    }
		    
		    // Here the default is 0 and the test is > 0, so 0 means "no colour given".
		    int rightBtnColor = attrs.getAttributeResourceValue(null, "right_button_color", 0);
		    if(rightBtnColor>0) setRightBtnTextColor(rightBtnColor);
		    
		    String rightBtn1 = attrs.getAttributeValue(null, "right_button1_label");
		    if (!TextFormatUtils.isNullOrEmpty(rightBtn1)) {
		    	setRightButton1Label(ColorUtils.resolveString(getContext(), rightBtn1, rightBtn1));
		    }else{
			    String rightBtn1Draw = attrs.getAttributeValue(null, "right_button1_drawable");
			    
			    if (!TextFormatUtils.isNullOrEmpty(rightBtn1Draw)) {
			    	setRightBtn1Text(ColorUtils.resolveString(getContext(), rightBtn1Draw, rightBtn1Draw));
			    }			    
		    }
		    
		    int rightBtnColor1 = attrs.getAttributeResourceValue(null, "right_button1_color", 0);
		    if(rightBtnColor1>0) setRightBtn1TextColor(rightBtnColor1);
		    
		    String leftBtn = attrs.getAttributeValue(null, "left_button_label");
		    if (!TextFormatUtils.isNullOrEmpty(leftBtn) ) {
		    	setLeftButtonLabel(ColorUtils.resolveString(getContext(), leftBtn, leftBtn));
		    }else{
			    String leftBtnDraw = attrs.getAttributeValue(null, "left_button_drawable");
			    
			    if (!TextFormatUtils.isNullOrEmpty(leftBtnDraw)) {
			    	setLeftBtnText(ColorUtils.resolveString(getContext(), leftBtnDraw, leftBtnDraw));
			    }
			    
			    int leftBg = attrs.getAttributeResourceValue(null, "left_button_background", -1);
			    if(leftBg>=0) setLeftButtonBackground(leftBg);
		    }
		    
		    setLeftBtnShown(attrs.getAttributeBooleanValue(null, "show_left_btn", true));
		    setRightBtnShown(attrs.getAttributeBooleanValue(null, "show_right_btn", true));
		    setRightBtn1Shown(attrs.getAttributeBooleanValue(null, "show_right_btn1", true));
		    
		    if(!attrs.getAttributeBooleanValue(null, "show_title", true)){
		    	titleView.setVisibility(View.GONE);
		    }
		    
		    if(attrs.getAttributeBooleanValue(null, "show_subTitle", false)){
		    	subTitleView.setVisibility(View.VISIBLE);
		    }
		    
		    if(attrs.getAttributeBooleanValue(null, "show_search_input", false)){
		    	searchLayout.setVisibility(View.VISIBLE);
		    	searchInput.setVisibility(View.VISIBLE);
		    	// The search layout and input become visible at once. ShowSearchRunnable is posted
		    	// to run 500 ms later on this view.
		    	postDelayed(new ShowSearchRunnable(this, context), 500);
		    }
		    
		    if(attrs.getAttributeBooleanValue(null, "show_search_btn", false)){
		    	searchButton.setVisibility(View.VISIBLE);
		    }
		    if(attrs.getAttributeBooleanValue(null, "show_nav", false)){
		    	// Nav mode replaces the title with the tab strip. The adapter and tab list are
		    	// created only on this path, so setViewPager and setCurPage rely on show_nav
		    	// having been true.
		    	titleView.setVisibility(View.GONE);
		    	navLayout.setVisibility(View.VISIBLE);
		    	pagerTabs = new ArrayList<PagerTab>();
		    	// The cast requires the hosting Context to be a FragmentActivity, since the
		    	// adapter needs its support FragmentManager; any other context throws
		    	// ClassCastException.
		    	pagerAdapter = new HeaderPagerAdapter(this, ((FragmentActivity)getContext()).getSupportFragmentManager());
		    	navClickListener = new NavClickListener(this);
		    }

			
		}
	}

	private void setLeftButtonBackground(int resid) {
		leftButton.setBackgroundResource(resid);
	}
	

	private void setRightButtonBackground(int resid) {
		rightButtonImg.setBackgroundResource(resid);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the bar is handed to the detector, and its result becomes this view's
		// result. Because onDown returns true, that result is true for each DOWN event.
		return mGestureDetector.onTouchEvent(event);
	}

	private final void setLeftBtnShown(boolean isShow) {
		leftButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public final void setRightBtnShown(boolean isShow) {
		rightButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public final void setRightBtn1Shown(boolean isShow) {
		rightButton1.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final String getTitle() {
		return titleView.getText().toString();
	}

	public final void setLeftBtnText(int strId) {
		// Icon mode: the string goes into the Img TextView, the text slot is hidden, and the whole
		// button is made visible.
		leftButtonText.setVisibility(View.GONE);
		leftButtonImg.setText(strId);
		leftButtonImg.setVisibility(View.VISIBLE);
		setLeftBtnShown(true);
	}
	public final void setLeftBtnText(String str) {
		leftButtonText.setVisibility(View.GONE);
		leftButtonImg.setText(str);
		leftButtonImg.setVisibility(View.VISIBLE);
		setLeftBtnShown(true);
	}
	public final void setLeftBtnTextColor(int color) {
		// color is a colour resource id, resolved through Resources, not an ARGB value.
		leftButtonImg.setTextColor(getContext().getResources().getColor(color));
	}

	public final void setRightBtnText(int strId) {
		rightButtonText.setVisibility(View.GONE);
		rightButtonImg.setText(strId);
		rightButtonImg.setVisibility(View.VISIBLE);
		setRightBtnShown(true);
	}
	public final void setRightBtnText(String str) {
		rightButtonText.setVisibility(View.GONE);
		rightButtonImg.setText(str);
		rightButtonImg.setVisibility(View.VISIBLE);
		setRightBtnShown(true);
	}
	public final void setRightBtnTextColor(int color) {
		rightButtonImg.setTextColor(getContext().getResources().getColor(color));
	}
	
	public final void setRightBtn1Text(int strId) {
		rightButtonText1.setVisibility(View.GONE);
		rightButtonImg1.setText(strId);
		rightButtonImg1.setVisibility(View.VISIBLE);
		// Sets the container visible directly, which has the same effect as
		// setRightBtn1Shown(true).
		rightButton1.setVisibility(View.VISIBLE);
	}
	
	public final void setRightBtn1Text(String str) {
		rightButtonText1.setVisibility(View.GONE);
		rightButtonImg1.setText(str);
		rightButtonImg1.setVisibility(View.VISIBLE);
		rightButton1.setVisibility(View.VISIBLE);
	}
	
	public final void setRightBtn1TextColor(int color) {
		rightButtonImg1.setTextColor(getContext().getResources().getColor(color));
	}
	

	public final void setLeftButtonLabel(String label) {
		// Text mode: the mirror of setLeftBtnText, showing the text slot and hiding the Img slot.
		leftButtonText.setText(label);
		leftButtonText.setVisibility(View.VISIBLE);
		leftButtonImg.setVisibility(View.GONE);
		setLeftBtnShown(true);
	}

	public final void setRightButtonEnabled(boolean enable) {
		// Enables or disables only the container view, without changing either slot's visibility.
		rightButton.setEnabled(enable);
	}

	public final void setRightButtonLabel(String label) {
		rightButtonText.setText(label);
		rightButtonText.setVisibility(View.VISIBLE);
		rightButtonImg.setVisibility(View.GONE);
		setRightBtnShown(true);
	}

	public final void setRightButton1Label(String label) {
		rightButtonText1.setText(label);
		rightButtonText1.setVisibility(View.VISIBLE);
		rightButtonImg1.setVisibility(View.GONE);
		rightButton1.setVisibility(View.VISIBLE);
	}

	public final void setTitle(int resid) {
		// Resolves the string resource and goes through setTitle(String), so both overloads end at
		// the same setText call.
		setTitle(getContext().getString(resid));
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setTitleColor(int resid) {
		titleView.setTextColor(this.getResources().getColor(resid));
	}

	public final void setSubTitle(String subTitle) {
		subTitleView.setText(subTitle);
	}
	public final void setSubTitle(int strId) {
		setSubTitle(getContext().getString(strId));
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE. The subtitle stays
	 * hidden unless the layout or show_subTitle shows it.
	 */
	public final void setSubTitleVisibility(int visibility) {
		subTitleView.setVisibility(visibility);
	}

	public final void setLeftButtonOnClickListener(OnClickListener l) {
		leftButton.setOnClickListener(l);
	}
	public final void setRightButtonOnClickListener(OnClickListener l) {
		rightButton.setOnClickListener(l);
	}

	public final void setRightButton1OnClickListener(OnClickListener l) {
		rightButton1.setOnClickListener(l);
	}
	/**
	 * headerclick listener
	 */
	public static interface HeadClickListener {
	    public void onHeadClick();
	}

	/**
	 * These fields are package-private, unlike the other fields, so code in the same package can
	 * reach them.
	 */
	HeadClickListener headClickListener;
	private GestureDetector mGestureDetector;
	EditText searchInput;
	private Button searchButton;
	TextView searchDeleteBtn;

	/**
	 * @param headClickListener the headClickListener to set
	 */
	public void setOnHeadClickListener(HeadClickListener headClickListener) {
	    this.headClickListener = headClickListener;
	}

	/**
	 * 响应点击刷新事件监听器
	 */
	public static interface HeaderRefreshListener {
	}

	private HeaderRefreshListener refreshListener;

	/**
	 * 设置监听器，用户点击刷新
	 * 
	 * @param listener
	 */
	public void setHeaderClickRefreshListener(HeaderRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown claims the gesture, so the later events of the same touch
		// keep coming to this view.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) { 
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	public void setSearchHint(String hint) {
		searchInput.setHint(hint);
	}
	
	public void setSearchContent(String content) {
		searchInput.setText(content);
		// Puts the cursor after the last character, so "abc" leaves the selection at 3. Content
		// that TextFormatUtils.isEmptyText counts as empty skips this step.
		if (!TextFormatUtils.isEmptyText(content)){
			searchInput.setSelection(content.length());
		}
	}
	
	public String getSearchContent() {
		return searchInput.getText().toString();
	}
	
	SearchOptionsListener searchOptionsListener;
	
	public void setOnSearchOptionsListener(SearchOptionsListener l) {
		this.searchOptionsListener = l;
	}
	
    /**
     * Callbacks for text edits and for submitting a query.
     */
    public static interface SearchOptionsListener {
        void onSearchTextChanged(CharSequence s);
        boolean onSearchSubmit(String query);
    }
    
    
    /**
     * Pairs a tab title with the Fragment shown for that tab.
     */
    static final class PagerTab {
    	String title;
    	Fragment fragment;
    }

    List<PagerTab> pagerTabs;
    private TabPagerAdapter pagerAdapter;

    private OnClickListener navClickListener;
    ViewPager viewPager;
	/**
	 * Installs the Header's own adapter and makes this Header the pager's page-change listener.
	 * Outside listeners must be added through setOnPageChangeListener, which receives the
	 * forwarded events.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
	}
	
	public void setCurPage(int pageIndex) {
		// Ignores indexes outside 0..count-1. For example, with 3 tabs, an index of 3 or -1 does
		// nothing.
		if (viewPager != null && pagerAdapter.getCount() > 0 && pageIndex < pagerAdapter.getCount()
				&& pageIndex >= 0) {
			// Does nothing when the pager is already on that page, so curPage is only updated on a
			// real change. The change is animated with a smooth scroll.
			if (viewPager.getCurrentItem() != pageIndex) {
				curPage = pageIndex;
				viewPager.setCurrentItem(pageIndex, true);
			}
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener;
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The indicator is one tab wide, a width set by onMeasure. It moves by width × (position +
		// offset): with width 120, position 1 and offset 0.5, it sits at 180 px, halfway between
		// tabs 1 and 2.
		int width = navView.getLayoutParams().width;
    	if (positionOffset == 0.0f) {
    		ViewHelper.setTranslationX(navView, width * position);
    	} else {
    		ViewHelper.setTranslationX(navView, width * 1.0f * (position + positionOffset));
    	}
    	
    	// After the indicator moves, each callback is passed on to the optional outside listener.
    	if (pageChangeListener != null) {
    		pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    	}
	}
	@Override
	public void onPageSelected(int position) {
		// The NBSEventTraceEngine enter and exit calls bracket the whole body, so any new early
		// return must still reach the exit call.
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		// Colours the selected tab's title with the highlight colour and all other tabs with the
		// normal colour. Each child of tabLayout must contain a TextView with the id txt_title.
		if (position >= 0 && position < tabLayout.getChildCount()) {
			for (int i = 0; i < tabLayout.getChildCount(); i++) {
				View child = tabLayout.getChildAt(i);
				TextView txtView = (TextView) child.findViewById(R.id.txt_title);
				if (i == position) {
					txtView.setTextColor(getResources().getColor(R.color.color_fe5353));
				} else {
					txtView.setTextColor(getResources().getColor(R.color.color_817b74));
				}
			}
		}
		
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
		NBSEventTraceEngine.onPageSelectedExit();
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Works only in nav mode with at least one tab. It sizes the indicator to the measured
		// width of the first tab.
		if (navLayout.getVisibility() == View.VISIBLE && tabLayout.getChildCount() > 0) {
			ViewGroup.LayoutParams lp = navView.getLayoutParams();
			int width = tabLayout.getChildAt(0).getMeasuredWidth();
			// Layout params and translation are reset only when the width changes, which avoids
			// calling setLayoutParams on every measure pass. The indicator is then moved to
			// curPage × width, so with curPage 2 and width 120 it sits at 240.
			if (lp.width != width) {
				lp.width = width;
				navView.setLayoutParams(lp);
				ViewHelper.setTranslationX(navView, lp.width * curPage);
			}
		}
	}
}
