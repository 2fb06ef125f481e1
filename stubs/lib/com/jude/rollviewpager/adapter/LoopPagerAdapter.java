// Stand-in for RollPagerView (com.jude.rollviewpager), written from this project's callers, not the library's source.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * A PagerAdapter whose getRealCount() pages repeat: with more than one page the pager sees
 * {@link #LOOPS} rounds of them, and page p shows real page p % getRealCount().
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    static final int LOOPS = 1000;

    /** @param pager the pager this adapter is made for (it starts the loop in the middle) */
    public LoopPagerAdapter(RollPagerView pager) {
    }

    /** The view of real page position (0 .. getRealCount()-1); not yet added to container. */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOPS : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** New data rebuilds every page. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
