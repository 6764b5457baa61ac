/*
 * Stand-in for PDFium's scaled page size (see PdfiumCore): the app's own float pair under the name
 * the PDF viewer uses.
 */
package com.shockwave.pdfium.util;

public class SizeF extends com.shockwave.pdfium.a.b {

    public SizeF(float width, float height) {
        super(width, height);
    }

    public float getWidth() {
        return a();
    }

    public float getHeight() {
        return b();
    }
}
