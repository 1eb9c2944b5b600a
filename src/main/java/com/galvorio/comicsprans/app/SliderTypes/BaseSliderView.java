package com.galvorio.comicsprans.app.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One slide of the SliderLayout: an image loaded from a url, a description and a bundle of
 * extras. Subclasses build the slide's view in getView.
 */
public abstract class BaseSliderView {

    protected Context mContext;

    private Bundle mBundle;

    private String mUrl;

    private String mDescription;

    private OnSliderClickListener mOnSliderClickListener;

    private ScaleType mScaleType = ScaleType.Fit;

    /**
     * How the image is sized into its view: Fit stretches it to the view's size.
     */
    public enum ScaleType {
        Fit
    }

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Makes the whole slide report taps to the listener and loads the image into targetImageView.
     */
    protected void bindEventAndShow(View v, ImageView targetImageView) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });

        RequestCreator rq = Picasso.with(mContext).load(mUrl);
        switch (mScaleType) {
            case Fit:
                rq.fit();
                break;
        }
        rq.into(targetImageView);
    }

    /**
     * A new view of this slide, for the slider's pager
     */
    public abstract View getView();

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
