/*
 * SWT drag-and-drop transfer type that moves ConnectionInfoDND arrays as Java-serialized bytes.
 * One shared instance is registered under a single type name. On the drag side javaToNative
 * serializes the array, and on the drop side nativeToJava deserializes it, accepting only
 * ConnectionInfoDND and its array class.
 */
package org.zendarex.develop.plugin.info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

/**
 * ConnectionInfoDND[](Serializable)에 대한 drag & drop을 위한 ByteArrayTransfer.
 */
public class ConnectionInfoTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "NGLS_CONNECTION_INFO";
	/**
	 * registerType runs once at class load and returns the platform id that getTypeIds reports.
	 */
	private static final int typeId = registerType(TYPE_NAME);
	private static ConnectionInfoTransfer instance = null;

	public static ConnectionInfoTransfer getInstance() {
		if (instance == null) {
			instance = new ConnectionInfoTransfer();
			}
		return instance;
	}

	/**
	 * class타입의 객체를 drag&Drop으로 전송하는 ByteArrayTransfer
	 */
	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		// DND.error throws, so a null, any object other than a ConnectionInfoDND array, or an
		// unsupported type stops here.
		if (object == null || !(object instanceof ConnectionInfoDND[]) || !isSupportedType(transferData)) {
			DND.error(DND.ERROR_INVALID_DATA);
		}
		ConnectionInfoDND[] infoDNDs = (ConnectionInfoDND[]) object;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;

		try {
			oos = new ObjectOutputStream(os);
			oos.writeObject(infoDNDs);

			oos.flush();
			oos.reset();
			super.javaToNative(os.toByteArray(), transferData);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { oos.close(); } catch (IOException e) { }
		}
	}

	/**
	 * 객체의 형태로 되돌려줌
	 */
	@Override
	protected Object nativeToJava(TransferData transferData) {
		if (!isSupportedType(transferData)) {
			return null;
		}

		// ByteArrayTransfer returns the raw bytes, or null when nothing is available.
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null) {
			return null;
		}
		ObjectInputStream ois = null;
		ConnectionInfoDND[] infoDNDs = null;

		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(inStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only these two class names resolve. Any other class raises
					// InvalidClassException, which the IOException handler catches, so the method
					// returns null. String and primitive fields need no resolveClass call.
					String name = desc.getName();
					if (!ConnectionInfoDND.class.getName().equals(name)
							&& !ConnectionInfoDND[].class.getName().equals(name)) {
						throw new InvalidClassException(name, "Unexpected class in transfer data");
					}
					return super.resolveClass(desc);
				}
			};
			infoDNDs = (ConnectionInfoDND[]) ois.readObject();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException ce) {
			ce.printStackTrace();
		} finally {
			try { if (ois != null) ois.close(); } catch (IOException e) { }
		}
		// Null for an unsupported type, missing bytes or any read failure.
		return infoDNDs;
	}

	protected int[] getTypeIds() {
		return new int[] { typeId };
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

}
