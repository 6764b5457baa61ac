package com.github.barteksc.pdfviewer.g;

import com.github.barteksc.pdfviewer.util.FitPolicy;

/**
 * This class used as Utility class for scaling size of PDF documents.
 */
public class d {

    private final com.shockwave.pdfium.a.a b_3;
    private final com.shockwave.pdfium.a.a d_3;
    private final com.shockwave.pdfium.a.a c;
    private com.shockwave.pdfium.a.b e;
    private float g;
    private float h;
    private com.shockwave.pdfium.a.b f;

    private FitPolicy a;

    /**
     * All sizes and ratios are computed once here, so a different fit policy or different
     * reference sizes need a new instance.
     */
    public d(FitPolicy a, com.shockwave.pdfium.a.a b_3, com.shockwave.pdfium.a.a c, com.shockwave.pdfium.a.a d_3) {
        this.a = a;
        this.b_3 = b_3;
        this.c = c;
        this.d_3 = d_3;
        c();
    }

    /**
     * Size which fits the given width, keeping the aspect ratio.
     */
    private com.shockwave.pdfium.a.b a(com.shockwave.pdfium.a.a origin, float width) {
        // ratio is width over height; a 600x800 origin at width 300 gives 0.75, so the height is
        // floor(300 / 0.75) = 400.
        float ratio = (float) origin.a() / origin.b();
        float height = (float) Math.floor(width / ratio);
        return new com.shockwave.pdfium.a.b(width, height);
    }

    /**
     * Size which fits the given width, shrunk to the given height if it is taller.
     */
    private com.shockwave.pdfium.a.b a(com.shockwave.pdfium.a.a origin, float widthSize, float heightSize) {
        float ratio = (float) origin.a() / origin.b();
        float height = (float) Math.floor(widthSize / ratio);
        float width = widthSize;

        // Only when the width-fitted height overflows is the height pinned and the width
        // recomputed; 800x600 into 400x200 gives 400x300 first, then 200 high and floor(200 *
        // 1.333) = 266 wide.
        if (height > heightSize) {
            height = heightSize;
            width = (float) Math.floor(heightSize * ratio);
        }

        return new com.shockwave.pdfium.a.b(width, height);
    }

    /**
     * Size which fits the given height, keeping the aspect ratio.
     */
    private com.shockwave.pdfium.a.b b(com.shockwave.pdfium.a.a origin, float height) {
        // Here ratio is height over width, so the division yields a width; 600x800 at height 400
        // gives width 300.
        float ratio = origin.b() / (float) origin.a();
        float width = (float) Math.floor(height / ratio);
        return new com.shockwave.pdfium.a.b(width, height);
    }

    /**
     * Calculates the sizes and scale ratios for the current fit policy.
     */
    private void c() {
        // Policies other than HEIGHT and BOTH take the default width path. HEIGHT sets only h, the
        // default sets only g, and BOTH sets both; a(original) reads only what its own branch set,
        // so the other ratio stays 0 and is never read.
        switch (a) {
            case HEIGHT:
                f = b(c, d_3.b());
                h = f.b() / c.b();
                e = b(b_3, b_3.b() * h);
                break;
            case BOTH: {
                // widthRatio is the factor that fits b_3 inside d_3; c is scaled by the same
                // factor and then capped to d_3's height.
                float widthRatio = a(b_3, d_3.a(), d_3.b()).a() / b_3.a();
                f = a(c, c.a() * widthRatio, d_3.b());
                h = f.b() / c.b();
                e = a(b_3, d_3.a(), b_3.b() * h);
                g = e.a() / b_3.a();
                break;
            }
            default:
                e = a(b_3, d_3.a());
                g = e.a() / b_3.a();
                f = a(c, c.a() * g);
        }
    }

    public com.shockwave.pdfium.a.b a() {
        return e;
    }

    public com.shockwave.pdfium.a.b a(com.shockwave.pdfium.a.a original) {
        // Zero or negative dimensions yield 0x0, which also keeps a zero height out of the ratio
        // division.
        if (original.a() <= 0 || original.b() <= 0) {
            return new com.shockwave.pdfium.a.b(0, 0);
        }

        switch (a) {
            case HEIGHT:
                return b(original, original.b() * h);
            case BOTH:
                return a(
                        original,
                        original.a() * g,
                        original.b() * h);
            default:
                return a(original, original.a() * g);
        }
    }

    public com.shockwave.pdfium.a.b b() {
        return f;
    }
}
