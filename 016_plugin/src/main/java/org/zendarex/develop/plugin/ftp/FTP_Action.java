/*
 * Wraps one Apache Commons Net FTPClient connection and turns remote directory listings into
 * TreeParent and TreeObject nodes for a tree view. connect stores the server, id, password and
 * port only after a successful login, and makeTreeNode uses those stored values to reconnect when
 * the client has dropped. getInvisibleRoot builds a hidden root on its first successful call,
 * holding one node for the server's working directory with its first level listed. downloadFile
 * and uploadFile move data in binary mode under a given remote directory, and return false without
 * trying when not connected.
 */
package org.zendarex.develop.plugin.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeObject;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeParent;

public class FTP_Action {
	/**
	 * Stays null until loadRoot succeeds; the tree composite clears and refills its children when
	 * moving up a level.
	 */
	private TreeParent invisibleRoot;
	private FTPClient client = new FTPClient();
	private String server = null;
	private String id = null;
	private String password = null;
	private Integer port = null;

	/**
	 * Read on every makeTreeNode call, so a change affects only listings made afterward.
	 */
	private boolean displayFolderOnly = false; // 폴더만 표시 할 것인지 여부
	private TreeParent upLeverNode;

	/**
	 * Builds the single shared ".." directory node with a null path; the composite compares
	 * selections against this exact object to detect a move up.
	 */
	public FTP_Action() {
		FTPFile upLeverFtp = new FTPFile();
		upLeverFtp.setName("..");
		upLeverNode = new TreeParent(upLeverFtp, null);
		upLeverNode.setDirectory(true);
	}

	public void connect(String server, String id, String password, int port) throws Exception {
		try {

			// Drops any open session first, so calling connect again starts a fresh connection.
			this.disconnect();

			client.setControlEncoding("euc-kr"); // 연결 전 1차 수행
			client.connect(server, port);
			System.out.println("Connected to " + server + ".");
			System.out.print(client.getReplyString());

			// After connection attempt, you should check the reply code to verify
			// success.
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				disconnect();
				throw new Exception("FTP server refused connection.");
			}

			else {
				// The fields below are set only after login succeeds, so a failed attempt leaves
				// earlier credentials in place for makeTreeNode's automatic reconnect.
				if (client.login(id, password) == false) {
					client.logout();
					throw new Exception("Login fail.");
				} else {
					this.server = server;
					this.id = id;
					this.password = password;
					this.port = port;
				}
			}

		} catch (IOException ex) {
			disconnect();
			System.err.println("Could not connect to server.");
			throw ex;
		}
	}

	/**
	 * Returns false and leaves invisibleRoot null when not connected, so getInvisibleRoot tries
	 * again on its next call.
	 */
	private boolean loadRoot() throws Exception {
		if (client == null || !client.isConnected()) {
			return false;
		}

		FTPFile root = new FTPFile();
		root.setName("");
		String rootPath = client.printWorkingDirectory();
		invisibleRoot = new TreeParent(root, rootPath);
		TreeParent rootNode = null;
		// For a working directory "/home/user", sep is 5, giving parent path "/home" and name
		// "user"; for "/" or "/pub", sep is 0, so the node is the server root with an empty name
		// and path "/".
		int sep = rootPath.lastIndexOf("/");
		if(sep > 0){
			
			String path = rootPath.substring(0, sep);
			String name = rootPath.substring(sep).replaceFirst("/", "");
			FTPFile rootLib = new FTPFile();
			rootLib.setName(name);
			rootNode = new TreeParent(rootLib, path);
			rootNode.setParent(invisibleRoot);
			rootNode.setDirectory(true);
			
		}else{
			FTPFile theRoot = new FTPFile();
			theRoot.setName("");
			rootNode = new TreeParent(theRoot, "/");
			rootNode.setParent(invisibleRoot);
			rootNode.setDirectory(true);
		}
		
		invisibleRoot.addChild(rootNode);
		// Only one level is listed here; deeper levels are loaded as the viewer expands nodes.
		makeTreeNode(rootNode);
		
		return true;
	}

	public boolean downloadFile(String path, String remoteFile, File localFile) throws Exception {
		boolean download = false;
		if (client == null || !client.isConnected()) {
			return download;
		}

		// Binary type keeps bytes unchanged instead of converting line endings.
		client.setFileType(FTPClient.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
		
		FileOutputStream outputStream = null;

		try {
			
			// The local file is created or truncated before the transfer, even if the retrieval
			// then fails.
			outputStream = new FileOutputStream(localFile);
			// The name is sent as listed: the euc-kr control encoding set in connect encodes it.
			download = client.retrieveFile(path + "/" + remoteFile, outputStream);

		} catch (Exception ex) {
			throw ex;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex2) {

			}
		}

		return download;
	}

	public boolean uploadFile(String path, String remoteFile, File localFile) throws Exception {
		boolean upload = false;
		if (client == null || !client.isConnected()) {
			return upload;
		}

		client.setFileType(FTPClient.BINARY_FILE_TYPE);
		FileInputStream inputStream = null;

		try {

			inputStream = new FileInputStream(localFile);
			// The remote name is joined with a slash, so a path "/" gives "//name".
			upload = client.storeFile(path + "/" + remoteFile, inputStream);

		} catch (Exception ex) {
			throw ex;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex2) {
				// ignore
			}
		}

		return upload;
	}

	/**
	 * Appends one node per listed entry without clearing existing children, so callers call init()
	 * on the node first to avoid duplicates.
	 */
	public void makeTreeNode(TreeParent root) throws Exception {
		if (client == null) {
			return;
		}
		// 접속 끊어졌을 경우 자동 재접속
		if (!client.isConnected() && this.server != null && this.id != null && this.password != null && this.port != null) {
			this.connect(server, id, password, port);
		}

		if (!client.isConnected()) {
			throw new Exception("FTP connect fail.");
		}
		
		String directPath = root.getPath();
		FTPFile listFiles[] = client.listFiles(directPath);
		
		for (int i = 0; i < listFiles.length; i++) {

			TreeParent inputParent = null;

			if (listFiles[i].isDirectory()) {
				// Directories become TreeParent nodes that can be expanded later; files become
				// leaf TreeObject nodes unless displayFolderOnly is set.
				inputParent = new TreeParent(listFiles[i], directPath);
				inputParent.setParent(root);
				root.addChild(inputParent);
				
			} else {
				if(!displayFolderOnly){
					TreeObject child = new TreeObject(listFiles[i], directPath);
					child.setParent(root);
					root.addChild(child);
				}
			}
		}
		
		
	}

	/**
	 * Load failures are printed and null is returned, so a later call retries.
	 */
	public TreeParent getInvisibleRoot() {
		
		if( invisibleRoot == null){
			try {
				loadRoot();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return invisibleRoot;
	}

	public void disconnect() throws Exception {
		if (client.isConnected()) {
			client.disconnect();
			System.out.println("FTP Connection Closed!!");
		}

	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public String getServer() {
		return server;
	}

	public Integer getPort() {
		return port;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}
	
	public void setDisplayFolderOnly(boolean displayFolderOnly) {
		this.displayFolderOnly = displayFolderOnly;
	}
	
	public TreeParent getUpLeverNode() {
		return upLeverNode;
	}
	

}
