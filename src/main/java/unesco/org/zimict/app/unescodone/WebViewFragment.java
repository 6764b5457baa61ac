/*
 * Shows a web page from its fragment arguments in a scroll-observing WebView and sends every link
 * the user follows out of the WebView. newInstance stores the arguments; onCreateView loads the
 * "url" one and wires scrolling to the host activity. The WebViewClient rebuilds each clicked link
 * against MainActivity.baseUrl and opens it by file type. PDFs go to the app's PDF activity, mp4
 * files go to a video viewer, and everything else goes to a generic view intent.
 */
package unesco.org.zimict.app.unescodone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

public class WebViewFragment extends BaseFragment {

    /**
     * Arguments go in a Bundle so they survive the fragment being recreated.
     */
    public static WebViewFragment newInstance(String text, String url) {
        WebViewFragment f = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("html", text);
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        ObservableWebView w = (ObservableWebView) v.findViewById(R.id.scroll);
        // getArguments is non-null only when the fragment is built through newInstance.
        w.loadUrl(getArguments().getString("url"));
        final Activity activity = getActivity();
        // Gives the WebView the activity's container view so that container can take over touch
        // scrolling.
        w.setTouchInterceptionViewGroup((ViewGroup) activity.findViewById(R.id.container));
        // The activity gets scroll events only if it implements the callbacks interface.
        if (activity instanceof ObservableScrollViewCallbacks) {
            w.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
        }
        w.setWebViewClient(new WebViewClient(){
            /*
            * this is for internal unit navigation and links to external URL and files
            */
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                // Removes the bundled units asset prefix, so a link ending in
                // units/unit2/notes.pdf leaves "unit2/notes.pdf" to join onto baseUrl.
                String path = url.replace("file:///android_asset/units/","");
                Log.v("DW", MainActivity.baseUrl+path);
                // Matches ".pdf" anywhere in the path, not only as the extension; the same holds
                // for ".mp4".
                if (path.contains(".pdf")) {
                    try {
                        // The PDF activity receives the full location in the "file" extra.
                        Intent i = new Intent(WebViewFragment.this.getActivity(), PDF.class);
                        Bundle extras = new Bundle();
                        extras.putString("file", MainActivity.baseUrl+path);
                        i.putExtras(extras);
                        WebViewFragment.this.startActivity(i);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else if (path.contains(".mp4")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Setting the mp4 MIME type lets video players claim the intent.
                    i.setDataAndType(Uri.parse(MainActivity.baseUrl + path), "video/mp4");
                    WebViewFragment.this.startActivity(i);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.baseUrl + path));
                    WebViewFragment.this.startActivity(i);
                }
                // Returning true stops the WebView from loading any link itself, so the page stays
                // put.
                return true;
            }
        });
        return v;
    }
}
