package com.galvorio.comicsprans.app.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The leaving page folds into its left edge while the next one unfolds from its right edge.
 */
public class AccordionTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		ViewHelper.setPivotX(view, position < 0 ? 0 : view.getWidth());
		ViewHelper.setScaleX(view, position < 0 ? 1f + position : 1f - position);
	}
}
