/*
 * Shows one tab per ViewPager page in a horizontally scrolling row and keeps the strip's indicator
 * and scroll position in step with the pager. setCustomTabView and setDistributeEvenly must be
 * called before setViewPager, because populateTabStrip reads their values only once, when it
 * inflates the tabs. A click on a tab only calls setCurrentItem on the pager. The pager's
 * page-change callbacks then move the indicator and scroll the row, so the strip is always driven
 * from the pager side.
 */
package unesco.org.zimict.app.unescodone;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling row of tabs, one per page of a ViewPager, with the selected tab marked by
 * the indicator line of the SlidingTabStrip it holds.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * This is the scroll view's only child and holds every tab view in adapter order, so a child
     * index equals a page position.
     */
    private final SlidingTabStrip tabStrip;
    /**
     * Both ids stay zero until setCustomTabView runs, and populateTabStrip inflates with them, so
     * a tab row built before that call has no layout to inflate.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the strip to at least the visible width, so evenly
        // weighted tabs spread across the whole row even when together they are narrower than the
        // screen.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId, its label set in the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * When true, the tabs share the width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first makes a repeated call replace the tabs instead of appending a second set.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        populateTabStrip();
    }

    private void populateTabStrip() {
        // The pager must already have its adapter, because it is dereferenced here with no null
        // check.
        final PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing tabStrip as the parent with attachToRoot false gives the tab root the
            // strip's layout params without adding it; the tab is added later, after its text and
            // click listener are set.
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // A zero width with weight 1 makes the strip split its width equally; for example,
                // four tabs on a 400-pixel strip get 100 pixels each.
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // A final copy is captured for the listener, since the loop variable keeps changing.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
    }

    /**
     * Scrolls so that the tab at tabIndex, moved on by positionOffset pixels, is at the left edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        // This is null for an index past the last tab, and then nothing scrolls.
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, a tab whose left edge is at 240 with an offset of 50 scrolls to x 290;
            // HorizontalScrollView clamps the value to its scroll range.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last state from onPageScrollStateChanged; it starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.setScrollPosition(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Scrolling follows the drag within the current tab; for example, an offset of 0.5 on
            // a 200-pixel tab adds 100 pixels.
            int extraOffset = (int) (positionOffset * selectedTitle.getWidth());
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is settling, onPageScrolled has already moved the indicator.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // Only in the idle case is the indicator set outright to the page with no
                // fraction.
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }
}
