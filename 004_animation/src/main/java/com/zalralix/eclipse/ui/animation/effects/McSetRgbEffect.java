/*
 * Blends a color from src to dest over the effect's length and writes each new value to a MiHasRGB
 * holder. The easing function gives a 0-to-1 fraction, which scales each channel difference. A
 * value is written only when it differs from the holder's current color.
 */
package com.zalralix.eclipse.ui.animation.effects;

import org.eclipse.nebula.animation.effects.AbstractEffect;
import org.eclipse.nebula.animation.movement.IMovement;
import org.eclipse.swt.graphics.RGB;

public class McSetRgbEffect extends AbstractEffect {

	public interface MiHasRGB {
		void setRgb(RGB rgb);

		RGB getRgb();
	}

	private final RGB src;
	private final RGB dest;
	private final int diffR;
	private final int diffG;
	private final int diffB;
	private MiHasRGB rgbHolder = null;

	public McSetRgbEffect(MiHasRGB holder, RGB src, RGB dest, long lengthMilli, IMovement movement,
			Runnable onStop, Runnable onCancel) {
		super(lengthMilli, movement, onStop, onCancel);
		this.src = src;
		this.dest = dest;
		// Differences may be negative when a channel falls from src to dest.
		diffR = dest.red - this.src.red;
		diffG = dest.green - this.src.green;
		diffB = dest.blue - this.src.blue;
		rgbHolder = holder;

		// With a 0 to 1 range, getValue returns the fraction of the way through. For example, red
		// 100 to 200 at 0.25 gives 125.
		easingFunction.init(0, 1, (int)lengthMilli);
	}

	@Override
	public void applyEffect(long currentTime) {
		if(rgbHolder == null)
			return;

		RGB currentRGB = rgbHolder.getRgb();

		// The result is clamped to 0..255 in case the movement overshoots outside 0..1.
		int nextRed = Math.max(0, Math.min(255, (int)(src.red + diffR * easingFunction.getValue(currentTime))));
		int nextGreen = Math.max(0, Math.min(255, (int)(src.green + diffG * easingFunction.getValue(currentTime))));
		int nextBlue = Math.max(0, Math.min(255, (int)(src.blue + diffB * easingFunction.getValue(currentTime))));

		RGB nextRGB = new RGB(nextRed, nextGreen, nextBlue);

		// Skips the write when the color is unchanged, so a holder that repaints on set is not
		// called needlessly.
		if(currentRGB == null || !nextRGB.equals(currentRGB)) {
			if(dest == null)
				return;
			rgbHolder.setRgb(nextRGB);
			if(currentRGB != null && dest != currentRGB && src != currentRGB)
				currentRGB = null;
		}

	}

}
