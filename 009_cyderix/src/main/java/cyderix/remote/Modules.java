package cyderix.remote;

import java.util.ArrayList;

public class Modules extends ArrayList<Module>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Get module by name
	 * @param moduleName 
	 * @return null if not found
	 */
	public Module getByName(String moduleName) {
		// Matching ignores case and the first match wins.
		Module ret = null;
		for (Module m : this) {
			if (m.getName().equalsIgnoreCase(moduleName)){
				ret = m;
				break;
			}
		}
		return ret;
	}
	
	
}
