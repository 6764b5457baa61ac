/*
 * Builds the course reader screen: onCreate fills the static units list with an intro page, one
 * page per HTML asset under units and a closing guide page, then binds it to a tabbed ViewPager
 * and a drawer menu whose clicks select pages. Page changes swap the header title and background
 * image by the same index. A TouchInterceptionFrameLayout routes vertical drags to a listener that
 * slides the container up by at most flexibleSpaceHeight - tabHeight pixels, and updateScroll
 * derives the background offset and overlay fade from that one translation. On release the tracked
 * velocity starts an OverScroller fling that animateScroll plays frame by frame through posted
 * Handler runnables.
 */
package unesco.org.zimict.app.unescodone;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewHelper;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends AppCompatActivity
        implements ObservableScrollViewCallbacks, MenuAdapter.OnItemClickListener {

    DrawerLayout drawerLayout;
    MenuAdapter menuAdapter;
    /**
     * Static so the static UnitPagerAdapter can read it; onCreate replaces it on every creation,
     * and its order sets the page, tab and drawer positions.
     */
    static ArrayList<MenuItem> units;
    static String baseUrl = "http://files.example/course/";

    /**
     * Header titles indexed by page position; the initial setText reads entry 0 and onPageSelected
     * reads entry i for page i, so entry i belongs to units entry i.
     */
    private static final String[] titles = {
            "Course Introduction",
            "Hardware",
            "Basic Maintenance and Troubleshooting",
            "Educational Internet",
            "Office Applications - Word",
            "Office Applications - PPT",
            "Office Applications - Excel",
            "eMail and Social Media",
            "ICT Physical Environment",
            "ICT to Support Traditional Pedgagogy",
            "Project Based Learning",
            "ICT & Curriculum",
            "ICT to Support Assessment",
            "Policy",
            "ICT for Professional\nDevelopment",
            "Zimbabwe ICT Essentials\nAccessibility Guide"};

    /**
     * Header backgrounds indexed like titles, loaded into the KenBurnsView on each page change and
     * also handed to the drawer's MenuAdapter.
     */
    private static final int[] imageIds = {
            R.drawable.african,
            R.drawable.chardware,
            R.drawable.maintenance,
            R.drawable.edu,
            R.drawable.word,
            R.drawable.pp,
            R.drawable.excel,
            R.drawable.socialmedia,
            R.drawable.physical,
            R.drawable.pedgagogy,
            R.drawable.pbl,
            R.drawable.schoolc,
            R.drawable.assess,
            R.drawable.policy,
            R.drawable.prof,
            R.drawable.access};

    private KenBurnsView backgroundImage;
    private View overlayView;
    private TextView titleView;

    /**
     * Together with tabHeight this sets the collapse range: the container can move up by
     * flexibleSpaceHeight - tabHeight, e.g. 152 px with 200 and 48, which leaves a tab-high strip
     * of the header in view.
     */
    private int flexibleSpaceHeight;
    private int tabHeight;
    /**
     * Device-scaled distance a horizontal move must pass before shouldInterceptTouchEvent treats
     * it as a swipe for the pager.
     */
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    /**
     * Set once shouldInterceptTouchEvent claims a gesture, so later checks in that gesture skip
     * the horizontal-swipe test; cleared on up or cancel and whenever a check declines.
     */
    private boolean intercepting;
    /**
     * Pointer whose velocity is read on release; -1 between gestures.
     */
    private int activePointerId = -1;
    /**
     * Container translation at touch down; each move event fed to the velocity tracker is shifted
     * by how far the container has moved since then.
     */
    private float startY;
    private int maxFlingVelocity;
    private TouchInterceptionFrameLayout interceptionLayout;
    private ViewPager pager;
    private UnitPagerAdapter pagerAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The order of adds here is the page order: intro first, sorted unit files next, guide
        // last.
        units = new ArrayList<MenuItem>();
        ArrayList<String> labels = new ArrayList<String>();
        MenuItem introUnit = new MenuItem();
        introUnit.setUrl("intro.html");
        introUnit.setLabel("Introduction");
        introUnit.setContent("file:///android_asset/intro.html");
        units.add(introUnit);
        // An IOException while listing or reading ends the loop but keeps the units already added;
        // execution carries on below and the guide page is still appended.
        try {
            String[] files = getAssets().list("units");
            // An empty units folder leaves just the intro and guide pages.
            if (files.length > 0) {
                ArrayList<String> filesList = new ArrayList(Arrays.asList(files));
                Collections.sort(filesList);
                Collections.sort(filesList, new Comparator() {
                    int parseNumber(String s) {
                        String num = s.replaceAll("\\D", "");
                        // return 0 if no digits found
                        return num.isEmpty() ? 0 : Integer.parseInt(num);
                    }

                    public int compareNumbers(String a, String b) {
                        int a_nr = parseNumber(a);
                        int b_nr = parseNumber(b);
                        return a_nr - b_nr;
                    }

                    @Override public int compare(Object o, Object t1) {
                        return compareNumbers((String) o, (String) t1);
                    }
                });
                // This sort sets the unit page order, numeric by unit and then by sub-unit, so
                // Unit 10 follows Unit 9 rather than Unit 1.
                Arrays.sort(files, new UnitComparator());
                Log.v("Numbers", "" + files);
                for (String file : files) {
                    MenuItem menuItem = new MenuItem();
                    menuItem.setUrl(file);
                    // The label is the file name without .html and becomes the tab title through
                    // getPageTitle.
                    menuItem.setLabel(file.replace(".html", ""));
                    menuItem.setContent("file:///android_asset/units/" + file);
                    // Read the file into a String
                    InputStream inputStream = getAssets().open("units/" + file);
                    BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

                    StringBuilder total = new StringBuilder();
                    // Each line is re-joined with a newline, so the text keeps its line breaks and
                    // always ends with one.
                    for (String line; (line = r.readLine()) != null; ) {
                        total.append(line).append('\n');
                    }
                    r.close();

                    // The full file text goes into the item's title field; createItem later hands
                    // it to WebViewFragment.newInstance together with the asset URL.
                    menuItem.setTitle(total.toString());
                    Log.v("F", file + " LEN:");
                    units.add(menuItem);
                }
            }
        } catch (IOException e) {

        }

        // Appended after the try so it is always the last page, whatever happened while reading
        // units.
        MenuItem guideUnit = new MenuItem();
        guideUnit.setUrl("guide.html");
        guideUnit.setLabel("Accessibility Guide");
        guideUnit.setContent("file:///android_asset/guide/guide.html");
        units.add(guideUnit);

        for (MenuItem item : units) labels.add(item.getLabel());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ImageView menu = (ImageView) findViewById(R.id.menu_button);
        final ImageView logos = (ImageView) findViewById(R.id.unesco);
        Glide.with(this).load(R.drawable.unescologos).into(logos);
        // The menu button opens the drawer from the start edge, the left side in left-to-right
        // layouts.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        ViewCompat.setElevation(findViewById(R.id.header), getResources().getDimension(R.dimen.toolbar_elevation));

        pagerAdapter = new UnitPagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        backgroundImage = (KenBurnsView) findViewById(R.id.image);
        final ImageView flag = (ImageView) findViewById(R.id.flag);
        final ImageView zimcoat = (ImageView) findViewById(R.id.zimcoat);
        overlayView = findViewById(R.id.overlay);
        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

        // Pager content begins below the fully expanded header because its wrapper is padded at
        // the top by flexibleSpaceHeight.
        findViewById(R.id.pager_wrapper).setPadding(0, flexibleSpaceHeight, 0, 0);

        titleView = (TextView) findViewById(R.id.title);
        RecyclerView rView = (RecyclerView) findViewById(R.id.menulist);
        rView.setLayoutManager(new LinearLayoutManager(this));
        // The drawer list gets the same units, titles and images as the pager; its clicks come
        // back to onItemClick.
        menuAdapter = new MenuAdapter(this, units, titles, imageIds);
        menuAdapter.setOnItemClickListener(this);
        rView.setAdapter(menuAdapter);
        Glide.with(this).load(R.drawable.flag).centerCrop().into(flag);
        Glide.with(this).load(R.drawable.zimcoat).into(zimcoat);
        // Page 0 is shown first, so the header starts with its title.
        titleView.setText(titles[0]);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            // Title and background follow the selected page through the same index into titles and
            // imageIds.
            @Override public void onPageSelected(int position) {
                titleView.setText(titles[position]);
                Glide.with(MainActivity.this)
                        .load(imageIds[position])
                        .into(backgroundImage);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        setTitle(null);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(pager);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) slidingTabLayout.getLayoutParams();
        // Places the tabs at the bottom of the expanded header; the margin equals the value the
        // touch code uses as the largest upward translation.
        lp.topMargin = flexibleSpaceHeight - tabHeight;

        ViewConfiguration vc = ViewConfiguration.get(this);
        // Device-scaled thresholds: the slop gates the horizontal-swipe test and the maximum caps
        // the fling velocity on release.
        touchSlop = vc.getScaledTouchSlop();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        interceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
        interceptionLayout.setScrollInterceptionListener(scrollInterceptionListener);
        // Drives the release fling; each touch down stops it with forceFinished.
        scroller = new OverScroller(getApplicationContext());

        // Configure the ViewPager layout
        ScrollUtils.addOnGlobalLayoutListener(interceptionLayout, new Runnable() {

            // Runs after layout, when the content view has a measured height; the container is
            // made taller than the content by flexibleSpaceHeight - 120, then syncScroll makes the
            // derived views match its current translation.
            @Override public void run() {
                ((FrameLayout.LayoutParams) interceptionLayout.getLayoutParams()).height = getContentHeight()
                        + (flexibleSpaceHeight - 120);
                interceptionLayout.requestLayout();

                syncScroll();
            }
        });
    }

    /**
     * The clicked position is used directly as the page index; the pager's page listener then
     * updates the header.
     */
    @Override public void onItemClick(View view, int position) {
        drawerLayout.closeDrawers();
        pager.setCurrentItem(position);
    }

    /**
     * Static, so it reads units through the static field; page count, tab labels and each page's
     * fragment all come from that list.
     */
    private static class UnitPagerAdapter extends CachedFragmentPagerAdapter {

        public UnitPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            return units.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return units.get(position).getLabel();
        }

        /**
         * Builds the page from the unit's stored file text and its asset URL.
         */
        @Override protected Fragment createItem(int position) {
            return WebViewFragment.newInstance(units.get(position).getTitle(), units.get(position).getContent());
        }
    }

    /**
     * Left empty: header motion comes from the touch interception listener rather than from these
     * scroll callbacks.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Resolves the actionBarSize attribute to pixels, or -1 when it has no value, and recycles the
     * TypedArray before returning; updateScroll uses the result to bound the background shift and
     * the overlay fade.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        int[] textSizeAttr = new int[]{R.attr.actionBarSize};
        int indexOfAttrTextSize = 0;
        TypedArray a = obtainStyledAttributes(typedValue.data, textSizeAttr);
        int actionBarSize = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();
        return actionBarSize;
    }

    /**
     * Measured height of the activity's content view, which is 0 until layout has run; that is why
     * the global layout listener reads it.
     */
    protected int getContentHeight() {
        return findViewById(android.R.id.content).getHeight();
    }

    /**
     * Down resets the fling and velocity state, the intercept check decides whether a drag moves
     * the header, moves slide the container, and release turns the measured velocity into a fling.
     */
    private TouchInterceptionFrameLayout.TouchInterceptionListener scrollInterceptionListener
            = new TouchInterceptionFrameLayout.TouchInterceptionListener() {

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
            activePointerId = ev.getPointerId(0);
            // Stopping the fling also ends animateScroll's chain of posts, since
            // computeScrollOffset then returns false.
            scroller.forceFinished(true);
            // One tracker is kept across gestures and cleared at each down.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
            startY = ViewHelper.getTranslationY(interceptionLayout);
            velocityTracker.addMovement(ev);
        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float dx, float dy) {
            // The new translation is the old one plus the drag delta, clamped to the range from
            // -(flexibleSpaceHeight - tabHeight) to 0; with 200 and 48, -140 plus a dy of -30
            // gives -170, which clamps to -152.
            int maxScrollY = flexibleSpaceHeight - tabHeight;
            float translationY = ScrollUtils.getFloat(
                    ViewHelper.getTranslationY(interceptionLayout) + dy,
                    -maxScrollY, 0);
            // A copy is offset so the original event passes on unchanged.
            MotionEvent e = MotionEvent.obtainNoHistory(ev);
            e.offsetLocation(0, translationY - startY);
            velocityTracker.addMovement(e);
            updateScroll(translationY);
        }

        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
            // The only gesture turned away here is one not yet intercepted whose horizontal move
            // passes touchSlop and exceeds its vertical move; that swipe is left to the pager.
            if (intercepting || !(touchSlop < Math.abs(diffX)) || !(Math.abs(diffY) < Math.abs(diffX))) {
                // No scrollable view on the current page means no interception.
                final Scrollable scrollable = getScrollableView();
                if (scrollable != null) {
                    int maxScrollY = flexibleSpaceHeight - tabHeight;
                    int currentScrollY = (int) ViewHelper.getTranslationY(interceptionLayout);
                    // Downward drags are taken only while the header is not fully expanded
                    // (translation below 0), upward drags only while it is not fully collapsed,
                    // and a zero vertical delta never; at translation 0 a downward drag goes to
                    // the content.
                    if ((0 < diffY) ? currentScrollY < 0 : (diffY < 0) ? (-maxScrollY < currentScrollY)
                            : false) {
                        intercepting = true;
                        return true;
                    }
                }
            }
            intercepting = false;
            return false;
        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent ev) {
            intercepting = false;
            try {
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                activePointerId = -1;
                // Any running fling is stopped before the new one starts from the current
                // translation.
                scroller.forceFinished(true);
                int currentScrollY = (int) ViewHelper.getTranslationY(interceptionLayout);
                int maxScrollY = -(flexibleSpaceHeight - tabHeight);
                // Only vertical motion, bounded between the fully collapsed value and 0.
                scroller.fling(0, currentScrollY, 0, initialVelocity, 0, 0, maxScrollY, 0);
                // The first frame runs on a later pass of this thread's message loop, after the
                // event handling returns.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        animateScroll();
                    }
                });
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }

        }
    };

    /**
     * Applies one translation to every dependent view: the container moves by it, the background
     * by half of it but no further up than getActionBarSize() minus the overlay height, and the
     * overlay fades in over the first flexibleSpaceHeight - actionBarSize pixels; with 200 and 56,
     * a translation of -72 gives alpha 0.5.
     */
    private void updateScroll(float translationY) {
        ViewHelper.setTranslationY(interceptionLayout, translationY);
        int maxBgTransitionY = getActionBarSize() - overlayView.getHeight();
        ViewHelper.setTranslationY(backgroundImage, ScrollUtils.getFloat(translationY / 2, maxBgTransitionY, 0));
        float maxAlphaTransitionY = flexibleSpaceHeight - getActionBarSize();
        ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat(-translationY / maxAlphaTransitionY, 0, 1));

        ScrollUtils.getFloat(
                (translationY + maxAlphaTransitionY - tabHeight) / maxAlphaTransitionY, 0, 0.3f);
        checkLayoutDirection();
    }

    // Steps the fling one frame at a time, clamped to the header's scroll range
    private void animateScroll() {
        // False once the fling ends or was force-finished, which stops the reposting.
        if (scroller.computeScrollOffset()) {
            float translationY = scroller.getCurrY();
            float maxTy = -(flexibleSpaceHeight - tabHeight);
            // Every current position passes; one outside the range is pulled to the nearer bound
            // before being applied.
            if ((maxTy <= translationY) && (translationY <= 0)
                    || (translationY < maxTy)
                    || (0 < translationY)
                    ) {
                if (translationY < maxTy) {
                    translationY = maxTy;
                } else if (0 < translationY) {
                    translationY = 0;
                }
                updateScroll(translationY);
                // Reposts itself, one step per message-loop pass, until the scroller finishes.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        animateScroll();
                    }
                });
            }
        }
    }

    private Scrollable getScrollableView() {
        Fragment fragment = getCurrentFragment();
        // Returns null when the current page has no cached fragment or getView() returns null;
        // the intercept check then declines.
        if (fragment == null) {
            return null;
        }

        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        // The scrollable is the page view's child with id scroll; null when it has none, which
        // also makes interception decline.
        return (Scrollable) view.findViewById(R.id.scroll);
    }

    /**
     * Reapplies the container's current translation so the background and overlay match it.
     */
    private void syncScroll() {
        float currentScrollY = ViewHelper.getTranslationY(interceptionLayout);

        updateScroll(currentScrollY);
    }

    /**
     * Reads the adapter's cache, so a current page whose fragment is not cached gives null.
     */
    private Fragment getCurrentFragment() {
        return pagerAdapter.getCachedFragment(pager.getCurrentItem());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void checkLayoutDirection() {
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.getLayoutDirection();
        }
    }

    // Orders "Unit N.M" names by unit number, then by sub-unit number
    public class UnitComparator implements Comparator {

        /**
         * Strips the literal Unit and space from the part before the first dot, so Unit 12 gives
         * 12.
         */
        private int parseUnitNumber(String[] nums) {
            return Integer.parseInt(nums[0].replace("Unit ", ""));
        }

        /**
         * A name with no dot gets sub-unit 0, so Unit 3 sorts before Unit 3.1.
         */
        private Integer parseSubUnit(String[] nums) {
            return nums.length > 1 ? Integer.parseInt(nums[1].replace("Unit ", "")) : 0;
        }

        /**
         * For Unit 2.9.html and Unit 2.10.html the unit numbers tie at 2, then 9 < 10 puts 2.9
         * first, the reverse of a plain string sort.
         */
        public int compareUnits(String a, String b) {
            String[] unitsA = a.split("\\.");
            String[] unitsB = b.split("\\.");
            int a_nr = parseUnitNumber(unitsA);
            int b_nr = parseUnitNumber(unitsB);
            if (a_nr == b_nr) {
                return parseSubUnit(unitsA).compareTo(parseSubUnit(unitsB));
            } else {
                if (a_nr > b_nr) return 1;
                return -1;
            }
        }

        @Override public int compare(Object o, Object t1) {
            return compareUnits((String) o, (String) t1);
        }
    }

}
