/*
 * Hooks that prepare a leaving view and an entering view, then react as each disappears or
 * appears.
 */
package com.galvorio.comicsprans.app.animations;

import android.view.View;

public interface BaseAnimationInterface {
	void onPrepareCurrentItemLeaveScreen(View current);
	void onPrepareNextItemShowInScreen(View next);

	void onCurrentItemDisappear(View view);

	void onNextItemAppear(View view);
}
