/*
 * Keeps the slides in one list that the inner adapter serves to the pager and that also sets the
 * order of the indicator dots, so slide position, page position and dot index are the same number.
 * Each page view is tagged with its position when it is created, which lets the scroll listener
 * find the leaving and arriving pages and hand them to the custom animation. The timer does not
 * run until setDuration is called, and stopAutoCycle halts it.
 */
package com.galvorio.comicsprans.app;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvorio.comicsprans.app.SliderTypes.BaseSliderView;
import com.galvorio.comicsprans.app.Transformers.AccordionTransformer;
import com.galvorio.comicsprans.app.Tricks.ViewPagerEx;
import com.galvorio.comicsprans.app.animations.BaseAnimationInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image slider: a pager of BaseSliderView slides with a transition, a dot indicator, an optional
 * description animation, and a timer that moves to the next slide (back to the first after the
 * last) every duration.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * Slide transitions
     */
    public enum Transformer {
        Accordion
    }

    /**
     * Places of the dot indicator
     */
    public enum PresetIndicators {
        Center_Bottom
    }

    private ViewPagerEx mViewPager;

    private LinearLayout mIndicator;

    private List<BaseSliderView> mSliders = new ArrayList<>();

    private SliderAdapter mSliderAdapter = new SliderAdapter();

    private BaseAnimationInterface mCustomAnimation;

    private long mSliderDuration;

    private Handler mCycleHandler = new Handler();

    /**
     * Last scroll state seen; each new state is compared with it to tell when a scroll starts
     * (idle to moving) or ends (moving to idle).
     */
    private int mScrollState = ViewPagerEx.SCROLL_STATE_IDLE;

    /**
     * The page shown when the current scroll began
     */
    private int mScrollStartPosition;

    /**
     * Advances one page and wraps: with 3 slides on page 2, (2 + 1) % 3 = 0 goes back to the
     * first. With fewer than two slides it moves nothing but still reposts itself, so the timer
     * keeps running for slides added later.
     */
    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mSliderAdapter.getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mCycleHandler.postDelayed(this, mSliderDuration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as the attached root, so the pager and indicator looked up below
        // are among this view's own children.
        LayoutInflater.from(context).inflate(R.layout.slider_layout, this, true);
        mViewPager = (ViewPagerEx) findViewById(R.id.slider_pager);
        mIndicator = (LinearLayout) findViewById(R.id.slider_indicator);
        mViewPager.setAdapter(mSliderAdapter);
        mViewPager.addOnPageChangeListener(new ViewPagerEx.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mCustomAnimation != null) {
                    // Only changes between idle and moving count; a change between two moving
                    // states, such as dragging into settling, triggers neither branch. Starting on
                    // page 2 prepares 2 to leave and 1 and 3 to show, while page -1 or page count
                    // has no tagged view and gives null.
                    if (mScrollState == ViewPagerEx.SCROLL_STATE_IDLE && state != ViewPagerEx.SCROLL_STATE_IDLE) {
                        // the scroll begins: the shown slide will leave, its neighbours may come in
                        mScrollStartPosition = mViewPager.getCurrentItem();
                        View current = getPageView(mScrollStartPosition);
                        if (current != null) {
                            mCustomAnimation.onPrepareCurrentItemLeaveScreen(current);
                        }
                        View previous = getPageView(mScrollStartPosition - 1);
                        if (previous != null) {
                            mCustomAnimation.onPrepareNextItemShowInScreen(previous);
                        }
                        View next = getPageView(mScrollStartPosition + 1);
                        if (next != null) {
                            mCustomAnimation.onPrepareNextItemShowInScreen(next);
                        }
                    } else if (mScrollState != ViewPagerEx.SCROLL_STATE_IDLE && state == ViewPagerEx.SCROLL_STATE_IDLE) {
                        // the scroll has come to rest, on a new slide or back on the same one
                        int position = mViewPager.getCurrentItem();
                        // Ending on page 3 after starting on 2 makes 2 disappear and 3 appear;
                        // ending back on 2 only replays the appear on 2.
                        if (position != mScrollStartPosition) {
                            View left = getPageView(mScrollStartPosition);
                            if (left != null) {
                                mCustomAnimation.onCurrentItemDisappear(left);
                            }
                        }
                        View shown = getPageView(position);
                        if (shown != null) {
                            mCustomAnimation.onNextItemAppear(shown);
                        }
                    }
                }
                // Updated even without a custom animation, so starts and ends are still detected
                // correctly once one is set.
                mScrollState = state;
            }
        });
    }

    public void addSlider(BaseSliderView imageContent) {
        mSliders.add(imageContent);
        mSliderAdapter.notifyDataSetChanged();

        // one dot per slide
        View dot = new View(getContext());
        // 8 dp in pixels: at density 2 the dot is 16 px square with 8 px of margin on each side.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, 0, size / 2, 0);
        dot.setLayoutParams(params);
        dot.setBackgroundResource(R.drawable.slider_indicator_dot);
        mIndicator.addView(dot);
        // Re-marks the selection so the dot of the page now shown is selected; after the first
        // slide is added that is dot 0.
        selectIndicator(mViewPager.getCurrentItem());
    }

    public void setPresetTransformer(Transformer transformer) {
        switch (transformer) {
            case Accordion:
                // true asks the pager to draw its pages in reverse order while the transformer
                // applies.
                mViewPager.setPageTransformer(true, new AccordionTransformer());
                break;
        }
    }

    /**
     * Shows the dot indicator at the given place
     */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        switch (presetIndicator) {
            case Center_Bottom:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        // Set back so the newly added rules take effect.
        mIndicator.setLayoutParams(params);
        mIndicator.setVisibility(View.VISIBLE);
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mCustomAnimation = animation;
    }

    /**
     * Sets the time between two slides and (re)starts the timer with it.
     */
    public void setDuration(long duration) {
        mSliderDuration = duration;
        // Removed first so repeated calls leave one pending cycle instead of several running side
        // by side.
        mCycleHandler.removeCallbacks(mCycleRunnable);
        mCycleHandler.postDelayed(mCycleRunnable, mSliderDuration);
    }

    public void stopAutoCycle() {
        mCycleHandler.removeCallbacks(mCycleRunnable);
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener onPageChangeListener) {
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void selectIndicator(int position) {
        // One dot is selected when position is within the dots; a position beyond them selects
        // none.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * The pager's view of the slide at position, or null when the pager holds none for it
     */
    private View getPageView(int position) {
        // Matches the Integer tag set in instantiateItem; only pages the pager currently holds
        // carry one.
        return mViewPager.findViewWithTag(position);
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getView builds a fresh view on each call, so a page destroyed and recreated gets a
            // new view, tagged again with its position.
            View v = mSliders.get(position).getView();
            v.setTag(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view returned by instantiateItem, so it is removed directly.
            container.removeView((View) object);
        }
    }
}
