package cyderix.remote;

import java.util.ArrayList;

public class Scripts extends ArrayList<Script> {
	private static final long serialVersionUID = 1L;

	/**
	 * Get script by name from the scripts collection.
	 * 
	 * @param scriptName
	 * @return null if not found
	 */
	public Script getByCode(String scriptName) {
		Script ret = null;
		for (Script s : this) {
			if (s.getCode().equalsIgnoreCase(scriptName)) {
				ret = s;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Removes only the first script whose code matches ignoring case; breaking right after removal
	 * avoids iterating a changed list.
	 */
	public void removeScript(Script script){
		for (Script s : this) {
			if (s.getCode().equalsIgnoreCase(script.getCode())){
				this.remove(s);
				break;
			}
		}
	}

	public Script getByFilename(String name) {
		Script ret = null;
		for (Script s : this) {
			// Unlike getByCode, file names are compared case-sensitively.
			if (s.getFileName().equals(name)) {
				ret = s;
				break;
			}
		}
		return ret;
	}
}
