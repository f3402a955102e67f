package com.lormebex.colors;

/**
 * The marker colours a thought can carry; each has a swatch image in the marker folder.
 */
public enum ImageKey {
	ORANGE_COLOR("Orange"), YELLOW_COLOR("Yellow"), GREEN_COLOR("Green"), CYAN_COLOR("Cyan"), BLUE_COLOR("Blue"),
	PINK_COLOR("Pink"), MAGENTA_COLOR("Magenta"), RED_COLOR("Red"), GREY_COLOR("Grey"), WHITE_COLOR("White");

	/**
	 * Becomes part of the image file name, so its spelling and case must match the file.
	 */
	private final String colour;

	ImageKey(String colour) {
		this.colour = colour;
	}

	/**
	 * The marker image path: "white" has no prefix, every other colour a light one.
	 */
	String getPath() {
		// BLUE_COLOR, for example, gives MARKER_DIR + "lightBlue.gif".
		return this == WHITE_COLOR ? IconPaths.MARKER_WHITE : IconPaths.MARKER_DIR + "light" + colour + ".gif";
	}
}
