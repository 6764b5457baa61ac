/*
 * Drives MainActivity under Robolectric: each test builds the activity, runs its queued
 * main-looper work, then checks the pages, tabs, drawer, header drag and link handling. The
 * helpers advance time in different ways. idle runs what is already due, settle steps 16 ms frames
 * while drawing so that scrolls and slides finish, runFrames runs one task per frame for a fling
 * that reposts itself, and touch replays a gesture with consistent event times. await and
 * shownResource are static so that PDFTest and WelcomeScreenTest can reuse them for background
 * loads.
 */
package unesco.org.zimict.app.unescodone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // setup runs the activity through create, start, resume and visible, so its views are
        // attached before any lookup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
        idle();
    }

    private static void idle() {
        // This runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a second of frames, drawing the window so that scrolls and slides animate. */
    private void settle() {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out with a non-zero size, because createBitmap rejects a
        // zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms give 960 ms of looper time, with a draw after each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Idles the main looper until the condition holds, while background loads finish. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Background threads run in real time, so the loop sleeps 25 ms between idles, up to 200
        // rounds or about five seconds, before the final assert fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private CachedFragmentPagerAdapter adapter() {
        return (CachedFragmentPagerAdapter) pager.getAdapter();
    }

    private String loadedUrl(int position) {
        // Jumping without animation lets the page be created by a single idle.
        pager.setCurrentItem(position, false);
        idle();
        Fragment page = adapter().getCachedFragment(position);
        assertTrue(page instanceof WebViewFragment);
        WebView webView = page.getView().findViewById(R.id.scroll);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Waits for Glide to show a picture in the view, and returns the resource it was asked for. */
    static Object shownResource(ImageView view) throws Exception {
        await(() -> view.getDrawable() != null);
        // The view's tag holds the request, and the picture's source is read from its private
        // field model by reflection. If that class has no such field, getDeclaredField throws
        // NoSuchFieldException.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** The fling reposts itself at once: let time pass between its steps, as a device does. */
    private static void runFrames(int count) {
        for (int i = 0; i < count; i++) {
            // SystemClock.sleep moves Robolectric's clock by 16 ms, and runOneTask then runs just
            // one queued task, so each fling step sees a frame's time pass.
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * This is the uptime of the gesture's ACTION_DOWN and is reused by every later event, so each
     * gesture must begin with a down.
     */
    private long downTime;

    /** Sends a touch at window point (x, y), t milliseconds into the gesture. */
    private void touch(int action, float x, float y, long t) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // The clock is moved on to the event's time but never back; for example, with a down at
        // 1000, t 200 and the clock at 1100, the looper idles 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, downTime + t - SystemClock.uptimeMillis())));
        MotionEvent event = MotionEvent.obtain(downTime, downTime + t, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pagesRunFromIntroThroughUnitsInNumberOrderToGuide() {
        // The 16 pages are the introduction, fourteen units and the guide.
        assertEquals(16, adapter().getCount());
        assertEquals("Introduction", adapter().getPageTitle(0));
        for (int unit = 1; unit <= 14; unit++) {
            assertEquals("Unit " + unit + ".1", adapter().getPageTitle(unit));
        }
        assertEquals("Accessibility Guide", adapter().getPageTitle(15));

        assertEquals("file:///android_asset/intro.html", loadedUrl(0));
        // The unit file name keeps its space unescaped in the URL.
        assertEquals("file:///android_asset/units/Unit 10.1.html", loadedUrl(10));
        assertEquals("file:///android_asset/guide/guide.html", loadedUrl(15));
    }

    @Test
    public void unitsSortByUnitThenSubUnitNumber() {
        String[] names = {"Unit 2.10.html", "Unit 10.1.html", "Unit 2.9.html", "Unit 9.1.html"};
        // UnitComparator is an inner class, so it is created through an activity instance.
        Arrays.sort(names, activity.new UnitComparator());
        // The expected order is numeric: plain string order would put Unit 10 before Unit 2 and
        // 2.10 before 2.9.
        assertArrayEquals(new String[]{"Unit 2.9.html", "Unit 2.10.html", "Unit 9.1.html", "Unit 10.1.html"}, names);
    }

    @Test
    public void selectingAPageSetsItsTitleAndHeaderPicture() throws Exception {
        pager.setCurrentItem(3);
        idle();
        assertEquals("Educational Internet", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.edu, shownResource(activity.findViewById(R.id.image)));
    }

    @Test
    public void tabsCarryUnitLabelsAndFollowThePager() throws Exception {
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // The layout's first child is the tab strip, the one view its constructor adds.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(16, strip.getChildCount());
        for (int i = 0; i < 16; i++) {
            // Each tab view is itself the TextView, so the custom tab layout's root carries the
            // label.
            assertEquals(adapter().getPageTitle(i), ((TextView) strip.getChildAt(i)).getText().toString());
        }

        strip.getChildAt(5).performClick();
        // The click selects the page with an animated slide, so frames must run before the current
        // item is checked.
        settle();
        assertEquals(5, pager.getCurrentItem());

        // These reflection reads depend on the private field names of SlidingTabStrip, and
        // renaming either field breaks this test.
        Field selected = SlidingTabStrip.class.getDeclaredField("selectedPosition");
        selected.setAccessible(true);
        assertEquals(5, selected.getInt(strip));
        Field colorizer = SlidingTabStrip.class.getDeclaredField("defaultTabColorizer");
        colorizer.setAccessible(true);
        assertEquals(activity.getResources().getColor(R.color.accent),
                ((SlidingTabLayout.TabColorizer) colorizer.get(strip)).getIndicatorColor(5));
        // A jump without animation happens while the pager is idle, which exercises the idle
        // branch of onPageSelected.
        pager.setCurrentItem(7, false);
        idle();
        assertEquals(7, selected.getInt(strip));
    }

    @Test
    public void drawerRowsShowUnitsAndOpenTheirPage() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu_button).performClick();
        // Frames are drawn so the drawer's open slide completes before isDrawerOpen is asserted.
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView menu = activity.findViewById(R.id.menulist);
        assertEquals(16, menu.getAdapter().getItemCount());
        // The holder exists only for a row that is laid out, which the open drawer ensures for
        // position 2; an off-screen row would give null.
        View row = menu.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Basic Maintenance and Troubleshooting",
                ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
        assertEquals("Unit 2.1:", ((TextView) row.findViewById(R.id.unit_number)).getText().toString());
        assertEquals(R.drawable.maintenance, shownResource(row.findViewById(R.id.bgmenu)));

        row.performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void recreatingRestoresTheCachedPages() {
        pager.setCurrentItem(1);
        idle();
        // recreate destroys the activity and builds a new one from its saved state. With page 1
        // current and the pager's default limit of one page on each side, pages 0 to 2 are the
        // ones that existed.
        controller.recreate();
        idle();
        MainActivity recreated = controller.get();
        ViewPager newPager = recreated.findViewById(R.id.pager);
        CachedFragmentPagerAdapter newAdapter = (CachedFragmentPagerAdapter) newPager.getAdapter();
        for (int position = 0; position <= 2; position++) {
            Fragment restored = newAdapter.getCachedFragment(position);
            assertTrue(restored instanceof WebViewFragment);
        }
    }

    @Test
    public void verticalDragMovesTheHeaderWithinItsRangeAndFlingsToAnEnd() {
        View container = activity.findViewById(R.id.container);
        View picture = activity.findViewById(R.id.image);
        View overlay = activity.findViewById(R.id.overlay);
        int flexibleSpace = activity.getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        // maxScroll is how far up the header may move: the image height less the tab height, which
        // stays visible.
        int maxScroll = flexibleSpace - activity.getResources().getDimensionPixelSize(R.dimen.tab_height);

        touch(MotionEvent.ACTION_DOWN, 100, 400, 0);
        touch(MotionEvent.ACTION_MOVE, 100, 390, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 380, 200);
        // The first two moves use up the touch slop, so the offset is read only after dragging has
        // begun, and the next move is compared with it exactly.
        float moved = container.getTranslationY();
        touch(MotionEvent.ACTION_MOVE, 100, 320, 300);
        assertEquals(moved - 60, container.getTranslationY(), 0.5f);
        // The picture moves at half the container's rate, which gives the parallax.
        assertEquals(container.getTranslationY() / 2, picture.getTranslationY(), 0.5f);
        float fadeRange = flexibleSpace - activity.getSupportActionBar().getHeight();
        // The overlay's alpha is the scrolled fraction of the fade range; for example, 100 pixels
        // scrolled out of a 400-pixel range gives 0.25.
        assertEquals(-container.getTranslationY() / fadeRange, overlay.getAlpha(), 0.01f);
        // The y coordinate of 0 overshoots the range, and the translation is clamped at
        // -maxScroll.
        touch(MotionEvent.ACTION_MOVE, 100, 0, 400);
        assertEquals(-maxScroll, container.getTranslationY(), 0.5f);
        touch(MotionEvent.ACTION_UP, 100, 0, 500);

        touch(MotionEvent.ACTION_DOWN, 100, 200, 0);
        for (int step = 1; step <= 4; step++) {
            // Moving down 15 pixels every 10 ms, starting from the top end, is fast enough to
            // fling after release.
            touch(MotionEvent.ACTION_MOVE, 100, 200 + 15 * step, 10 * step);
        }
        touch(MotionEvent.ACTION_UP, 100, 260, 50);
        float released = container.getTranslationY();
        // The 60 pixels dragged leave the header only partly opened, somewhere between the top end
        // and 60 pixels below it.
        assertTrue(released > -maxScroll && released < -maxScroll + 60);
        runFrames(200);
        // The fling carries the header all the way down, to a translation of 0.
        assertEquals(0f, container.getTranslationY(), 1f);
    }

    @Test
    public void horizontalSwipeIsLeftToThePager() {
        View container = activity.findViewById(R.id.container);
        touch(MotionEvent.ACTION_DOWN, 300, 400, 0);
        for (int step = 1; step <= 6; step++) {
            // Each step moves 40 pixels left but only 5 up, so the gesture counts as horizontal,
            // and the container must not move at all.
            touch(MotionEvent.ACTION_MOVE, 300 - 40 * step, 400 - 5 * step, 20 * step);
        }
        assertEquals(0f, container.getTranslationY(), 0f);
        touch(MotionEvent.ACTION_UP, 60, 370, 140);
    }

    @Test
    public void unitLinksOpenPdfScreenVideoViewerOrBrowser() {
        pager.setCurrentItem(1, false);
        idle();
        WebView webView = adapter().getCachedFragment(1).getView().findViewById(R.id.scroll);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String units = "file:///android_asset/units/";

        // Returning true means the WebView does not load the link. getNextStartedActivity takes
        // the oldest started intent, so each check reads the intent from the call just before it.
        assertTrue(client.shouldOverrideUrlLoading(webView, units + "docs/hardware.pdf"));
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDF.class.getName(), pdf.getComponent().getClassName());
        // The extra holds baseUrl plus the path relative to the units folder.
        assertEquals(MainActivity.baseUrl + "docs/hardware.pdf", pdf.getStringExtra("file"));

        assertTrue(client.shouldOverrideUrlLoading(webView, units + "videos/hardware.mp4"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        assertEquals(MainActivity.baseUrl + "videos/hardware.mp4", video.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, units + "links/hardware.html"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(MainActivity.baseUrl + "links/hardware.html", page.getDataString());

        // The page's last load is still the unit, so none of the three links was loaded in the
        // WebView.
        assertEquals("file:///android_asset/units/Unit 1.1.html", shadowOf(webView).getLastLoadedUrl());
    }
}
