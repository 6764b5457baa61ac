/*
 * Checks d for each FitPolicy, with the 600-by-800 portrait page given as both page arguments and
 * a different view size per test. The b pairs it returns are compared by equals.
 */
package com.github.barteksc.pdfviewer.g;

import static org.junit.Assert.assertEquals;

import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.a.a;
import com.shockwave.pdfium.a.b;

import org.junit.Test;

/**
 * The page size calculator, for each fit policy, against the figures in its comments.
 */
public class dTest {

    private static final a PORTRAIT = new a(600, 800);
    private static final a LANDSCAPE = new a(800, 600);

    @Test
    public void widthFitsPagesToTheViewWidth() {
        // For WIDTH with a 300-wide view, 600 by 800 scales by 300/600 to 300 by 400, and the
        // view's 1000 height does not limit it.
        d calculator = new d(FitPolicy.WIDTH, PORTRAIT, PORTRAIT, new a(300, 1000));
        assertEquals(new b(300, 400), calculator.a());
        assertEquals(new b(300, 400), calculator.a(PORTRAIT));
        // A page without height gets no size.
        assertEquals(new b(0, 0), calculator.a(new a(0, 800)));
    }

    @Test
    public void heightFitsPagesToTheViewHeight() {
        // For HEIGHT with a 400-high view, the scale is 400/800, which gives 300 by 400.
        d calculator = new d(FitPolicy.HEIGHT, PORTRAIT, PORTRAIT, new a(1000, 400));
        assertEquals(new b(300, 400), calculator.b());
        assertEquals(new b(300, 400), calculator.a(PORTRAIT));
    }

    @Test
    public void bothFitsPagesInsideTheView() {
        // Both expected sizes are a quarter of their page, 150 by 200 and 200 by 150. A quarter is
        // the factor at which the constructor's 600-by-800 page fits 300 by 200, since 200/800 is
        // smaller than 300/600.
        d calculator = new d(FitPolicy.BOTH, PORTRAIT, PORTRAIT, new a(300, 200));
        assertEquals(new b(150, 200), calculator.a(PORTRAIT));
        assertEquals(new b(200, 150), calculator.a(LANDSCAPE));
    }
}
