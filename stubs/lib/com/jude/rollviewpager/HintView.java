// Stand-in for RollPagerView (com.jude.rollviewpager), written from this project's callers, not the library's source.
package com.jude.rollviewpager;

/** A page indicator shown over a {@link RollPagerView}; implementations are Views. */
public interface HintView {
    /** Shows length pages. */
    void initView(int length);

    /** Marks the page at index current (0 .. length-1). */
    void setCurrent(int current);
}
