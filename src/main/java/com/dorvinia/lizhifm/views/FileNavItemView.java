/*
 * One entry in a file navigation bar: it shows the name of a FileNavigateView.NavItem and returns
 * that item's file on request.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

import java.io.File;

/**
 * 文件导航卡片View
 * 
 */
public final class FileNavItemView extends LinearLayout
{
	// 导航显示的文字
	private TextView nameView;

	// 导航条目对象
	private FileNavigateView.NavItem navItem;

	public void setNavItem(FileNavigateView.NavItem nav)
	{
		this.navItem = nav;
		// A null item makes getNavItemFile return null, but the label keeps the previous name.
		if (this.navItem != null)
		{
			bindView();
		}
	}

	public File getNavItemFile()
	{
		return this.navItem != null ? this.navItem.file : null;
	}

	public FileNavItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.view_file_nav_item, this);

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		nameView = (TextView) findViewById(R.id.txt_name);
	}

	public FileNavItemView(Context context)
	{
		this(context, null);
	}

	/**
	 * 绑定显示
	 */
	private void bindView()
	{
		nameView.setText(navItem.name);
	}
}
