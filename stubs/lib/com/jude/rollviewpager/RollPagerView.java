// Stand-in for RollPagerView (com.jude.rollviewpager), written from this project's callers, not the library's source.
package com.jude.rollviewpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * A ViewPager that turns to the next page every {@link #PLAY_DELAY} ms while it is attached,
 * with a hint view (page dots) at the bottom. A {@link LoopPagerAdapter} starts in the middle
 * of its long run of pages, so the pages can be swiped both ways without end.
 */
public class RollPagerView extends FrameLayout {
    static final int PLAY_DELAY = 4000;

    private final ViewPager viewPager;
    private HintView hintView;
    private int animationDuration = 400;
    private ValueAnimator animator;
    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            slideToNext();
            postDelayed(this, PLAY_DELAY);
        }
    };
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            restart();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // The stub reads nothing from attrs, unlike the library's view, which takes its play delay
        // and hint settings from layout attributes.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && realCount() > 0) {
                    hintView.setCurrent(position % realCount());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(observer);
        }
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(observer);
        restart();
    }

    public void setHintView(HintView hint) {
        if (hintView != null) {
            removeView((View) hintView);
        }
        hintView = hint;
        addView((View) hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        hint.initView(realCount());
        if (realCount() > 0) {
            hint.setCurrent(viewPager.getCurrentItem() % realCount());
        }
    }

    /** How long the slide to the next page takes, in ms (the library's spelling). */
    public void setAnimationDurtion(int duration) {
        animationDuration = duration;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A finger on the pager holds the autoplay; it starts again on release.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /** After a new adapter or new data: first page (middle of a loop), fresh dots, fresh timer. */
    private void restart() {
        PagerAdapter adapter = viewPager.getAdapter();
        int real = realCount();
        int start = real > 0 && adapter instanceof LoopPagerAdapter ? adapter.getCount() / 2 / real * real : 0;
        viewPager.setCurrentItem(start, false);
        if (hintView != null) {
            hintView.initView(real);
            hintView.setCurrent(0);
        }
        stop();
        start();
    }

    private void start() {
        removeCallbacks(play);
        if (isAttachedToWindow() && realCount() > 1) {
            postDelayed(play, PLAY_DELAY);
        }
    }

    private void stop() {
        removeCallbacks(play);
        if (animator != null) {
            animator.cancel();
        }
    }

    /** Slides the pages by one width over the animation duration, then selects the next page. */
    private void slideToNext() {
        PagerAdapter adapter = viewPager.getAdapter();
        int width = viewPager.getWidth() + viewPager.getPageMargin();
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        final int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
        if (next == 0 || width <= 0) {
            viewPager.setCurrentItem(next, false);
            return;
        }
        final int from = viewPager.getScrollX();
        animator = ValueAnimator.ofInt(0, width).setDuration(animationDuration);
        animator.addUpdateListener(a -> viewPager.scrollTo(from + (Integer) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                viewPager.setCurrentItem(next, false);
            }
        });
        animator.start();
    }
}
