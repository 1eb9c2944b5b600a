package com.galvorio.comicsprans.app.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the image slider. It is the support ViewPager, so ViewPagerEx.OnPageChangeListener
 * and ViewPagerEx.PageTransformer are the ViewPager ones.
 */
public class ViewPagerEx extends ViewPager {

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
