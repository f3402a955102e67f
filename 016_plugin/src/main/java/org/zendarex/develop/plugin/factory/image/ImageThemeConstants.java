/*
 * Holds fixed image data for themes: relative resource paths of two sprite sheets, a set of
 * SpriteCoord constants built from four integers each, and paths of separate border images for two
 * alert levels plus a view header. The interface itself does not link any SpriteCoord to either
 * sheet path. In every SpriteCoord here the third argument exceeds the first and the fourth
 * exceeds the second. Entries sharing a name prefix form rows and columns that reuse the same
 * value pairs, so moving one cell usually means moving its whole row or column.
 */
package org.zendarex.develop.plugin.factory.image;

import org.zendarex.develop.plugin.theme.common.SpriteCoord;

/**
 * Interface fields are implicitly public, static and final, so a class that implements this
 * interface can use every name below without qualifying it.
 */
public interface ImageThemeConstants {

	/** 主题公共图像 */
	public static final String IMAGE_THEME_COMMON = "icons/theme/theme_common.png";

	/** 主题监控图像 */
	public static final String IMAGE_THEME_MONITOR = "icons/theme/theme_monitor.png";

	/**
	 * First of a 3 by 3 grid: in THEME_MONITOR_C_r_c, r picks the shared second and fourth values
	 * (16/34, 38/55, 58/79) and c picks the shared first and third values (133/150, 155/172,
	 * 176/195), so C_2_3 is (176, 38, 195, 55).
	 */
	public static final SpriteCoord THEME_MONITOR_C_1_1 = new SpriteCoord(133,
			16, 150, 34);

	public static final SpriteCoord THEME_MONITOR_C_1_2 = new SpriteCoord(155,
			16, 172, 34);

	public static final SpriteCoord THEME_MONITOR_C_1_3 = new SpriteCoord(176,
			16, 195, 34);

	public static final SpriteCoord THEME_MONITOR_C_2_1 = new SpriteCoord(133,
			38, 150, 55);

	public static final SpriteCoord THEME_MONITOR_C_2_2 = new SpriteCoord(155,
			38, 172, 55);

	public static final SpriteCoord THEME_MONITOR_C_2_3 = new SpriteCoord(176,
			38, 195, 55);

	public static final SpriteCoord THEME_MONITOR_C_3_1 = new SpriteCoord(133,
			58, 150, 79);

	public static final SpriteCoord THEME_MONITOR_C_3_2 = new SpriteCoord(155,
			58, 172, 79);

	public static final SpriteCoord THEME_MONITOR_C_3_3 = new SpriteCoord(176,
			58, 195, 79);

	/**
	 * The F grid reuses the C grid's second and fourth values row for row, with first and third
	 * values 288/307, 311/328 and 332/351.
	 */
	public static final SpriteCoord THEME_MONITOR_F_1_1 = new SpriteCoord(288,
			16, 307, 34);

	public static final SpriteCoord THEME_MONITOR_F_1_2 = new SpriteCoord(311,
			16, 328, 34);

	public static final SpriteCoord THEME_MONITOR_F_1_3 = new SpriteCoord(332,
			16, 351, 34);

	public static final SpriteCoord THEME_MONITOR_F_2_1 = new SpriteCoord(288,
			38, 307, 55);

	public static final SpriteCoord THEME_MONITOR_F_2_2 = new SpriteCoord(311,
			38, 328, 55);

	public static final SpriteCoord THEME_MONITOR_F_2_3 = new SpriteCoord(332,
			38, 351, 55);

	public static final SpriteCoord THEME_MONITOR_F_3_1 = new SpriteCoord(288,
			58, 307, 79);

	public static final SpriteCoord THEME_MONITOR_F_3_2 = new SpriteCoord(311,
			58, 328, 79);

	public static final SpriteCoord THEME_MONITOR_F_3_3 = new SpriteCoord(332,
			58, 351, 79);

