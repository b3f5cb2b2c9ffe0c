/*
 * The pager's adapter hands out each child component's detached view as one page. The nextSlide
 * runnable advances a page and posts itself again, so one post keeps the auto scroll going until
 * it is stopped or reaches the end. Both a page change and the banner becoming exposed lead to
 * reportSlide, which only reports while exposed.
 */
package com.dorvinia.lizhifm.views;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.page.json.components.BannerComponent;
import com.dorvinia.lizhifm.page.json.components.BaseComponent;

import java.util.List;

/**
 * A banner's slides, the views of its child components, in a pager that moves on by itself every
 * interval seconds while started (back to the first after the last when it loops). A slide that
 * shows while the banner is on screen reports its action's appearance.
 */
public class BannerView extends ViewPager {
    private final List<BaseComponent> slides;
    /**
     * For example an interval of 2.5 seconds becomes 2500 ms. A zero or negative interval means
     * startAutoScroll never begins.
     */
    private final long intervalMillis;
    private final boolean loop;
    private boolean autoScrolling;
    private boolean exposed;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            // With 3 slides on item 2, next is 3, which is past the end. Looping goes back to 0;
            // otherwise next is -1, nothing is posted, and the scroll halts on the last slide.
            int next = getCurrentItem() + 1;
            if (next >= slides.size()) {
                next = loop ? 0 : -1;
            }
            if (next >= 0) {
                setCurrentItem(next, true);
                // Posting again from inside run is what keeps the scroll going. removeCallbacks in
                // stopAutoScroll breaks the chain.
                postDelayed(this, intervalMillis);
            }
        }
    };

    public BannerView(Activity activity, BannerComponent component, double aspect, double interval, boolean loop) {
        super(activity);
        this.slides = component.getChildren();
        this.intervalMillis = (long) (interval * 1000);
        this.loop = loop;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page view comes from the component's detachView and is attached to the pager
                // here. destroyItem removes it again when the page leaves the pager's window.
                View view = slides.get(position).detachView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and auto scroll alike. reportSlide itself drops the report
                // unless the banner is exposed.
                reportSlide();
            }
        });
    }

    public void startAutoScroll() {
        // The autoScrolling flag stops a second call from posting a second chain, which would
        // double the speed. A single slide never scrolls.
        if (!autoScrolling && intervalMillis > 0 && slides.size() > 1) {
            autoScrolling = true;
            postDelayed(nextSlide, intervalMillis);
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(nextSlide);
    }

    public void setIsExposed(boolean exposed) {
        boolean wasExposed = this.exposed;
        this.exposed = exposed;
        // Only the change from hidden to exposed reports the current slide. Calling again with
        // true reports nothing more.
        if (exposed && !wasExposed) {
            reportSlide();
        }
    }

    private void reportSlide() {
        // The bounds check also covers an empty banner, where item 0 is not below a size of 0.
        // Slides without an action report nothing.
        if (exposed && getCurrentItem() < slides.size() && slides.get(getCurrentItem()).getAction() != null) {
            slides.get(getCurrentItem()).getAction().report();
        }
    }
}
