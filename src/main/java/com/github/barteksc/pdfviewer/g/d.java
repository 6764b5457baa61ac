package com.github.barteksc.pdfviewer.g;

import com.github.barteksc.pdfviewer.util.FitPolicy;

/**
 * This class used as Utility class for scaling size of PDF documents.
 */
public class d {

    private final com.shockwave.pdfium.a.a originalMaxWidthPageSize;
    private final com.shockwave.pdfium.a.a viewSize;
    private final com.shockwave.pdfium.a.a originalMaxHeightPageSize;
    private com.shockwave.pdfium.a.b optimalMaxWidthPageSize;
    private float widthRatio;
    private float heightRatio;
    private com.shockwave.pdfium.a.b optimalMaxHeightPageSize;

    private FitPolicy fitPolicy;

    /**
     * All sizes and ratios are computed once here, so a different fit policy or different
     * reference sizes need a new instance.
     */
    public d(FitPolicy fitPolicy, com.shockwave.pdfium.a.a originalMaxWidthPageSize, com.shockwave.pdfium.a.a originalMaxHeightPageSize, com.shockwave.pdfium.a.a viewSize) {
        this.fitPolicy = fitPolicy;
        this.originalMaxWidthPageSize = originalMaxWidthPageSize;
        this.originalMaxHeightPageSize = originalMaxHeightPageSize;
        this.viewSize = viewSize;
        calculateMaxPages();
    }

    /**
     * Size which fits the given width, keeping the aspect ratio.
     */
    private com.shockwave.pdfium.a.b fitWidth(com.shockwave.pdfium.a.a origin, float width) {
        // ratio is width over height; a 600x800 origin at width 300 gives 0.75, so the height is
        // floor(300 / 0.75) = 400.
        float ratio = (float) origin.a() / origin.b();
        float height = (float) Math.floor(width / ratio);
        return new com.shockwave.pdfium.a.b(width, height);
    }

    /**
     * Size which fits the given width, shrunk to the given height if it is taller.
     */
    private com.shockwave.pdfium.a.b fitBoth(com.shockwave.pdfium.a.a origin, float widthSize, float heightSize) {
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
    private com.shockwave.pdfium.a.b fitHeight(com.shockwave.pdfium.a.a origin, float height) {
        // Here ratio is height over width, so the division yields a width; 600x800 at height 400
        // gives width 300.
        float ratio = origin.b() / (float) origin.a();
        float width = (float) Math.floor(height / ratio);
        return new com.shockwave.pdfium.a.b(width, height);
    }

    /**
     * Calculates the sizes and scale ratios for the current fit policy.
     */
    private void calculateMaxPages() {
        // Policies other than HEIGHT and BOTH take the default width path. HEIGHT sets only
        // heightRatio, the default sets only widthRatio, and BOTH sets both; a(original) reads only
        // what its own branch set, so the other ratio stays 0 and is never read.
        switch (fitPolicy) {
            case HEIGHT:
                optimalMaxHeightPageSize = fitHeight(originalMaxHeightPageSize, viewSize.b());
                heightRatio = optimalMaxHeightPageSize.b() / originalMaxHeightPageSize.b();
                optimalMaxWidthPageSize = fitHeight(originalMaxWidthPageSize, originalMaxWidthPageSize.b() * heightRatio);
                break;
            case BOTH: {
                // widthRatio is the factor that fits originalMaxWidthPageSize inside viewSize;
                // originalMaxHeightPageSize is scaled by the same factor and then capped to
                // viewSize's height.
                float widthRatio = fitBoth(originalMaxWidthPageSize, viewSize.a(), viewSize.b()).a() / originalMaxWidthPageSize.a();
                optimalMaxHeightPageSize = fitBoth(originalMaxHeightPageSize, originalMaxHeightPageSize.a() * widthRatio, viewSize.b());
                heightRatio = optimalMaxHeightPageSize.b() / originalMaxHeightPageSize.b();
                optimalMaxWidthPageSize = fitBoth(originalMaxWidthPageSize, viewSize.a(), originalMaxWidthPageSize.b() * heightRatio);
                this.widthRatio = optimalMaxWidthPageSize.a() / originalMaxWidthPageSize.a();
                break;
            }
            default:
                optimalMaxWidthPageSize = fitWidth(originalMaxWidthPageSize, viewSize.a());
                widthRatio = optimalMaxWidthPageSize.a() / originalMaxWidthPageSize.a();
                optimalMaxHeightPageSize = fitWidth(originalMaxHeightPageSize, originalMaxHeightPageSize.a() * widthRatio);
        }
    }

    public com.shockwave.pdfium.a.b a() {
        return optimalMaxWidthPageSize;
    }

    public com.shockwave.pdfium.a.b a(com.shockwave.pdfium.a.a original) {
        // Zero or negative dimensions yield 0x0, which also keeps a zero height out of the ratio
        // division.
        if (original.a() <= 0 || original.b() <= 0) {
            return new com.shockwave.pdfium.a.b(0, 0);
        }

        switch (fitPolicy) {
            case HEIGHT:
                return fitHeight(original, original.b() * heightRatio);
            case BOTH:
                return fitBoth(
                        original,
                        original.a() * widthRatio,
                        original.b() * heightRatio);
            default:
                return fitWidth(original, original.a() * widthRatio);
        }
    }

    public com.shockwave.pdfium.a.b b() {
        return optimalMaxHeightPageSize;
    }
}
