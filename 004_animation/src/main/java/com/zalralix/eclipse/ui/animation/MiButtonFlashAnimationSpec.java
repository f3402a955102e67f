/*
 * Supplies timing values and a normal and brightened color for a button flash.
 */
package com.zalralix.eclipse.ui.animation;

import org.eclipse.swt.graphics.RGB;

public interface MiButtonFlashAnimationSpec {

	int getInitialDelay();

	int getNumberOfFlashes();

	int getFlashDuration();

	int getDelayBetweenFlashes();

	RGB getColor();

	RGB getBrightenedColor();

}
