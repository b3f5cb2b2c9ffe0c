/*
 * Lets the user pick a radio label in two steps. A pager that cannot be swiped shows a class list
 * on page 0 and the labels of the chosen class on page 1, and both pages are LabelClassView
 * instances built in code. This view listens to both pages: a class pick (event type 1) fills page
 * 1 and moves to it, and a label pick (type 2) records its id. To restore an earlier choice,
 * callers set selectedLabelId and then call refreshLabelViews, which reads the label from the
 * label DAO.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.RadioLabel;

import java.util.ArrayList;
import java.util.List;

public class LabelSelectView extends LinearLayout implements LabelClassView.TagSelectChangeListener {

    private ScrollableViewPager viewPager;
    private LabelPagerAdapter pagerAdapter;
    LabelClassView classSelectView;
    LabelClassView labelSelectView;

    /**
     * Id of the chosen label. It is reset to 0 when a class is picked that the stored label does
     * not belong to, and stays 0 until a label event sets it again.
     */
    private long selectedLabelId;

    public LabelSelectView(Context context) {
        this(context, null);
    }

    public LabelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_tag_select, this);
        setOrientation(VERTICAL);

        initView();
    }

    private void initView() {
        viewPager = (ScrollableViewPager) findViewById(R.id.tag_viewpager);
        // Paging by swipe is disabled, so pages change only through the setCurrentItem calls in
        // the listener callbacks below.
        viewPager.setCanScroll(false);

        classSelectView = new LabelClassView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        classSelectView.setLayoutParams(layoutParams);
        classSelectView.setTagSelectChangeListener(this);
        classSelectView.setTitle(getResources().getString(R.string.select_class_title));

        labelSelectView = new LabelClassView(getContext());
        LayoutParams tagSelectLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelSelectView.setLayoutParams(tagSelectLayoutParams);
        labelSelectView.setTitle(getResources().getString(R.string.select_label_title));
        labelSelectView.setTagSelectChangeListener(this);
        // Only the label page shows a back icon. onBackToClassSelect returns the pager to page 0.
        labelSelectView.setBackIconVisibility(true);

        List<View> pageViews = new ArrayList<>();
        pageViews.add(classSelectView);
        pageViews.add(labelSelectView);
        pagerAdapter = new LabelPagerAdapter();
        pagerAdapter.setPageViews(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new LabelSelectPageChangeListener(this));
    }

    public final void refreshLabelViews() {
        // The lookup uses selectedLabelId, so setSelectedLabelId must be called first. The same
        // label goes to both pages with levels 1 and 2, and the pager moves to the label page only
        // when the lookup found a label.
        RadioLabel label = AppComponents.getStorage().labelDao.getLabel(selectedLabelId);
        if (classSelectView != null) {
            this.classSelectView.setLabel(label, 1);
        }
        if (labelSelectView != null) {
            labelSelectView.setLabel(label, 2);
            if (label != null) {
                viewPager.setCurrentItem(1, true);
            }
        }
    }

    public long getSelectedLabelId() {
        return selectedLabelId;
    }

    public void setSelectedLabelId(long selectedLabelId) {
        this.selectedLabelId = selectedLabelId;
    }

    /**
     * 监听选中类型类别修改和分类事件改变，事件响应
     *      1.选中类别修改，直接修改切换分类Label，切换到分类标签的viewPager
     *      2.选中分类标签修改，记录选中的标签id
     */
    @Override
    public final void onTagSelectChanged(LabelTagView.TagSelectEvent event) {
        if (event != null) {
            if (event.type == 1) {
                if (labelSelectView != null) {
                    // If the stored label belongs to the picked class, the label page is rebuilt
                    // around it, so the earlier choice stays selected.
                    RadioLabel radioLabel = AppComponents.getStorage().labelDao.getLabel(selectedLabelId);
                    if (radioLabel != null && radioLabel.classId == event.id) {
                        labelSelectView.setLabel(radioLabel, 2);
                    } else {
                        // Otherwise the label page is reset here directly. Its tags and selection
                        // are cleared, and parentLabel is pointed at the new class with parentId
                        // -1 before its children load. The old label id is then dropped.
                        LabelClassView labelClassView = labelSelectView;
                        long labelId = event.id;
                        labelClassView.container.removeAllViews();
                        labelClassView.tagViews.clear();
                        labelClassView.selectedView = null;
                        if (labelClassView.parentLabel == null) {
                            labelClassView.parentLabel = new RadioLabel();
                        }
                        labelClassView.parentLabel.classId = labelId;
                        labelClassView.parentLabel.parentId = -1L;
                        labelClassView.loadChildLabels();

                        selectedLabelId = 0;
                    }
                    viewPager.setCurrentItem(1, true);
                }
            } else if (event.type == 2) {
                // A label pick only records the id; the current page stays as it is.
                selectedLabelId = event.id;
            }
        }
    }

    @Override
    public final void onBackToClassSelect() {
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Adapter over a fixed list of prebuilt page views. instantiateItem adds the view at that
     * index to the container and returns the view itself, and isViewFromObject matches it by
     * identity.
     */
    final class LabelPagerAdapter extends PagerAdapter {
        List<View> pageViews = new ArrayList<>();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (container.getChildCount() > 0) {
                container.removeView((View) object);
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // An index outside the list yields null, and nothing is added to the container.
            if (position >= 0 && position < pageViews.size()) {
                view = pageViews.get(position);
                if (container != null && view != null) {
                    container.addView(view);
                }
            }
            return view;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            return pageViews.size();
        }

        public final void setPageViews(List<View> list) {
            // The caller's list is copied, so later changes to it don't reach the adapter.
            // initView calls this before setAdapter, since no notifyDataSetChanged follows.
            pageViews.clear();
            pageViews.addAll(list);
        }

        @Override
        protected final void finalize() throws Throwable {
            pageViews.clear();
            super.finalize();
        }
    }
}
