/*
 * Holds a named module and the record types loaded for it from a server. loadFromServer gets the
 * module's records as a JSON array through the Connector and maps each one to a RecordType with
 * Gson. It keeps only the enabled ones, after each has loaded its tables and page flow.
 */
package cyderix.remote;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

public class Module {
	private ArrayList<RecordType> recordTypes;
	
	private String name;

	
	
	public Module(){
		this("Unnamed");
	}
	
	public Module(String name){ 
		this.name = name;
		this.recordTypes = new ArrayList<RecordType>();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList<RecordType> getRecordTypes() {
		return recordTypes;
	}
	
	public void loadFromServer(IProgressMonitor monitor, Connector c) throws UnsupportedEncodingException, IOException {
		// The list is cleared first so that a reload replaces it rather than adding to it.
		this.recordTypes.clear();
		Gson g = new Gson();
		JsonArray arr = 
				c.getModuleRecords(name, monitor);
		for (int i = 0; i < arr.size(); i++){
			JsonObject rec = arr.get(i).getAsJsonObject();
			RecordType t  = g.fromJson(rec, RecordType.class);
			if (t.isEnabled()){
				t.loadTables(c);
				this.recordTypes.add(t);
			}
		}
	}
	
}
