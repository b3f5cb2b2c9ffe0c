package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.RadioLabel;
import com.dorvinia.lizhifm.model.LabelClass;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of selectable tags: level 1 lists every label class, other levels list the labels within
 * the parent's class.
 */
public final class LabelClassView extends LinearLayout
  implements View.OnClickListener
{
  private Context context;
  RelativeLayout container;
  private int level;
  private ImageView backIcon;
  RadioLabel parentLabel;
  /**
   * The row gap is 16dp; the horizontal gap between tags is 27dp, and that same value is used as
   * the tag height.
   */
  private int rowSpacing;
  LabelTagView selectedView;
  private int spacing;
  private TagSelectChangeListener tagSelectChangeListener;
  private int tagWidth;
  private TextView titleText;
  private View leftIcon;
  List<LabelTagView> tagViews = new ArrayList<>();

  public LabelClassView(Context paramContext)
  {
    this(paramContext, null);
  }

  public LabelClassView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    inflate(getContext(), R.layout.view_label_calss_listview, this);
    setOrientation(1);
    this.rowSpacing = DisplayUtils.dpToPx(this.context, 16.0F);
    this.spacing = DisplayUtils.dpToPx(this.context, 27.0F);
    this.tagWidth = DisplayUtils.dpToPx(this.context, 64.0F);
    this.container = ((RelativeLayout)findViewById(R.id.container));
    this.titleText = ((TextView)findViewById(R.id.title_text));
    this.backIcon = ((ImageView)findViewById(R.id.ic_back));
    this.leftIcon = findViewById(R.id.left_icon);
    this.backIcon.setOnClickListener(this);
  }

  public final void setTagSelectChangeListener(TagSelectChangeListener paramTagSelectChangeListener)
  {
    this.tagSelectChangeListener = paramTagSelectChangeListener;
  }

  public final void setLabel(RadioLabel paramRadioLabel, int paramInt)
  {
    this.parentLabel = paramRadioLabel;
    this.level = paramInt;
    // Old tags are dropped before building, so an empty storage result leaves the grid blank.
    this.container.removeAllViews();
    this.tagViews.clear();
    // At level 1, tags are class ids, compared with parentLabel.classId; otherwise they are label
    // ids, compared with parentLabel.id.
    if (paramInt == 1)
    {
      List<LabelClass> localList = AppComponents.getStorage().radioLabelClassStorage.getAllLabelClasses();
      if (localList.size() == 0)
        return;
      List<LabelTagView.TagSelectEvent> localArrayList = new ArrayList<>();
      for (int i = 0; i < localList.size(); i++)
      {
        LabelTagView.TagSelectEvent localTagSelectEvent = new LabelTagView.TagSelectEvent(1, localList.get(i).id, localList.get(i).name);
        // Positions are one-based.
        localTagSelectEvent.position = (i + 1);
        localArrayList.add(localTagSelectEvent);
      }
      addTagViews(localArrayList);
      return;
    }
    loadChildLabels();
  }

  public final void setTitle(String paramString)
  {
    if (this.titleText != null)
      this.titleText.setText(paramString);
  }

  public final void setBackIconVisibility(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.backIcon.setVisibility(0);
      this.leftIcon.setVisibility(8);
      return;
    }
    this.backIcon.setVisibility(8);
    this.leftIcon.setVisibility(0);
  }

  final void loadChildLabels()
  {
    // Without a parent label there is no class to read from, so the grid stays empty.
    if (this.parentLabel == null)
      return;
    List<RadioLabel> localList = AppComponents.getStorage().labelDao.getLabelsByClassId(this.parentLabel.classId);
    if (localList.size() == 0)
      return;
    List<LabelTagView.TagSelectEvent> localArrayList = new ArrayList<>();
    for (int i = 0; i < localList.size(); i++)
    {
      LabelTagView.TagSelectEvent localTagSelectEvent = new LabelTagView.TagSelectEvent(2, localList.get(i).id, localList.get(i).name);
      localTagSelectEvent.position = (i + 1);
      localArrayList.add(localTagSelectEvent);
    }
    addTagViews(localArrayList);
  }

  private void addTagViews(List<LabelTagView.TagSelectEvent> paramList)
  {
    for (int i = 0; i < paramList.size(); i++)
    {
      LabelTagView.TagSelectEvent localTagSelectEvent = paramList.get(i);
      LabelTagView localTagView = new LabelTagView(getContext());
      this.tagViews.add(localTagView);
      localTagView.tagEvent = localTagSelectEvent;
      // Ids are 0x20000 plus the index, so neighbours can be found by id for the relative rules
      // below, e.g. tag 5 is right of 0x20004 and below 0x20001.
      localTagView.setId(0x20000 | i);
      localTagView.setTag(localTagSelectEvent);
      localTagView.setText(localTagSelectEvent.name);
      localTagView.setOnClickListener(this);
      // four tags per row: each tag sits right of the previous one and below the one four places before
      int j;
      int rightOfId;
      if (i % 4 != 0)
      {
        j = this.spacing;
        rightOfId = 0x20000 | i - 1;
      }
      else
      {
        j = 0;
        // An anchor of 0 means no anchor, so the first tag of each row aligns to the container's
        // left edge.
        rightOfId = 0;
      }
      int belowId = i >= 4 ? i - 4 | 0x20000 : 0;
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(this.tagWidth, this.spacing);
      localLayoutParams.leftMargin = j;
      localLayoutParams.topMargin = this.rowSpacing;
      localLayoutParams.addRule(1, rightOfId);
      // Rules 1 and 3 are RIGHT_OF and BELOW.
      localLayoutParams.addRule(3, belowId);
      // Preselects the tag that matches the current label. If several match, the last one becomes
      // selectedView.
      if (this.parentLabel != null)
      {
        if (localTagSelectEvent.type == 1)
        {
          if (localTagSelectEvent.id == this.parentLabel.classId)
          {
            localTagView.setSelectedStatus(true);
            this.selectedView = localTagView;
          }
        }
        else if (localTagSelectEvent.id == this.parentLabel.id)
        {
          localTagView.setSelectedStatus(true);
          this.selectedView = localTagView;
        }
      }
      this.container.addView(localTagView, localLayoutParams);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((paramView instanceof LabelTagView))
    {
      LabelTagView localTagView = (LabelTagView)paramView;
      // Clicking the selected tag again does not change the selection, but the listener is still
      // told.
      if (paramView != this.selectedView)
      {
        if (this.selectedView != null)
          this.selectedView.setSelectedStatus(false);
        this.selectedView = localTagView;
        this.selectedView.setSelectedStatus(true);
      }
      if (this.tagSelectChangeListener != null)
        this.tagSelectChangeListener.onTagSelectChanged(localTagView.tagEvent);
      return;
    }
    if ((paramView.getId() == R.id.ic_back) && (this.tagSelectChangeListener != null))
    {
      this.tagSelectChangeListener.onBackToClassSelect();
      return;
    }
  }

  public static abstract interface TagSelectChangeListener
  {
    public abstract void onBackToClassSelect();

    public abstract void onTagSelectChanged(LabelTagView.TagSelectEvent paramTagSelectEvent);
  }
}
