package unesco.org.zimict.app.unescodone;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.r;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps its created fragments cached by position
 */
public abstract class CachedFragmentPagerAdapter extends r {

    private m fragmentManager;
    private SparseArray<h> fragments = new SparseArray<h>();

    public CachedFragmentPagerAdapter(m fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Save the state of the current fragments
     */
    @Override
    public Parcelable a() {
        // Saved layout: "pages" holds the count, "pageIndex:i" the i-th cached position,
        // "page:<position>" that fragment. For example, cached positions 0 and 2 give pages=2,
        // pageIndex:0=0 and pageIndex:1=2.
        Parcelable savedState = super.a();
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", savedState);
        // Save fragments
        bundle.putInt("pages", fragments.size());
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                int pageIndex = fragments.keyAt(i);
                bundle.putInt(pageIndexKey(i), pageIndex);
                h f = fragments.get(pageIndex);
                fragmentManager.a(bundle, pageKey(pageIndex), f);
            }
        }
        return bundle;
    }

    /**
     * Always creates a new item and replaces any cached fragment at that position.
     */
    @Override
    public h a(int position) {
        h f = createItem(position);
        // Add to fragment cache
        fragments.put(position, f);
        return f;
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
        // Expects the Bundle built by the save method; the keys read here must stay in step with
        // pageIndexKey and pageKey.
        Bundle bundle = (Bundle) state;
        // Restore fragments
        int pages = bundle.getInt("pages");
        if (pages > 0) {
            for (int i = 0; i < pages; i++) {
                int pageIndex = bundle.getInt(pageIndexKey(i));
                h f = fragmentManager.a(bundle, pageKey(pageIndex));
                // Add to fragment cache
                fragments.put(pageIndex, f);
            }
        }
        super.a(bundle.getParcelable("superState"), loader);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Dropping the cache entry makes getCachedFragment return null for this position
        // afterwards.
        if (fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }
        super.a(container, position, object);
    }

    /**
     * Returns null for positions never created or already removed.
     */
    public h getCachedFragment(int position) {
        return fragments.get(position);
    }

    protected abstract h createItem(int position);

    protected String pageIndexKey(int index) {
        return "pageIndex:" + index;
    }

    protected String pageKey(int index) {
        return "page:" + index;
    }

}
