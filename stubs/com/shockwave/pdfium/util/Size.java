/*
 * Stand-in for PDFium's page size (see PdfiumCore): the app's own int pair under the name the
 * PDF viewer uses.
 */
package com.shockwave.pdfium.util;

public class Size extends com.shockwave.pdfium.a.a {

    public Size(int width, int height) {
        super(width, height);
    }

    public int getWidth() {
        return a();
    }

    public int getHeight() {
        return b();
    }
}