	/**
	 * The O grid has two rows (128/147 and 156/176) and three columns (397/416, 419/438, 441/463).
	 */
	public static final SpriteCoord THEME_MONITOR_O_1_1 = new SpriteCoord(397,
			128, 416, 147);

	public static final SpriteCoord THEME_MONITOR_O_1_2 = new SpriteCoord(419,
			128, 438, 147);

	public static final SpriteCoord THEME_MONITOR_O_1_3 = new SpriteCoord(441,
			128, 463, 147);

	public static final SpriteCoord THEME_MONITOR_O_2_1 = new SpriteCoord(397,
			156, 416, 176);

	public static final SpriteCoord THEME_MONITOR_O_2_2 = new SpriteCoord(419,
			156, 438, 176);

	public static final SpriteCoord THEME_MONITOR_O_2_3 = new SpriteCoord(441,
			156, 463, 176);

	/**
	 * Both arrow buttons share the second and fourth values 206 and 232 and differ only in the
	 * first and third values.
	 */
	public static final SpriteCoord MONITOR_BUTTON_LEFT_ARROW = new SpriteCoord(248,
			206, 273, 232);

	public static final SpriteCoord MONITOR_BUTTON_RIGHT_ARROW = new SpriteCoord(217,
			206, 242, 232);
	
	/**
	 * Shares the second and fourth values 453 and 479 with MONITOR_HADR_ARROW_2; the two differ
	 * only in first and third values, 394/416 against 422/444.
	 */
	public static final SpriteCoord MONITOR_HADR_ARROW_1 = new SpriteCoord(394,
			453, 416, 479);
	
	public static final SpriteCoord MONITOR_HADR_ARROW_2 = new SpriteCoord(422,
			453, 444, 479);
	
	/**
	 * Third minus first and fourth minus second are both 130 here (501-371, 428-298); the two
	 * server circles below keep the same equality, at 69 and 54.
	 */
	public static final SpriteCoord MONITOR_GROUP_CIRCLE = new SpriteCoord(371,
			298, 501, 428);
	
	public static final SpriteCoord MONITOR_SERVER_CIRCLE = new SpriteCoord(11,
			430, 80, 499);
	
	public static final SpriteCoord MONITOR_SERVER_CIRCLE_2 = new SpriteCoord(93,
			439, 147, 493);
	
	public static final SpriteCoord MONITOR_SERVER_PARTITION = new SpriteCoord(370,
			464, 387, 480);
	
	public static final SpriteCoord MONITOR_SERVER_CF = new SpriteCoord(235,
			437, 295, 495);
	
	public static final SpriteCoord MONITOR_MOVING_CIRCLE_1 = new SpriteCoord(305,
			451, 332, 478);
	
	public static final SpriteCoord MONITOR_MOVING_CIRCLE_2 = new SpriteCoord(340,
			452, 364, 477);
	
	
	/** 主题公共图像 */
	
	public static final SpriteCoord THEME_COMMON_P_1 = new SpriteCoord(85,
			274, 107, 296);
	
	/**
	 * Together with THEME_COMMON_P_1 just above, the P and Q entries share second and fourth
	 * values 274 and 296, with first values running from 85 to 215; the P1/Q1 and P_1/Q_1 sets
	 * below use the same pair and continue from 243 to 555.
	 */
	public static final SpriteCoord THEME_COMMON_P_2 = new SpriteCoord(110,
			274, 132, 296);
	
	public static final SpriteCoord THEME_COMMON_P_3 = new SpriteCoord(135,
			274, 161, 296);
	
	public static final SpriteCoord THEME_COMMON_Q_1 = new SpriteCoord(165,
			274, 187, 296);
	
	public static final SpriteCoord THEME_COMMON_Q_2 = new SpriteCoord(190,
			274, 212, 296);
	
	public static final SpriteCoord THEME_COMMON_Q_3 = new SpriteCoord(215,
			274, 238, 296);
	
