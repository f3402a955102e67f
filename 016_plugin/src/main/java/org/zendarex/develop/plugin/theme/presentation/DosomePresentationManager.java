/*
 * Keeps one process-wide registry, made on the first getInstance call, that groups tab folders by
 * an int key, finds a folder again from its CTabFolder, and holds one alert flag per theme mode.
 * Folders and alerts share the same key space: once removeFolder empties a key's list, that key's
 * alert is dropped, so isAlert reports false until setAlert is called again.
 */
package org.zendarex.develop.plugin.theme.presentation;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.custom.CTabFolder;

public class DosomePresentationManager 
{

	
	/**
	 * Set on the first getInstance call and never cleared afterwards.
	 */
	private static DosomePresentationManager instance = null;
	
	/**
	 * Key to the folders added under it, in insertion order. The same folder may appear more than
	 * once, and a list emptied by removeFolder stays in the map.
	 */
	private HashMap<Integer, ArrayList<DosomeDefaultTabFolder>> folderLists = null;
	/**
	 * Lets removeFolder find the folder to drop, given the CTabFolder it was registered with.
	 */
	private HashMap<CTabFolder, DosomeDefaultTabFolder> folderByTab = null;
	/**
	 * Alert flag per key. A missing entry reads as false in isAlert.
	 */
	private HashMap<Integer, Boolean> alertByMode = null;
	

	private DosomePresentationManager()
	{
		folderLists = new HashMap<Integer, ArrayList<DosomeDefaultTabFolder>>(0);
		folderByTab = new HashMap<CTabFolder, DosomeDefaultTabFolder>(0);
		alertByMode = new HashMap<Integer, Boolean>(0);
	}
	
	public static DosomePresentationManager getInstance()
	{
		if(instance == null)
		{
			instance = new DosomePresentationManager();
		}
		return instance;
	}	
	
	/**
	 * Creates the list for a key on first use, then appends the folder without checking whether it
	 * is already there.
	 */
	public void addFolder(int key, DosomeDefaultTabFolder newFolder, CTabFolder cTabFolder)
	{
		ArrayList<DosomeDefaultTabFolder> folderList = null;
		
		if(folderLists.get(key) == null)
		{
			folderList = new ArrayList<DosomeDefaultTabFolder>();
			folderLists.put(key, folderList);
		} 
		else 
		{
			folderList = folderLists.get(key);
		}
		folderList.add(newFolder);
		if(!folderByTab.containsKey(newFolder))
		{
			folderByTab.put(cTabFolder, newFolder);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it show up in the registry. The result is
	 * null for a key never passed to addFolder, but an empty list once all of that key's folders
	 * are removed.
	 */
	public ArrayList<DosomeDefaultTabFolder> getFolder(int key) 
	{
		return folderLists.get(key);
	}
	
	/**
	 * Looks up the folder by its CTabFolder and removes the first matching entry from the key's
	 * list. If the key has no list, nothing changes, not even the CTabFolder mapping. Example: one
	 * folder is added under key 2 and its alert is set, then the folder is removed; the list
	 * becomes empty, the alert for 2 is dropped, and isAlert(2) returns false.
	 */
	public void removeFolder(int key, CTabFolder cTabFolder) 
	{
		DosomeDefaultTabFolder folder = folderByTab.get(cTabFolder);
		ArrayList<DosomeDefaultTabFolder> folderList = folderLists.get(key);
		if(folderList != null) {
			folderList.remove(folder);
			folderByTab.remove(cTabFolder);
			
			if(folderList.size() == 0) {
				clearAlert(key);
			}
		}
	}

	private void clearAlert(int key) {
		alertByMode.remove(key);
	}

	/**
	 * Overwrites any earlier flag for the mode. The flag lasts until removeFolder empties that
	 * key's folder list.
	 */
	public void setAlert(int themeMode, boolean alert) 
	{
		alertByMode.put(themeMode, alert);
	}
	
	public boolean isAlert(int themeMode) 
	{
		if(!alertByMode.containsKey(themeMode)) {
			return false;
		}
		
		// Unboxes the stored Boolean. It cannot be null, because setAlert is the only writer and
		// it stores a primitive.
		boolean alert = alertByMode.get(themeMode);
		return alert;
	}
	
}
