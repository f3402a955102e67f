package cyderix.remote;

import java.util.ArrayList;

/** A set of translations, as exported to and imported from a file with Gson. */
public class Translations {
	/**
	 * Starts empty; a Gson read of a file without a list field leaves it empty.
	 */
	private ArrayList<Translation> list = new ArrayList<Translation>();

	public ArrayList<Translation> getList() {
		return list;
	}

	public void add(Translation t) {
		list.add(t);
	}
}
