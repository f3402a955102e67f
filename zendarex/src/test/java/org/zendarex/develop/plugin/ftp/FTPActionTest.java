package org.zendarex.develop.plugin.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeObject;
import org.zendarex.develop.plugin.ftp.provider.contentObject.TreeParent;

/**
 * The FTP job against the FTP server on this machine (.ci/servers): log in, upload a file, see it in the
 * tree, download it again. Skipped without the server, unless -Dzendarex.db.required=true.
 */
public class FTPActionTest {

	@Test
	public void uploadListDownload() throws Exception {
		FTP_Action ftp = new FTP_Action();
		try {
			ftp.connect(System.getProperty("zendarex.ftp.host", "127.0.0.1"), System.getProperty("zendarex.ftp.user", "zendarex"),
					System.getProperty("zendarex.ftp.password", "zendarex"), Integer.getInteger("zendarex.ftp.port", 2121));
		} catch (IOException e) {
			if (Boolean.getBoolean("zendarex.db.required")) {
				throw e;
			}
			Assume.assumeNoException("FTP server not running", e);
		}
		try {
			byte[] bytes = ("zx_sample\u00e9" + System.nanoTime()).getBytes("UTF-8");
			File local = File.createTempFile("zx-upload", ".txt");
			local.deleteOnExit();
			Files.write(local.toPath(), bytes);
			TreeParent root = (TreeParent) ftp.getInvisibleRoot().getChildren()[0];
			// the server keeps names in UTF-8: the tree lists "é" as the euc-kr reading of its bytes
			String name = new String(("\u00e9" + local.getName()).getBytes("UTF-8"), "EUC-KR");
			assertTrue(ftp.uploadFile(root.getPath(), name, local));

			root.init();
			ftp.makeTreeNode(root);
			List<String> names = new ArrayList<String>();
			for (TreeObject child : root.getChildren()) {
				names.add(child.getName());
			}
			assertTrue(names.toString(), names.contains(name));

			File back = File.createTempFile("zx-download", ".txt");
			back.deleteOnExit();
			assertTrue(ftp.downloadFile(root.getPath(), name, back));
			assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
		} finally {
			ftp.disconnect();
		}
	}
}
