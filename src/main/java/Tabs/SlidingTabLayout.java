/*
 * Builds one text tab per page of the pager's adapter inside a horizontal scroller, and keeps a
 * bar under the tab that matches the pager's scroll position. setViewPager rebuilds the inner
 * TabStrip, adds a click listener per tab that selects its page, and registers a pager listener
 * that forwards each scroll position and offset to the strip. TabStrip stores the last position
 * and offset and draws the bar from its children's bounds in onDraw. setDistributeEvenly must be
 * called before setViewPager, because the tab layout params are chosen only while the tabs are
 * built.
 */
package Tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip above the pager: one tab per page of the pager's adapter, titled by
 * getPageTitle. Tapping a tab shows its page, and a bar under the tabs follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport stretches the strip to the scroller's width when the tabs are narrower,
        // so weighted tabs have that width to share.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * With true, the tabs share the strip's width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped even when the new pager is null, which leaves an empty strip.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        // Only onPageScrolled is overridden; it reports both mid-swipe offsets and the settled
        // page, and either one moves the bar.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.parseColor("#FAFAFA"));
            // Zero width with weight 1 splits the strip's width equally between the tabs;
            // otherwise each tab is as wide as its title.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // A final copy of i, so each click listener keeps its own page index.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tab, params);
        }
        // Places the bar under the current page right away, before any scroll event arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    private static class TabStrip extends LinearLayout {
        private final Paint indicator = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // Without this, the LinearLayout can skip onDraw and the bar would never be painted.
            setWillNotDraw(false);
            indicator.setColor(Color.parseColor("#2196F3"));
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            // invalidate schedules onDraw, so the bar is repainted on every scroll callback.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getChildCount() == 0) {
                return;
            }
            View tab = getChildAt(position);
            // The bar is one tab wide and is shifted by offset times the current tab's width. For
            // example, a 200-pixel tab at left 0 with offset 0.5 gives a bar from 100 to 300.
            float left = tab.getLeft() + offset * tab.getWidth();
            // The bar is 6 pixels tall and sits along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - 6, left + tab.getWidth(), getHeight(), indicator);
        }
    }
}
