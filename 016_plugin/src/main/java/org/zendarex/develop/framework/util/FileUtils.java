/*
 * A single helper that writes a Java-serialized object to a file.
 */
package org.zendarex.develop.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * File helpers.
 */
public class FileUtils {

	/** Serializes obj into file, making its folder first. */
	public static void writeObjectToFile(File file, Object obj) throws IOException {
		// Taking the absolute path first means a bare name like data.ser gets the working folder
		// as its parent instead of null.
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(obj);
		}
	}
}
