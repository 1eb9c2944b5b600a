package com.galvorio.comicsprans.app.animations;

import android.view.View;

import com.galvorio.comicsprans.app.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Hides the slides' description strips while the slider moves, then slides the strip of the
 * slide that comes to rest up from the bottom.
 */
public class DescriptionAnimation implements BaseAnimationInterface {

	@Override
	public void onPrepareCurrentItemLeaveScreen(View current) {
		current.findViewById(R.id.slider_description_layout).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPrepareNextItemShowInScreen(View next) {
		next.findViewById(R.id.slider_description_layout).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCurrentItemDisappear(View view) {

	}

	@Override
	public void onNextItemAppear(View view) {
		View descriptionLayout = view.findViewById(R.id.slider_description_layout);
		descriptionLayout.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(descriptionLayout, "translationY", descriptionLayout.getHeight(), 0)
				.setDuration(500).start();
	}
}
