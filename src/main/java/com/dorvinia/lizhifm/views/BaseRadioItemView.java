/*
 * Abstract base for radio list item views. It holds the per-item state a list sets on each row
 * (page, position, report data, item type, smart radio type, flag, action) and exposes it through
 * plain accessors. It declares Observer but implements none of its methods. Each concrete subclass
 * therefore supplies the notification handling and fills radioId and title, which have getters
 * here but no setters.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.notification.Observer;
import com.dorvinia.lizhifm.util.ImageHelper;

public abstract class BaseRadioItemView extends BaseCustomView implements Observer
{
	protected int page;
	protected String reportData;
	protected int position;
	/**
	 * Written only by subclasses, since no setter exists here.
	 */
	protected long radioId ;
	protected long extraId;
	protected int itemType;
	/**
	 * Set by subclasses when they bind data, and null until then.
	 */
	protected String title;
	protected SmartRecommendCallback smartRecommendListener;
	protected int smartRadioType;
	protected int flag;
	protected String action;

	public void setSmartReccommendRadioLisnter(SmartRecommendCallback listener)
	{
		this.smartRecommendListener = listener;
	};

	public BaseRadioItemView(Context context)
	{
		super(context);
	}

	public BaseRadioItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public int getPage()
    {
    	return page;
    }

	public void setPage(int page)
    {
    	this.page = page;
    }

	public void setReportData(String reportData)
    {
    	this.reportData = reportData;
    }

	public String getReportData()
    {
    	return reportData;
    }

	public void setPosition(int position)
    {
    	this.position = position;
    }

	public int getPosition()
    {
    	return position;
    }

	public String getTitle()
    {
    	return title;
    }
	
	public long getRadioId()
    {
    	return radioId;
    }

	public void setItemType(int itemType)
    {
    	this.itemType = itemType;
    }

	public int getItemType()
    {
    	return itemType;
    }

	public void setSmartRadioType(int smartRadioType)
    {
    	this.smartRadioType = smartRadioType;
    }

	public int getSmartRadioType()
    {
    	return smartRadioType;
    }

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Supplied by the owner of the item. createImageOption builds the cover image request used in
	 * place of the default one, and onSmartRadioSelected reports a pick together with the item's
	 * tracking data.
	 */
	public interface SmartRecommendCallback
	{
		ImageHelper.ImageRequest createImageOption(String url);

		void onSmartRadioSelected(long radioId, long reccommendScore, int smartRadioType, String reportData, int position, int type);
	}
}
