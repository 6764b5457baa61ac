/*
 * Stand-in for PDFium, a native renderer whose libraries load only on Android devices. It reads
 * and draws the document for real by handing on to PDFBox. Only the members that the PDF viewer's
 * load-and-show path and the app call.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class PdfiumCore {

    /**
     * This ignores the context and loads no native library, whereas the library's constructor
     * reads the screen density from the context.
     */
    public PdfiumCore(Context context) {
    }

    /**
     * Throws IOException when the bytes are no PDF that can be opened with the password.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(Loader.loadPDF(data, password == null ? "" : password));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /**
     * The page's media box, in points.
     */
    public Size getPageSize(PdfDocument doc, int index) {
        PDRectangle box = doc.document.getPage(index).getMediaBox();
        return new Size((int) box.getWidth(), (int) box.getHeight());
    }

    /**
     * This returns the index itself as the page handle, where the library returns a native page
     * pointer.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    /**
     * Draws the page, scaled to drawSizeX by drawSizeY and moved by startX, startY, into the
     * bitmap on a white ground; a page that can't be drawn leaves the bitmap white.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // renderAnnot is ignored here, whereas the library passes it on so that annotations are
        // drawn when it is true.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page area with the background colour before it draws.
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, width, height);
        PDRectangle box = doc.document.getPage(pageIndex).getMediaBox();
        graphics.translate(startX, startY);
        graphics.scale(drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
        try {
            new PDFRenderer(doc.document).renderPageToGraphics(pageIndex, graphics);
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.dispose();
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    /**
     * This stand-in reads no links.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
