package cyderix.remote;

/** One value of a standard choice: its key and its description; choices sort by key. */
public class Choice implements Comparable<Choice> {
	private String key;
	private String value;

	public Choice(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** As the standard-choice dialog lists it and copies it to the clipboard: key=description. */
	@Override
	public String toString() {
		return key + "=" + value;
	}

	public int compareTo(Choice o) {
		return key.compareTo(o.key);
	}
}
