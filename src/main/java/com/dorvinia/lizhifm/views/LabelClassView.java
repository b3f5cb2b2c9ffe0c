/*
 * Shows a grid of selectable tags for a radio-label picker. setLabel rebuilds the grid: level 1
 * lists every label class from storage, and any other level lists the labels that share the parent
 * label's class. addTagViews lays the tags out four per row and preselects the one matching
 * parentLabel. Clicks move the single selection and report the tag's event, while the back icon
 * asks the listener to return to class selection.
 */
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

public final class LabelClassView extends LinearLayout
  implements View.OnClickListener
{
  private Context context;
  RelativeLayout container;
  private int level;
  private ImageView backIcon;
  RadioLabel parentLabel;
  private int rowSpacing;
  /**
   * The one tag shown as selected, or null; kept in step with both clicks and preselection.
   */
  LabelTagView selectedView;
  private int spacing;
  private TagSelectChangeListener tagSelectChangeListener;
  private int tagWidth;
  private TextView titleText;
  private View leftIcon;
  /**
   * Tags in the order they were added; cleared together with the container on each setLabel.
   */
  List<LabelTagView> tagViews = new ArrayList<>();

  public LabelClassView(Context context)
  {
    this(context, null);
  }

  public LabelClassView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    inflate(getContext(), R.layout.view_label_calss_listview, this);
    // Orientation 1 is vertical.
    setOrientation(1);
    // The row gap is 16dp. spacing (27dp) serves both as the gap between tags in a row and as each
    // tag's height. Tags are 64dp wide.
    this.rowSpacing = DisplayUtils.dpToPx(this.context, 16.0F);
    this.spacing = DisplayUtils.dpToPx(this.context, 27.0F);
    this.tagWidth = DisplayUtils.dpToPx(this.context, 64.0F);
    this.container = ((RelativeLayout)findViewById(R.id.container));
    this.titleText = ((TextView)findViewById(R.id.title_text));
    this.backIcon = ((ImageView)findViewById(R.id.ic_back));
    this.leftIcon = findViewById(R.id.left_icon);
    this.backIcon.setOnClickListener(this);
  }

  public final void setTagSelectChangeListener(TagSelectChangeListener listener)
  {
    this.tagSelectChangeListener = listener;
  }

  public final void setLabel(RadioLabel label, int level)
  {
    this.parentLabel = label;
    this.level = level;
    // Old tags are dropped before rebuilding, so when there is no data the grid ends up empty
    // rather than stale.
    this.container.removeAllViews();
    this.tagViews.clear();
    if (level == 1)
    {
      List<LabelClass> classes = AppComponents.getStorage().radioLabelClassStorage.getAllLabelClasses();
      if (classes.size() == 0)
        return;
      List<LabelTagView.TagSelectEvent> events = new ArrayList<>();
      for (int i = 0; i < classes.size(); i++)
      {
        // Class tags carry type 1 and a 1-based position.
        LabelTagView.TagSelectEvent event = new LabelTagView.TagSelectEvent(1, classes.get(i).id, classes.get(i).name);
        event.position = (i + 1);
        events.add(event);
      }
      addTagViews(events);
      return;
    }
    loadChildLabels();
  }

  public final void setTitle(String title)
  {
    if (this.titleText != null)
      this.titleText.setText(title);
  }

  public final void setBackIconVisibility(boolean visible)
  {
    if (visible)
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
    // Without a parent label, or when its class has no labels, the grid is left empty.
    if (this.parentLabel == null)
      return;
    List<RadioLabel> labels = AppComponents.getStorage().labelDao.getLabelsByClassId(this.parentLabel.classId);
    if (labels.size() == 0)
      return;
    List<LabelTagView.TagSelectEvent> events = new ArrayList<>();
    for (int i = 0; i < labels.size(); i++)
    {
      // Label tags carry type 2, and the class to list comes from parentLabel.classId.
      LabelTagView.TagSelectEvent event = new LabelTagView.TagSelectEvent(2, labels.get(i).id, labels.get(i).name);
      event.position = (i + 1);
      events.add(event);
    }
    addTagViews(events);
  }

  private void addTagViews(List<LabelTagView.TagSelectEvent> events)
  {
    for (int i = 0; i < events.size(); i++)
    {
      LabelTagView.TagSelectEvent event = events.get(i);
      LabelTagView tagView = new LabelTagView(getContext());
      this.tagViews.add(tagView);
      tagView.tagEvent = event;
      // Ids are 0x20000 | index, so layout rules can point at earlier tags. The tag also keeps its
      // event for the click handler.
      tagView.setId(0x20000 | i);
      tagView.setTag(event);
      tagView.setText(event.name);
      tagView.setOnClickListener(this);
      // four tags per row: each tag sits right of the previous one and below the one four places before
      int leftMargin;
      int rightOfId;
      if (i % 4 != 0)
      {
        leftMargin = this.spacing;
        rightOfId = 0x20000 | i - 1;
      }
      else
      {
        leftMargin = 0;
        rightOfId = 0;
      }
      // Example: index 5 is placed right of id 0x20004 and below id 0x20001. Index 4 starts a row,
      // so it has no left anchor and sits below 0x20000. An anchor of 0 sets no relation, so index
      // 0 sits at the top left.
      int belowId = i >= 4 ? i - 4 | 0x20000 : 0;
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.tagWidth, this.spacing);
      layoutParams.leftMargin = leftMargin;
      layoutParams.topMargin = this.rowSpacing;
      // Rule 1 is RIGHT_OF and rule 3 is BELOW.
      layoutParams.addRule(1, rightOfId);
      layoutParams.addRule(3, belowId);
      if (this.parentLabel != null)
      {
        // A class tag is matched against parentLabel's classId and a label tag against its id. If
        // several tags match, each is marked selected, but the last one becomes selectedView.
        if (event.type == 1)
        {
          if (event.id == this.parentLabel.classId)
          {
            tagView.setSelectedStatus(true);
            this.selectedView = tagView;
          }
        }
        else if (event.id == this.parentLabel.id)
        {
          tagView.setSelectedStatus(true);
          this.selectedView = tagView;
        }
      }
      this.container.addView(tagView, layoutParams);
    }
  }

  @Override
  public final void onClick(View view)
  {
    if ((view instanceof LabelTagView))
    {
      LabelTagView tagView = (LabelTagView)view;
      // Clicking the already selected tag keeps it selected but still notifies the listener.
      if (view != this.selectedView)
      {
        if (this.selectedView != null)
          this.selectedView.setSelectedStatus(false);
        this.selectedView = tagView;
        this.selectedView.setSelectedStatus(true);
      }
      if (this.tagSelectChangeListener != null)
        this.tagSelectChangeListener.onTagSelectChanged(tagView.tagEvent);
      return;
    }
    // The back icon only acts when a listener is set.
    if ((view.getId() == R.id.ic_back) && (this.tagSelectChangeListener != null))
    {
      this.tagSelectChangeListener.onBackToClassSelect();
      return;
    }
  }

  public static abstract interface TagSelectChangeListener
  {
    public abstract void onBackToClassSelect();

    public abstract void onTagSelectChanged(LabelTagView.TagSelectEvent event);
  }
}
