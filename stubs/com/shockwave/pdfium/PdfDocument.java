/*
 * Stand-in for PDFium's document handle: PDFium is a native renderer that loads only on Android
 * devices, so this one holds a document read by PDFBox. See PdfiumCore.
 */
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {

    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }

    /**
     * A link on a page; this stand-in finds none.
     */
    public static class Link {
    }
}
