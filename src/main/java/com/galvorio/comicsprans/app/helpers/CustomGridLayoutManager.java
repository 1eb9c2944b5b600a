/*
 * A grid layout manager whose vertical scrolling can be switched on or off at runtime through one
 * flag.
 */
package com.galvorio.comicsprans.app.helpers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager {
    /**
     * Starts true, so it scrolls like a plain grid until setVerticallyScrolled(false) is called.
     */
    private boolean isVerticallyScrolled = true;


    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setVerticallyScrolled(boolean value) {
        isVerticallyScrolled = value;
    }

    @Override
    public boolean canScrollVertically() {
        return isVerticallyScrolled;
    }
}