	/**
	 * A 3 by 3 grid with columns 2/20, 23/41, 44/65 and rows 68/86, 89/107, 110/132; the third row
	 * spans 22 in the second and fourth values, against 18 for the first two rows.
	 */
	public static final SpriteCoord THEME_COMMON_G_1_1 = new SpriteCoord(2,
			68, 20, 86);
	
	public static final SpriteCoord THEME_COMMON_G_1_2 = new SpriteCoord(23,
			68, 41, 86);
	
	public static final SpriteCoord THEME_COMMON_G_1_3 = new SpriteCoord(44,
			68, 65, 86);
	
	public static final SpriteCoord THEME_COMMON_G_2_1 = new SpriteCoord(2,
			89, 20, 107);
	
	public static final SpriteCoord THEME_COMMON_G_2_2 = new SpriteCoord(23,
			89, 41, 107);
	
	public static final SpriteCoord THEME_COMMON_G_2_3 = new SpriteCoord(44,
			89, 65, 107);
	
	public static final SpriteCoord THEME_COMMON_G_3_1 = new SpriteCoord(2,
			110, 20, 132);
	
	public static final SpriteCoord THEME_COMMON_G_3_2 = new SpriteCoord(23,
			110, 41, 132);
	
	public static final SpriteCoord THEME_COMMON_G_3_3 = new SpriteCoord(44,
			110, 65, 132);
	
	/**
	 * P_1_1 and P1_1 differ by only one underscore yet hold different values, so check the exact
	 * name before editing either set.
	 */
	public static final SpriteCoord THEME_COMMON_P_1_1 = new SpriteCoord(403,
			274, 424, 296);
	
	public static final SpriteCoord THEME_COMMON_P_1_2 = new SpriteCoord(428,
			274, 449, 296);
	
	public static final SpriteCoord THEME_COMMON_P_1_3 = new SpriteCoord(453,
			274, 477, 296);
	
	public static final SpriteCoord THEME_COMMON_Q_1_1 = new SpriteCoord(483,
			274, 505, 296);
	
	public static final SpriteCoord THEME_COMMON_Q_1_2 = new SpriteCoord(508,
			274, 530, 296);
	
	public static final SpriteCoord THEME_COMMON_Q_1_3 = new SpriteCoord(533,
			274, 555, 296);
	
	public static final SpriteCoord THEME_COMMON_P1_1 = new SpriteCoord(243,
			274, 265, 296);
	
	public static final SpriteCoord THEME_COMMON_P1_2 = new SpriteCoord(268,
			274, 290, 296);
	
	public static final SpriteCoord THEME_COMMON_P1_3 = new SpriteCoord(293,
			274, 319, 296);
	
	public static final SpriteCoord THEME_COMMON_Q1_1 = new SpriteCoord(323,
			274, 344, 296);
	
	public static final SpriteCoord THEME_COMMON_Q1_2 = new SpriteCoord(347,
			274, 369, 296);
	
	public static final SpriteCoord THEME_COMMON_Q1_3 = new SpriteCoord(372,
			274, 395, 296);
	
	
	/**
	 * P2 and Q2 move to second and fourth values 331 and 353, and their first values start again
	 * from 2.
	 */
	public static final SpriteCoord THEME_COMMON_P2_1 = new SpriteCoord(2,
			331, 24, 353);
	
	public static final SpriteCoord THEME_COMMON_P2_2 = new SpriteCoord(27,
			331, 49, 353);
	
	public static final SpriteCoord THEME_COMMON_P2_3 = new SpriteCoord(52,
			331, 78, 353);
	
	public static final SpriteCoord THEME_COMMON_Q2_1 = new SpriteCoord(82,
			331, 104, 353);
	
	public static final SpriteCoord THEME_COMMON_Q2_2 = new SpriteCoord(107,
			331, 129, 353);
	
	public static final SpriteCoord THEME_COMMON_Q2_3 = new SpriteCoord(132,
			331, 155, 353);
	
	
	public static final SpriteCoord THEME_COMMON_S_1 = new SpriteCoord(209,
			333, 233, 352);
	
