/*
 * Describes a wireframe animation as an initial delay, a starting scale transition, a move with
 * hold times around it, and an ending scale transition.
 */
package com.zalralix.eclipse.ui.animation;

public interface MiWireframeAnimationSpec {

	public interface MiScaleTransitionSpec {

		int getFromScale();

		int getToScale();

		int getDuration();

	}

	public interface MiMoveSpec {

		int getHoldStart();

		int getDuration();

		int getHoldEnd();

	}

	int getInitialDelay();

	MiScaleTransitionSpec getStart();

	MiMoveSpec getMove();

	MiScaleTransitionSpec getEnd();

}
