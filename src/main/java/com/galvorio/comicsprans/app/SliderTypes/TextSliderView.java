/*
 * Builds a slide view from the text slide layout, fills in the description, and has the base class
 * bind the tap listener and load the image.
 */
package com.galvorio.comicsprans.app.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvorio.comicsprans.app.R;

/**
 * A slide showing the image with its description in a strip along the bottom.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated without a parent; the slider's adapter attaches it to the pager.
        View v = LayoutInflater.from(mContext).inflate(R.layout.slider_text, null);
        ImageView target = (ImageView) v.findViewById(R.id.slider_image);
        TextView description = (TextView) v.findViewById(R.id.slider_description);
        description.setText(getDescription());
        bindEventAndShow(v, target);
        return v;
    }
}
