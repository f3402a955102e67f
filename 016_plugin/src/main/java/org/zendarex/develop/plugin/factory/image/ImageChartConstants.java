/*
 * Icon paths under icons/chart for a checked and an unchecked state.
 */
package org.zendarex.develop.plugin.factory.image;

public interface ImageChartConstants {
	public final static String IMAGE_CHART_CHECK = "icons/chart/check.png"; //$NON-NLS-1$
	public final static String IMAGE_CHART_UNCHECK = "icons/chart/uncheck.png"; //$NON-NLS-1$
}
