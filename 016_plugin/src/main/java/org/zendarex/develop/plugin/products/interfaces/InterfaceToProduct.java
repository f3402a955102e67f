package org.zendarex.develop.plugin.products.interfaces;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Map;

import org.zendarex.develop.framework.net.connectors.TCPIPConnector;
import org.zendarex.develop.framework.net.packets.exceptions.ErrorException;
import org.zendarex.develop.plugin.Activator;
import org.zendarex.develop.plugin.log.RuntimeLog;
import org.zendarex.develop.plugin.products.InstalledInfo;

public abstract class InterfaceToProduct 
{
	protected InstalledInfo installedInfo = null;
	
	protected Socket socket = null;
	
	private RuntimeLog logger = new RuntimeLog(Activator.getDefault(), "org.zendarex.develop.plugin");

	/**
	 * Static, so one launch flag is shared by every instance and subclass; it is set only while
	 * executeProduct runs.
	 */
	private static boolean executing = false;
	
	/**
	 * 产品是否已经安装
	 */
	public boolean isProductInstalled() 
	{
		return installedInfo != null;
	}
	
	/**
	 * 产品是否启动
	 */
	public boolean isProductRunning() throws Exception
	{		
		boolean result = false;
		
		if (installedInfo != null)
		{
			// Any failure is logged and reported as not running; the finally block closes the
			// socket either way.
			try
			{				
				result = connect();				
			} 
			catch (Exception e) 
			{
				logger.logError("TCPIPConnector Error port:" + installedInfo.getListenPort(), e);
				result = false;
			}
			finally
			{
				disConnect();
			}
		} 
		else
		{
			logger.logInfo("InstalledInfo is null.");
		}
		
		return result;
	}
	
	/**
	 * Serializes the arguments into a temporary file in the install directory.
	 * @return the file path, or null if writing failed
	 */
	private String writeArgsFile(String tmpDir, String[] args)
	{
		// The name is "tmp" plus the current time in milliseconds, placed under the install path;
		// for example, install path C:\P at time 12345 gives C:\P\tmp12345.tmp.
		StringBuffer str = new StringBuffer(installedInfo.getInstallPath());
		str.append("\\");
		str.append("tmp");
		str.append(System.currentTimeMillis());
		str.append(".tmp");
		File targetFile = new File(str.toString());
		
		try
		{
			// If a file of that name already exists, createNewFile returns false, nothing is
			// written, and the path is still returned.
			boolean result = targetFile.createNewFile();
			if (result)
			{
				FileOutputStream fos = null;
				ObjectOutputStream oos = null;
				try
				{
					fos = new FileOutputStream(targetFile);
					oos = new ObjectOutputStream(fos);
					// The array is written with Java serialization, so the started program must
					// read it back with ObjectInputStream.
					oos.writeObject(args);
					oos.flush();
				}
				finally
				{
					if (oos != null) oos.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			str = null;
		}
		
		return str == null ? null : str.toString();
	}

	@SuppressWarnings("unused")
	private String[] getEnvironmentArray()
	{
		String[] envList = null;
		
		Map<String, String> envMap = System.getenv();
		envList = new String[envMap.size()];
		int i = 0;
		for (String key : envMap.keySet())
		{
			envList[i++] = key + "=" + envMap.get(key);		
		}
		return envList;
	}
	
	/**
	 * run Product or Tools
	 * @param args
	 */
	public boolean executeProduct(String[] args)
	{	
		boolean result = false;
		if (installedInfo != null)
		{
			
			// a launch is already in progress
			if (executing)
			{
				return true;
			}
			
			executing = true;
			
			try
			{
				// write args to args file
				String argsFile = null;
				if (args != null && args.length > 0)
				{
					argsFile = writeArgsFile(installedInfo.getInstallPath(), args);
					// The early return still passes through the finally block, so the launch flag
					// is cleared.
					if (argsFile == null) return false;
				}
				
				// exec program
				StringBuffer cmd = new StringBuffer("cmd.exe /C start ");
				// For example, program app.exe with args file C:\P\tmp12345.tmp gives cmd.exe /C
				// start app.exe -args "C:\P\tmp12345.tmp"; the quotes keep a path with spaces as
				// one argument.
				cmd.append(installedInfo.getProgram());
				if (argsFile != null)
				{
					cmd.append(" -args ");
					cmd.append("\"" + argsFile + "\"");
				}
				Runtime.getRuntime().gc();
				// A null environment makes the child inherit this process's environment, and the
				// child starts in the install folder.
				Runtime.getRuntime().exec(cmd.toString(), null, new File(installedInfo.getInstallPath()));
				result = true;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				result = false;
			}
			finally
			{
				executing = false;
			}
		}
		
		return result;
	}
	
	protected boolean connect() throws UnknownHostException, IOException, ErrorException, Exception
	{
		boolean result = false;
		if (installedInfo != null)
		{
			try
			{
				// After a successful connect the socket stays open in the field, and the caller
				// must call disConnect.
				socket = TCPIPConnector.getConnection("127.0.0.1", installedInfo.getListenPort(), false);
				result = postConnectService(socket);
			}
			catch (UnknownHostException e) 
			{
				throw e;
			}
			catch (IOException e) 
			{
				throw e;
			}
			catch (Exception e) 
			{
				throw e;
			}
		}
		return result;
	}
	
	protected void disConnect()
	{
		if (socket != null)
		{
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the product-specific exchange on the just-opened socket; its return value becomes
	 * connect's result and so isProductRunning's.
	 */
	protected abstract boolean postConnectService(Socket socket) throws Exception;
	
	public InstalledInfo getInstalledInfo()
	{
		return this.installedInfo;
	}
	
	public void setInstalledInfo(InstalledInfo installedInfo)
	{
		this.installedInfo = installedInfo;
	}
}
