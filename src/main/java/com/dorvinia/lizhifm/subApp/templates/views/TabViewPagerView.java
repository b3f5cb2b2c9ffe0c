/*
 * Hosts a tab strip above a ScrollableViewPager whose pages are TabPageFragment instances. Callers
 * add tabs with addTab and then call rebuildFragments, which builds a fresh adapter from them.
 * setTabIndex moves the strip and the pager together. The stretch header calls canScrollContent to
 * ask whether the selected tab's fragment reports itself as scrollable.
 */
package com.dorvinia.lizhifm.subApp.templates.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.TabPageFragment;
import com.dorvinia.lizhifm.subApp.views.StretchHeaderView;
import com.dorvinia.lizhifm.subApp.views.SubNAVGroupLayout;
import com.dorvinia.lizhifm.views.ScrollableViewPager;
import com.dorvinia.lizhifm.views.tablayout.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabViewPagerView extends LinearLayout implements StretchHeaderView.ContentViewCallback 
{
	private SubNAVGroupLayout navGroup;
	public ScrollableViewPager viewPager;
	public List<TabPageFragment> tabItems = new ArrayList<TabPageFragment>();
	
	/**
	 * Starts at 1. Until setTabIndex is called, canScrollContent therefore needs at least two
	 * tabs, or get throws IndexOutOfBoundsException.
	 */
	private int tabIndex = 1;
	
	private OnTabClickListener tabClickListener;
	
	private SubNAVGroupLayout.TabSelectListener navListener = new NavTabSelectListener(this);
	public List<Fragment> fragments;
	
	public TabViewPagerView(Context context)
	{
		this(context,null);
	}
	
	@Override
	public boolean canScrollContent()
	{
		return tabItems.get(tabIndex).scrollable;
	}
	
	public TabViewPagerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.view_tab_viewpager, this);
		setBackgroundResource(R.color.color_fcfcfc);
		navGroup = (SubNAVGroupLayout) findViewById(R.id.fm_info_navgroup_layout);
		viewPager = (ScrollableViewPager) findViewById(R.id.fm_info_viewpager);
		// A limit of 2 keeps up to two pages on each side of the current one alive. With four
		// tabs, every fragment stays created from any position.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCanScroll(false);
		navGroup.setTitles(getResources().getStringArray(R.array.sub_check_21_navibar_items), navListener);
	}
	
	public void setRadioId(long radioId)
	{
		AppComponents.getStorage().radioStorage.getRadio(radioId);
	}
	
	public void setOnTabClickListener(OnTabClickListener listener)
	{
		tabClickListener = listener;
	}

	public void rebuildFragments()
	{
		// Each call builds a new list and adapter from the current tabItems. Tabs added afterwards
		// appear only after another rebuild.
		fragments = new ArrayList<Fragment>();
		for (TabPageFragment tab : tabItems)
		{
			fragments.add(tab);
		}
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager());
		for (Fragment fragment : fragments)
		{
			tabPagerAdapter.addPage(fragment, null);
		}
		viewPager.setAdapter(tabPagerAdapter);
		viewPager.addOnPageChangeListener(new TabPagerListener(this));
	}
	
	public void addTab(TabPageFragment tabItem)
	{
		tabItems.add(tabItem);
	}
	
	public void setTabIndex(int index)
	{
		// Only 0 to 3 are accepted. Any other value is ignored silently and the current index
		// stays.
		if(index<0||index>=4)
		{
			return;
		}
		tabIndex = index;
		// The strip and the pager are updated together so they keep showing the same tab. The true
		// argument makes the page change animate.
		navGroup.setPosition(index);
		viewPager.setCurrentItem(index, true);
	}
	
	public int getCurTagIndex()
	{
		return tabIndex;
	}
	
	public interface OnTabClickListener
	{
		
	}
}
