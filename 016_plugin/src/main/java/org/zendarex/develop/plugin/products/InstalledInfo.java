/*
 * Mutable holder for one installed product's details. ProductsInstalledInfo fills it from registry
 * values, and InterfaceToProduct reads it to find the install folder, the program to start and the
 * local port to connect to.
 */
package org.zendarex.develop.plugin.products;

public class InstalledInfo
{
	private String name = null;

	private String installPath = null;

	private String installDate = null;
    
	private String licensee = null;
    
	private String program = null;

	/**
	 * Zero when unset; ProductsInstalledInfo also stores zero when the registry value is missing
	 * or is not an integer.
	 */
	private int listenPort = 0;

	public InstalledInfo(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getInstallPath()
	{
		return installPath;
	}

	public void setInstallPath(String installPath)
	{
		this.installPath = installPath;
	}

	public String getInstallDate()
	{
		return installDate;
	}

	public void setInstallDate(String installDate)
	{
		this.installDate = installDate;
	}

	public String getLicensee()
	{
		return licensee;
	}

	public void setLicensee(String licensee)
	{
		this.licensee = licensee;
	}

	public String getProgram()
	{
		return program;
	}

	public void setProgram(String program)
	{
		this.program = program;
	}

	public int getListenPort()
	{
		return listenPort;
	}

	public void setListenPort(int listenPort)
	{
		this.listenPort = listenPort;
	}
}
