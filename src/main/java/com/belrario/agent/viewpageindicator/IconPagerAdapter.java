package com.belrario.agent.viewpageindicator;

/**
 * Adapter that also supplies one icon resource per page, indexed like getCount().
 */
public interface IconPagerAdapter {
    // From PagerAdapter
    public int getCount();
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
}
