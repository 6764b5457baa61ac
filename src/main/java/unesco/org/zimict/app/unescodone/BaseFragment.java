package unesco.org.zimict.app.unescodone;

import android.support.v4.app.h;

/**
 * Abstract base that WebViewFragment extends; it adds only a public no-argument constructor.
 */
public abstract class BaseFragment extends h {
    public BaseFragment() {
    }
}
