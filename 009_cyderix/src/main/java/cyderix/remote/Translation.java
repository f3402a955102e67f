package cyderix.remote;

import java.util.Hashtable;

/** The texts of one translation key, by language code. */
public class Translation {
	private String key;
	private Hashtable<String, String> data = new Hashtable<String, String>();

	public Translation(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Returns the live map, not a copy; Hashtable refuses null language codes and null texts.
	 */
	public Hashtable<String, String> getData() {
		return data;
	}
}
