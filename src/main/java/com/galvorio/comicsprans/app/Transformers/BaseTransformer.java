package com.galvorio.comicsprans.app.Transformers;

import android.view.View;

import com.galvorio.comicsprans.app.Tricks.ViewPagerEx;
import com.nineoldandroids.view.ViewHelper;

/**
 * Base of the slide transitions. Unless paging is enabled, every page is first moved back over
 * the visible one, so the subclass's onTransform alone decides how the pages change; pages a whole
 * page or more away are hidden.
 */
public abstract class BaseTransformer implements ViewPagerEx.PageTransformer {

	/**
	 * @param view the page
	 * @param position the page's place relative to the visible one: 0 visible, -1 one page to the
	 *                 left, 1 one page to the right
	 */
	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View view, float position) {
		ViewHelper.setTranslationX(view, isPagingEnabled() ? 0f : -view.getWidth() * position);
		ViewHelper.setAlpha(view, position <= -1f || position >= 1f ? 0f : 1f);
		onTransform(view, position);
	}

	/**
	 * True when the pages should still slide along with the pager.
	 */
	protected boolean isPagingEnabled() {
		return false;
	}
}
