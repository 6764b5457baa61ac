/*
 * Empty abstract base type shared by this app's fragments.
 */
package unesco.org.zimict.app.unescodone;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
    }
}
