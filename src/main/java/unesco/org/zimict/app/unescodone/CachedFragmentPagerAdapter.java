/*
 * Keeps a position-keyed cache of the fragments a state-saving pager has created, so callers can
 * reach a live page through getCachedFragment. getItem fills the cache through the subclass's
 * createItem, and destroyItem empties it. saveState and restoreState carry the cache across
 * recreation by nesting the superclass state inside a Bundle. The cached fragments are saved and
 * restored through the same FragmentManager.
 */
package unesco.org.zimict.app.unescodone;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps its created fragments cached by position
 */
public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Holds only pages between getItem and destroyItem, or pages rebuilt by restoreState; any
     * other position is absent.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Save the state of the current fragments
     */
    @Override
    public Parcelable saveState() {
        // The superclass state is nested under "superState" so restoreState can unwrap it after
        // reading the cache entries.
        Parcelable savedState = super.saveState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", savedState);
        // Save fragments
        bundle.putInt("pages", fragments.size());
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                int pageIndex = fragments.keyAt(i);
                // The cache slot i maps to the real position, e.g. positions 2 and 5 give pages=2,
                // "pageIndex:0"=2 and "pageIndex:1"=5.
                bundle.putInt(pageIndexKey(i), pageIndex);
                Fragment f = fragments.get(pageIndex);
                // Each fragment is stored by the FragmentManager under its position, such as
                // "page:5", so restoreState can get the same instance back.
                fragmentManager.putFragment(bundle, pageKey(pageIndex), f);
            }
        }
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Every adapter request creates a new fragment and replaces any cached one at that
        // position.
        Fragment f = createItem(position);
        // Add to fragment cache
        fragments.put(position, f);
        return f;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle bundle = (Bundle) state;
        // Restore fragments
        int pages = bundle.getInt("pages");
        // The count says how many "pageIndex:i" entries exist, and each one gives the position of
        // a saved fragment.
        if (pages > 0) {
            for (int i = 0; i < pages; i++) {
                int pageIndex = bundle.getInt(pageIndexKey(i));
                Fragment f = fragmentManager.getFragment(bundle, pageKey(pageIndex));
                // Add to fragment cache
                fragments.put(pageIndex, f);
            }
        }
        // The cache is filled before the superclass restores its own state from the unwrapped
        // "superState".
        super.restoreState(bundle.getParcelable("superState"), loader);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only positions that are cached are removed; others go straight to the superclass.
        if (fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        // SparseArray.get returns null for a position that is not cached, so callers must handle
        // null.
        return fragments.get(position);
    }

    protected abstract Fragment createItem(int position);

    /**
     * The key uses the cache slot, while pageKey uses the pager position.
     */
    protected String pageIndexKey(int index) {
        return "pageIndex:" + index;
    }

    protected String pageKey(int index) {
        return "page:" + index;
    }

}
