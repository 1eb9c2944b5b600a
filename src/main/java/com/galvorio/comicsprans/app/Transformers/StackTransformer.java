package com.galvorio.comicsprans.app.Transformers;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Uses the width of the pages to work out scroll amounts
 */
public class StackTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		ViewHelper.setTranslationX(view, position < 0 ? 0f : -view.getWidth() * position);
	}
}
