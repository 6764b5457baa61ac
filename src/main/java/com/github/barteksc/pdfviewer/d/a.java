package com.github.barteksc.pdfviewer.d;

import android.graphics.RectF;

import com.shockwave.pdfium.PdfDocument;

/**
 * Holds four floats, a RectF and a PdfDocument.Link, all set once in the constructor; only the
 * link can be read back, through a().
 */
public class a {
    private float a;
    private float b;

    private float c;
    private float d;

    private RectF e;

    private PdfDocument.Link link;

    public a(float a, float b, float c, float d, RectF e, PdfDocument.Link link) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.link = link;
    }

    public PdfDocument.Link a() {
        return link;
    }
}
