/*
 * Reads each known product's install details from the Windows registry and caches them by product
 * name. The read happens once, when getInstance first builds the single shared instance and its
 * constructor runs loadInstalledInfo. After that, getProductInstalledInfo only looks up the cached
 * map, so registry changes made later are not seen.
 */
package org.zendarex.develop.plugin.products;

import java.util.HashMap;

import org.zendarex.develop.framework.misc.win32.registry.RegQuery;

public class ProductsInstalledInfo
{
	private static ProductsInstalledInfo instance = null;
	
	private final static String registryRoot = "HKLM\\SOFTWARE\\DOSOME\\Angelus\\";

	public final static String DOSOME_ANGELUS = "Angelus";

	private static final String[] productNames = { DOSOME_ANGELUS };
	
	private static final String installPathKey = "InstallPath";

	private static final String installDateKey = "InstallDate";
	
	private static final String listenPortKey = "ListenPort";
 	
	private static final String licenseeKey = "Licensee";
 	
	private static final String programKey = "Program";
	
	private HashMap installedInfos = new HashMap();

	private ProductsInstalledInfo()
	{
		loadInstalledInfo();
	}
	
	public static ProductsInstalledInfo getInstance()
	{
		if (instance == null)
		{
			instance = new ProductsInstalledInfo();
		}
		return instance;
	}

	private void loadInstalledInfo()
	{
		String installDate = null;
		String installPath = null;
		String listenPort = null;
		String regPath = null;
		String licensee = null;
		String program = null;
		for (int i = 0; i < productNames.length; i++)
		{
			// Each product has its own subkey; for example, "Angelus" gives
			// HKLM\SOFTWARE\DOSOME\Angelus\Angelus.
			regPath = registryRoot + productNames[i];
			installDate = RegQuery.getWin32Registry(regPath, installDateKey);
			installPath = RegQuery.getWin32Registry(regPath, installPathKey);
			listenPort = RegQuery.getWin32Registry(regPath, listenPortKey);
			licensee = RegQuery.getWin32Registry(regPath, licenseeKey);
			program = RegQuery.getWin32Registry(regPath, programKey);

			// Only a non-null install date marks a product as installed; the other values are
			// stored as returned, even when they are null.
			if (installDate != null)
			{
				InstalledInfo installedInfo = new InstalledInfo(productNames[i]);
				installedInfo.setInstallDate(installDate);
				installedInfo.setInstallPath(installPath);

				int port = 0;
				try
				{
					// Integer.valueOf throws on a null or non-numeric value such as "abc", which
					// leaves the port at 0.
					port = Integer.valueOf(listenPort);
				}
				catch (Exception e)
				{
					port = 0;
				}
				installedInfo.setListenPort(port);
				installedInfo.setLicensee(licensee);
				installedInfo.setProgram(program);
				this.installedInfos.put(installedInfo.getName(),installedInfo);
			}
		}
	}
	
	/**
	 * Returns null for a product that was not found installed or is not in productNames.
	 */
	public InstalledInfo getProductInstalledInfo(String productName)
	{
		return (InstalledInfo)installedInfos.get(productName);
	}

}
