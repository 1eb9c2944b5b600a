/*
 * A linear layout manager whose vertical scrolling can be switched on or off at runtime.
 */
package com.galvorio.comicsprans.app.helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Defaults to true, so vertical scrolling stays enabled unless setVerticallyScrolled(false) is
     * called.
     */
    private boolean isVerticallyScrolled = true;


    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setVerticallyScrolled(boolean value) {
        isVerticallyScrolled = value;
    }

    @Override
    public boolean canScrollVertically() {
        return isVerticallyScrolled;
    }
}
