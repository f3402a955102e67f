/*
 * A list of key/value Choice pairs with lookups in both directions.
 */
package cyderix.remote;

import java.util.ArrayList;

public class STDChoice extends ArrayList<Choice> {
	private static final long serialVersionUID = 1L;

	/**
	 * Get choice key by value
	 * @param value
	 * @return null if not found
	 */
	public String getByValue(String value) {
		// Both lookups scan the whole list without stopping, so with duplicates the last match
		// wins; null if nothing matches.
		String ret = null;
		for (Choice c : this) {
			if (c.getValue().equals(value)){
				ret = c.getKey();
			}
		}
		return ret;
	}
	
	public String get(String key){
		String ret = null;
		for (Choice c : this) {
			if (c.getKey().equals(key)){
				ret = c.getValue();
			}
		}
		return ret;
	}
	
	public Choice[] getKeyValues(){
		return (Choice[]) super.toArray(new Choice[super.size()]);
	}

	public void put(String value, String desc){
		add(new Choice(value, desc));
	}
}
