/*
 * Runs the PDF activity against a local HTTP server that serves a generated two-page PDF at one
 * path and a 404 everywhere else. Each test starts the activity with the server URL in the "file"
 * extra, then waits with MainActivityTest.await for the background download. A served file must
 * end with two pages shown and the progress bar gone. A missing file must end with a toast, the
 * bar gone, no pages, and the screen still open.
 */
package unesco.org.zimict.app.unescodone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PDFTest {

    private HttpServer server;

    /** A PDF of two pages, A4 and 300 by 400 points. */
    public static byte[] twoPagePdf() throws IOException {
        // try-with-resources closes the document after saving; the bytes have already been copied
        // out by then.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A4));
            // bTest reads this second page's size back as 300 by 400.
            document.addPage(new PDPage(new PDRectangle(300, 400)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    @Before
    public void startServer() throws IOException {
        byte[] pdf = twoPagePdf();
        // Port 0 lets the system pick a free port, which open reads back through getAddress. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/course/handout.pdf");
            // A length of -1 sends headers with no body; a found file is sent with its exact
            // length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? pdf.length : -1);
            // Closing the body stream ends the exchange, for a 404 as well.
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(pdf);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private PDF open(String path) {
        Intent intent = new Intent().putExtra("file",
                "http://127.0.0.1:" + server.getAddress().getPort() + path);
        // setup runs the whole start-up lifecycle, so the download has already begun when the
        // activity is returned.
        return Robolectric.buildActivity(PDF.class, intent).setup().get();
    }

    @Test
    public void downloadedPdfIsShownWithAllPages() throws Exception {
        PDF activity = open("/course/handout.pdf");
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        MainActivityTest.await(() -> pdfView.getPageCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void failedDownloadShowsAMessageAndScreenStays() throws Exception {
        PDF activity = open("/course/missing.pdf");
        // ShadowToast records every toast shown, so this waits for the failure message from the
        // background download.
        MainActivityTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.pdf_download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        assertFalse(activity.isFinishing());
        assertEquals(0, ((PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
    }
}
