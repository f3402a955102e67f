package org.zendarex.develop.framework.misc.win32.registry;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.zendarex.develop.framework.util.sys.Hardware4Java;

/**
 * Reads values of the Windows registry through the "reg query" command. Other systems have no
 * registry, so every value is null there.
 */
public class RegQuery {

	/** The data of value name under key (e.g. "HKEY_CURRENT_USER\\Software\\..."), or null. */
	public static String getWin32Registry(String key, String name) {
		if (!Hardware4Java.isWindows()) {
			return null;
		}
		try {
			// Errors go into the same stream, so reading that one stream cannot leave the process
			// blocked on a full error pipe.
			Process process = new ProcessBuilder("reg", "query", key, "/v", name).redirectErrorStream(true).start();
			String result = null;
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// "    <name>    REG_SZ    <data>"
					String[] parts = line.trim().split("\\s{2,}|\\t", 3);
					// Only a line naming this value with a REG_ type counts; if several match, the
					// last one wins.
					if (parts.length == 3 && parts[0].equalsIgnoreCase(name) && parts[1].startsWith("REG_")) {
						result = parts[2];
					}
				}
			}
			// A non-zero exit status gives null even if a line matched. Any exception also gives
			// null.
			return process.waitFor() == 0 ? result : null;
		} catch (Exception e) {
			return null;
		}
	}
}
