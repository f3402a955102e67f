/*
 * Sends a ConnectionInfoDND array through the ConnectionInfoTransfer singleton on its first
 * supported type and reads it back field by field. It then writes a serialized java.util.Date onto
 * the same type with a plain ByteArrayTransfer and expects nativeToJava to return null for it.
 */
package org.zendarex.develop.plugin.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

/** The connection panels' drag and drop: connection entries cross as bytes, and nothing else is read back. */
public class ConnectionInfoTransferTest {

	@Test
	public void connectionsCrossAndOtherClassesAreRefused() throws Exception {
		Display.getDefault();
		ConnectionInfoTransfer transfer = ConnectionInfoTransfer.getInstance();
		TransferData data = transfer.getSupportedTypes()[0];
		// The number given to the constructor comes back from getHashCode.
		ConnectionInfoDND maria = new ConnectionInfoDND(7);
		maria.setConnName("MariaDB");
		maria.setKindofDB(5);
		maria.setDatabase("jdbc:mariadb://localhost:3306/zendarex");
		// javaToNative fills data, and nativeToJava reads the same data back.
		transfer.javaToNative(new ConnectionInfoDND[] { maria }, data);
		ConnectionInfoDND[] back = (ConnectionInfoDND[]) transfer.nativeToJava(data);
		assertEquals(1, back.length);
		assertEquals("MariaDB", back[0].getConnName());
		assertEquals(5, back[0].getKindofDB());
		assertEquals(7, back[0].getHashCode());
		assertEquals("jdbc:mariadb://localhost:3306/zendarex", back[0].getDatabase());

		// bytes of another serialized class, put on the same type
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			// A valid Java serialization stream, but of a class other than ConnectionInfoDND.
			out.writeObject(new java.util.Date());
		}
		// This anonymous transfer reuses the connection transfer's type ids and names. Its
		// instance initializer puts the raw serialized bytes on data, bypassing
		// ConnectionInfoTransfer's own writing.
		new ByteArrayTransfer() {
			protected int[] getTypeIds() { return transfer.getTypeIds(); }
			protected String[] getTypeNames() { return transfer.getTypeNames(); }
			{ javaToNative(bytes.toByteArray(), data); }
		};
		// The foreign object is refused with null, not returned as a Date.
		assertNull(transfer.nativeToJava(data));
	}
}
