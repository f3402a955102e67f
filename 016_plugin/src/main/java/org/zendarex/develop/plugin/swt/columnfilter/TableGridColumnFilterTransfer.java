package org.zendarex.develop.plugin.swt.columnfilter;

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
 * Drag-and-drop transfer that carries a TableGridColumnFilterDND array as Java-serialized bytes
 * under its own registered type name.
 */
public class TableGridColumnFilterTransfer extends ByteArrayTransfer {
	// Create a unique ID to make sure that data 
	// coming from other application (i.e. OS) is treated as external data.
	// Data coming from SWT will be of this type
	private static final String typeName = "NGLS_COLUMN_FILTER";
	/**
	 * registerType runs once at class load; getTypeIds and getTypeNames must return this id and
	 * name at the same index.
	 */
	private static final int typeId = registerType(typeName);
	
	// Implementation of singeton pattern
	private static TableGridColumnFilterTransfer instance = null;
	
	/**
	 * One shared instance, created on the first call.
	 */
	public static TableGridColumnFilterTransfer getInstance() {
		if(instance == null)
			instance = new TableGridColumnFilterTransfer();
		return instance;
	}
	
	/*
	 * Method which converts the Java representation of the data to a
	 * byte array for native platform.
	 */
	@Override
	protected void javaToNative(Object object, TransferData transferData) {		
		// DND.error throws an SWTException, so the code below only runs for a non-null array and a
		// supported type.
		if (object == null || !(object instanceof TableGridColumnFilterDND[]) || !isSupportedType(transferData)) { 
			DND.error(DND.ERROR_INVALID_DATA);
		}
		
		// Convert class type to byte[]
		TableGridColumnFilterDND[] itemArray = (TableGridColumnFilterDND[])object;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream objectStream = null;
		try {
			objectStream = new ObjectOutputStream(out);
			objectStream.writeObject(itemArray);
			objectStream.flush();
			objectStream.reset();
			
			// Reached only when serialization succeeded; after an IOException nothing is handed to
			// the platform.
			super.javaToNative(out.toByteArray(), transferData);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try{objectStream.close();}catch(IOException ignore){}
		}
	}
	
	/*
	 * Method which converts from a byte array to the Java representation
	 * of the data.
	 */
	@Override
	protected Object nativeToJava(TransferData transferData) {
		if (isSupportedType(transferData)) {
			
			byte[] buff = (byte[])super.nativeToJava(transferData);
			if (buff == null) 
				return null;
			
			TableGridColumnFilterDND[] myData = null;
			ObjectInputStream objectStream = null;
			ByteArrayInputStream in;
			try{
				in = new ByteArrayInputStream(buff);
				// Every class descriptor in the stream is checked before it is loaded; a rejected
				// name throws InvalidClassException, which is an IOException, so the method
				// returns null.
				objectStream = new ObjectInputStream(in) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if (!isAllowedClass(desc.getName()))
							throw new InvalidClassException(desc.getName(), "Class not allowed in column filter transfer");
						return super.resolveClass(desc);
					}
				};
				myData = (TableGridColumnFilterDND[])objectStream.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}finally{
				try{if(objectStream != null) objectStream.close();}catch(IOException ignore){}
			}
			
			// Null when the bytes could not be read back.
			return myData;
		}
		
		return null;
	}
	
	/**
	 * Array prefixes are stripped first, e.g. "[Lorg.x.Y;" becomes "org.x.Y", and "[I" becomes
	 * "I", a primitive component.
	 */
	private static boolean isAllowedClass(String name) {
		String n = name;
		while (n.startsWith("["))
			n = n.substring(1);
		if (n.length() == 1)
			return true; // primitive array component
		if (n.startsWith("L") && n.endsWith(";"))
			n = n.substring(1, n.length() - 1);
		String pkg = TableGridColumnFilterDND.class.getName();
		pkg = pkg.substring(0, pkg.lastIndexOf('.') + 1);
		// Checked before the broader "java.lang." prefix, which would otherwise let these packages
		// through.
		if (n.startsWith("java.lang.reflect.") || n.startsWith("java.lang.invoke."))
			return false;
		return n.startsWith(pkg) || n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("java.math.");
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] {typeId};
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] {typeName};
	}
}
