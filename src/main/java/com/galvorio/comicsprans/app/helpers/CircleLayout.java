/*
 * Measuring and layout split the work. onMeasure takes the size the parent offers and caps each
 * visible child at a third of the smaller side. onLayout then counts the visible children, finds
 * the largest measured side among them, and places each child's centre on the ring. GONE children
 * are skipped in both passes and take no slot on the ring.
 */
package com.galvorio.comicsprans.app.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out on a ring, evenly spaced, the first one at the top and the rest
 * following clockwise. Each child is measured to at most a third of the smaller side.
 */
public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // For example, a 600x900 layout gives each child at most 200 px on each side.
        int childMax = Math.min(width, height) / 3;
        int childSpec = MeasureSpec.makeMeasureSpec(childMax, MeasureSpec.AT_MOST);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childSpec, childSpec);
            }
        }
        // The layout keeps the full size it was offered rather than wrapping its children.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int childMax = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                count++;
                // The largest side of any visible child sets the ring's radius, so the biggest
                // child still fits inside the layout.
                childMax = Math.max(childMax, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
            }
        }

        int width = r - l;
        int height = b - t;
        float centerX = width / 2f;
        float centerY = height / 2f;
        // the ring runs through the children's centres, keeping the children inside the layout
        float radius = (Math.min(width, height) - childMax) / 2f;

        // The index counts only visible children, so the spacing depends on how many are shown.
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Android's y axis points down, so increasing angles run clockwise from the top. With
            // 4 children the angles are -π/2, 0, π/2 and π. When count is 0 this loop body never
            // runs, so the division by count cannot be reached.
            double angle = -Math.PI / 2 + 2 * Math.PI * index / count;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Worked example: a 600x900 layout with 200 px children gives centre (300, 450) and
            // radius (600 - 200) / 2 = 200. The child at angle 0 then gets left = 300 + 200 - 100
            // = 400.
            int left = Math.round(centerX + radius * (float) Math.cos(angle) - childWidth / 2f);
            int top = Math.round(centerY + radius * (float) Math.sin(angle) - childHeight / 2f);
            child.layout(left, top, left + childWidth, top + childHeight);
            index++;
        }
    }
}
