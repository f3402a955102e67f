/*
 * Keeps plugin-wide state in one lazily created object: an in-memory cache of SWT images and a
 * Hashtable of table column filters keyed by a registration key. Activator.start creates it, which
 * loads the filters serialized in .angelus/.columnInformation under the workspace instance
 * location, or else from a file based on the plugin's state location. Activator.stop calls
 * dispose, which writes the table to the first of these locations, so filters survive across
 * sessions and images do not.
 */
package org.zendarex.develop.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Hashtable;

import org.zendarex.develop.framework.util.FileUtils;
import org.zendarex.develop.framework.util.sys.Hardware4Java;
import org.zendarex.develop.plugin.swt.columnfilter.TableGridColumnFilter;
import org.zendarex.develop.plugin.utils.ResourceUtils;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;

/**
 * Plugin instance class.
 */
public class PluginInstance {

	/** instance of this singleton */
	private static PluginInstance instance = null;

	/** hash table to manage table column filter */
	private Hashtable columnFilters = null;

	/** dummy lock object */
	private Object lock = new Object();

	/** image cache */
	private ResourceUtils resourceUtils = null;

	/** other cache, not used yet */
	@SuppressWarnings("rawtypes")
	private HashMap cache = null;

	/** hidden constructor */
	private PluginInstance() {

		// Loading comes first so that a deserialized table is kept. The null check then supplies
		// an empty table only when nothing was read.
		this.initialize();

		if (this.columnFilters == null) {
			this.columnFilters = new Hashtable(1);
		}

	}

	/**
	 * Only persists the filters. The singleton stays in place, so a later getInstance returns this
	 * same object.
	 */
	public void dispose() {


		this.saveState();
	}

	/**
	 * get instance of this singleton
	 * @return this instance.
	 */
	public synchronized static PluginInstance getInstance() {
		// Synchronized so that concurrent first calls build a single instance and read the file
		// once.
		if (instance == null) {
			instance = new PluginInstance();
		}
		return instance;
	}


	// ------------------------------------------------------------
	/**
	 * if cached return this data else return new data.
	 * @param url String
	 * @return element of resource
	 */
	public Image getImage(String url) {

		// The lock covers only the lazy creation of the cache. The lookup and the store below run
		// outside it.
		synchronized (lock) {
			if (resourceUtils == null) {
				resourceUtils = new ResourceUtils();
			}
		}

		Image image = resourceUtils.getImage(url);
		// On a cache miss the image is loaded from the bundle and cached under the same path. If
		// loading fails, the call repeats with IMAGE_DEFAULT, which goes through the same cache.
		if (image == null) {
			image = ResourceUtils.getImage(Activator.getDefault().getBundle(), url);
			if (image != null) {
				resourceUtils.putImage(url, image);
			} else {
				// 見つからない場合はデフォルトのアイコンを使用
				image = this.getImage(PluginConstants.IMAGE_DEFAULT);
			}
		}

		return image;
	}

	// ------------------------------------------------------------

	public boolean isContainedTableColumnInfo(String key) {
		return this.columnFilters.containsKey(key);
	}

	public TableGridColumnFilter getColumnFilter(String key) {
		return (TableGridColumnFilter)this.columnFilters.get(key);
	}

	public void putColumnFilter(TableGridColumnFilter tgCol) {
		try {
			// Hashtable rejects a null key, so a filter without a registration key throws here.
			// The exception is swallowed and the filter is not stored.
			this.columnFilters.put(tgCol.getPluginRegisterKey(), tgCol);
		} catch (Exception e) {
		}
	}

	public TableGridColumnFilter getColumnFilter(String key, Object table) {

		TableGridColumnFilter tgCol = this.getColumnFilter(key);

		// A stored filter is reused only if it reports itself valid for the given table. Otherwise
		// a new filter replaces the entry under the same key.
		if (tgCol == null || !tgCol.isValid(table)) {
			tgCol = new TableGridColumnFilter(table);
			tgCol.setPluginRegisterKey(key);
			this.putColumnFilter(tgCol);
		}

		return tgCol;
	}

	// ------------------------------------------------------------
	/**
	 * initialize
	 */
	private void initialize() {
		this.loadColumnInfo();


	}

	/**
	 * save state of plugin.
	 */
	private void saveState() {
		this.saveColumnInfo();

	}

	/**
	 * load column's information
	 */
	private void loadColumnInfo() {
		String installDirectory = Platform.getInstanceLocation().getURL().getFile();
		if (installDirectory == null) {
			installDirectory = "";
		} else {
			// Eliminate first "/" from file path on Windows.
			if (Hardware4Java.isWindows() && installDirectory.startsWith("/")) {
				installDirectory = installDirectory.substring(1);
			};
		}

		// With an instance location of "/C:/ws/" on Windows, this gives
		// "C:/ws/.angelus/.columnInformation". The directory string is joined without adding a
		// separator.
		File disk = new File(installDirectory  + ".angelus/" + ".columnInformation");

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(disk));
			Object obj = ois.readObject();
			// Content that is not a Hashtable is ignored. columnFilters stays null, so the
			// constructor creates an empty table.
			if ( obj instanceof Hashtable) {
				this.columnFilters = (Hashtable)obj;
			}
		} catch (FileNotFoundException e) {
			// fall back to the former location in the plugin's state directory
			this.loadLegacyColumnInfo();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
			}
		}

	}

	/**
	 * load column's information from the former location
	 */
	@SuppressWarnings("deprecation")
	private void loadLegacyColumnInfo() {

		IPath path = null;
		try {
			path = Activator.getDefault().getStateLocation();
		} catch (Exception e) {
		}

		// With no state location, the name is resolved against the process's working directory.
		File disk = new File((path != null? path.toString():"")  + ".columnInformation");


		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(disk));
			Object obj = ois.readObject();
			if ( obj instanceof Hashtable) {
				this.columnFilters = (Hashtable)obj;
			}
		} catch (FileNotFoundException e) {
			System.err.println("loadColumnFilterInfo_before20101213 : "+e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
			}
		}

	}

	/**
	 * save column's information
	 */
	private void saveColumnInfo() {

		if (this.columnFilters != null) {
			String installDirectory = Platform.getInstanceLocation().getURL().getFile();
			if (installDirectory == null) {
				installDirectory = "";
			} else {
				// Eliminate first "/" from file path on Windows.
				if (Hardware4Java.isWindows() && installDirectory.startsWith("/")) {
					installDirectory = installDirectory.substring(1);
				};
			}

			File disk = new File(installDirectory  + ".angelus/" + ".columnInformation");

			try {
				// Saves only to the new location, so the legacy file is read only while no new
				// file exists. Write errors print a stack trace and are otherwise ignored.
				FileUtils.writeObjectToFile(disk, this.columnFilters);
			} catch (Exception e){
				e.printStackTrace();
			}

		}

	}

}
