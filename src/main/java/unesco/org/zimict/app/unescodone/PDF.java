/*
 * Shows a PDF fetched from the address passed in the intent extra named file: onCreate shows the
 * progress bar and starts DownloadTask, whose background step opens a URL stream and whose
 * main-thread step hands that stream to PDFView or shows a failure toast.
 */
package unesco.org.zimict.app.unescodone;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.InputStream;
import java.net.URL;

public class PDF extends AppCompatActivity {
    PDFView pdfView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // The address comes from the launching intent's extra named file and is used as-is as a
        // URL.
        final String file = getIntent().getExtras().getString("file");
        Log.v("Getting", file);
        progressBar.setVisibility(View.VISIBLE);
        new DownloadTask().execute(new String[]{file});
    }

    /**
     * Raw AsyncTask: doInBackground opens the stream off the main thread, and onPostExecute
     * receives it on the main thread.
     */
    class DownloadTask extends AsyncTask {
        private Exception error;
        private InputStream inputStream;

        /**
         * Any failure while opening is stored in error and turns into a null result.
         */
        protected InputStream downloadStream(String... urls) {
            try {
                inputStream = new URL(urls[0]).openStream();
                Log.v("DW", "download is");
                return inputStream;
            } catch (Exception e) {
                this.error = e;
                e.printStackTrace();
                Log.v("DW", "download e");
            }
            return null;
        }

        /**
         * Null means opening failed: the spinner is hidden and a failure toast is shown instead of
         * loading.
         */
        protected void showPdf(InputStream inputStream) {
            Log.v("DW", "download done");
            if (inputStream == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PDF.this, R.string.pdf_download_failed, Toast.LENGTH_LONG).show();
                return;
            }
            // Load and page errors are only printed.
            pdfView.fromStream(inputStream)
                    .onError(new OnErrorListener() {

                        @Override public void onError(Throwable t) {
                            t.printStackTrace();
                        }
                    })
                    .onPageError(new OnPageErrorListener() {

                        @Override public void onPageError(int page, Throwable t) {
                            t.printStackTrace();
                        }
                    })
                    .load();
            // Hidden as soon as load() has been called.
            progressBar.setVisibility(View.GONE);
        }

        /**
         * execute received a String[], which Java passes as the varargs array itself, so the cast
         * holds and urls[0] is the address.
         */
        @Override protected Object doInBackground(Object[] params) {
            return downloadStream((String[]) params);
        }

        @Override protected void onPostExecute(Object result) {
            showPdf((InputStream) result);
        }
    }
}
