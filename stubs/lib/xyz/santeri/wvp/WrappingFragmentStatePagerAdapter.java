// Stand-in for WrappingViewPager (xyz.santeri.wvp), written from this project's callers, not the library's source.
package xyz.santeri.wvp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/** A FragmentStatePagerAdapter that tells its {@link WrappingViewPager} which page is shown. */
public abstract class WrappingFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private Fragment current;

    public WrappingFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        current = (Fragment) object;
    }

    /** The fragments' views exist only once the update's transaction ran, so report here. */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (current != null && current.getView() != null && container instanceof WrappingViewPager) {
            ((WrappingViewPager) container).onPageChanged(current.getView());
        }
    }
}
