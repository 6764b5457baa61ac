/*
 * Draws the tab underline for a row of tab views: a thick bar under the selected tab and a thin
 * border along the whole bottom. A pager feeds setScrollPosition with the current tab and how far
 * it has scrolled toward the next one. onDraw then slides and color-blends the bar between the two
 * tabs. Bar colors come from a custom TabColorizer if one is set, or else from a built-in one that
 * cycles through a color array.
 */
package unesco.org.zimict.app.unescodone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Class used to provide the line on the selected sliding tab for the selected position
 */
class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;

    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;

    /**
     * Pixel height of the bottom border, derived from dips times screen density; with the zero dip
     * default the rectangle has no height and draws nothing.
     */
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final DefaultTabColorizer defaultTabColorizer;
    private final int bottomBorderColor;
    /**
     * Overrides defaultTabColorizer while non-null; setSelectedIndicatorColors clears it.
     */
    private SlidingTabLayout.TabColorizer customTabColorizer;
    /**
     * Index of the tab the pager is on, and the fraction (0 to 1) scrolled toward the next tab.
     */
    private int selectedPosition;
    private float positionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // The border uses the theme's foreground color with a low fixed alpha, so it follows light
        // or dark themes.
        bottomBorderColor = modifyAlpha(outValue.data, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
        defaultTabColorizer = new DefaultTabColorizer();
        // Gives the default colorizer a single color, so every tab uses it until
        // setSelectedIndicatorColors is called.
        defaultTabColorizer.setIndicatorColors(0xFF33B5E5);
        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);
        // Density converts dips to pixels, e.g. 3 dips at density 2.0 gives a bar 6 pixels high.
        selectedIndicatorThickness = (int) (DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    private static int modifyAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Weights color1 by ratio and color2 by the rest, e.g. ratio 0.25 takes a quarter of color1
     * and three quarters of color2; the result is fully opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Each call redraws the strip, so it can be called on every scroll frame.
     */
    void setScrollPosition(int position, float positionOffset) {
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // A custom colorizer takes precedence over the default one.
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
            // Thick colored underline below the current selection
            if (childCount > 0) {
                // selectedPosition must be a valid child index here, or getChildAt returns null.
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = tabColorizer.getIndicatorColor(selectedPosition);
                // Blending and sliding only happen mid-scroll and when a next tab exists; the last
                // tab always draws its own bounds.
                if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                    int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                    if (color != nextColor) {
                        // nextColor is weighted by the offset, so the bar shifts toward the next
                        // tab's color as the scroll proceeds.
                        color = blendColors(nextColor, color, positionOffset);
                    }
                    // Draw the selection partway between the tabs
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // Both edges move linearly toward the next tab, e.g. left 0, next left 200 and
                    // offset 0.25 give left 50.
                    left = (int) (positionOffset * nextTitle.getLeft() +
                            (1.0f - positionOffset) * left);
                    right = (int) (positionOffset * nextTitle.getRight() +
                            (1.0f - positionOffset) * right);
                }
                selectedIndicatorPaint.setColor(color);
                // The bar fills the bottom selectedIndicatorThickness pixels of the strip, from
                // left to right.
                canvas.drawRect(left, height - selectedIndicatorThickness, right,
                        height, selectedIndicatorPaint);
            }

            // Thin underline along the entire bottom edge
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Colors repeat by position, e.g. with three colors tab 4 uses the second.
     */
    private static class DefaultTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // colors must be set and non-empty before drawing, since the modulo divides by its
            // length.
            return colors[position % colors.length];
        }

        void setIndicatorColors(int... colors) {
            this.colors = colors;
        }
    }
}
