/*
 * Builds b on an in-memory stream of PDFTest's two-page PDF and checks, through PdfiumCore, what
 * a(null, core, null) returns. The result must have two pages, and page index 1 must measure 300
 * by 400. Text that is no PDF must raise IOException.
 */
package com.github.barteksc.pdfviewer.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import unesco.org.zimict.app.unescodone.PDFTest;

/**
 * The stream document source opens what it reads through PdfiumCore.
 */
public class bTest {

    private final PdfiumCore core = new PdfiumCore(null);

    @Test
    public void opensThePdfInTheStream() throws Exception {
        PdfDocument document = new b(new ByteArrayInputStream(PDFTest.twoPagePdf())).a(null, core, null);
        assertEquals(2, core.getPageCount(document));
        // Index 1 is the second page, the 300-by-400 one; index 0 is A4.
        assertEquals(300, core.getPageSize(document, 1).getWidth());
        assertEquals(400, core.getPageSize(document, 1).getHeight());
    }

    @Test
    public void streamThatIsNoPdfFailsToOpen() {
        b source = new b(new ByteArrayInputStream("not a pdf".getBytes()));
        assertThrows(IOException.class, () -> source.a(null, core, null));
    }
}