	public static final SpriteCoord THEME_COMMON_S_2 = new SpriteCoord(236,
			333, 260, 352);
	
	public static final SpriteCoord THEME_COMMON_S_3 = new SpriteCoord(264,
			333, 289, 352);
	
	/**
	 * R and U entries are narrow and tall: R spans 302 to 353 and U spans 307 to 358, with third
	 * minus first only 10 to 13.
	 */
	public static final SpriteCoord THEME_COMMON_R_1 = new SpriteCoord(160,
			302, 171, 353);
	
	public static final SpriteCoord THEME_COMMON_R_2 = new SpriteCoord(174,
			302, 187, 353);
	
	public static final SpriteCoord THEME_COMMON_R_3 = new SpriteCoord(190,
			302, 202, 353);
	
	public static final SpriteCoord THEME_COMMON_U_1 = new SpriteCoord(561,
			307, 571, 358);
	
	public static final SpriteCoord THEME_COMMON_U_2 = new SpriteCoord(575,
			307, 587, 358);
	
	public static final SpriteCoord THEME_COMMON_U_3 = new SpriteCoord(591,
			307, 604, 358);
	
	/**
	 * The O entries use 275/298, close to but not equal to the 274/296 pair of the P and Q rows.
	 */
	public static final SpriteCoord THEME_COMMON_O_1 = new SpriteCoord(2,
			275, 25, 298);
	
	public static final SpriteCoord THEME_COMMON_O_2 = new SpriteCoord(29,
			275, 51, 298);
	
	public static final SpriteCoord THEME_COMMON_O_3 = new SpriteCoord(55,
			275, 79, 298);
	
	/** 报警信息  */
	public static final String ALERT_CRITICAL_BOTTOM_LEFT = "icons/monrenderer/red_bottom_left.png";
	/**
	 * With ALERT_CRITICAL_BOTTOM_LEFT above, these name four corner images and four edge images
	 * under icons/monrenderer with a red file prefix; the warning set below repeats each position
	 * with a yellow prefix.
	 */
	public static final String ALERT_CRITICAL_BOTTOM_RIGHT = "icons/monrenderer/red_bottom_right.png";
	public static final String ALERT_CRITICAL_BOTTOM = "icons/monrenderer/red_bottom.png";
	public static final String ALERT_CRITICAL_LEFT = "icons/monrenderer/red_left.png";
	public static final String ALERT_CRITICAL_RIGHT = "icons/monrenderer/red_right.png";
	public static final String ALERT_CRITICAL_TOP_LEFT = "icons/monrenderer/red_top_left.png";
	public static final String ALERT_CRITICAL_TOP_RIGHT = "icons/monrenderer/red_top_right.png";
	public static final String ALERT_CRITICAL_TOP = "icons/monrenderer/red_top.png";
	
	public static final String ALERT_WARNING_BOTTOM_LEFT = "icons/monrenderer/yellow_bottom_left.png";
	public static final String ALERT_WARNING_BOTTOM_RIGHT = "icons/monrenderer/yellow_bottom_right.png";
	public static final String ALERT_WARNING_BOTTOM = "icons/monrenderer/yellow_bottom.png";
	public static final String ALERT_WARNING_LEFT = "icons/monrenderer/yellow_left.png";
	public static final String ALERT_WARNING_RIGHT = "icons/monrenderer/yellow_right.png";
	public static final String ALERT_WARNING_TOP_LEFT = "icons/monrenderer/yellow_top_left.png";
	public static final String ALERT_WARNING_TOP_RIGHT = "icons/monrenderer/yellow_top_right.png";
	public static final String ALERT_WARNING_TOP = "icons/monrenderer/yellow_top.png";
	
	/**
	 * A single image that belongs to neither the red set nor the yellow set.
	 */
	public static final String ALERT_VIEW_HEADER = "icons/monrenderer/view_header.png";
}
