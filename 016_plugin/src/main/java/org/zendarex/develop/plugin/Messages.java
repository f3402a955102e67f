/*
 * Binds every public static String field of Messages to the entry with the same name in this
 * package's messages properties bundle, using Eclipse's NLS mechanism. The binding runs once, in
 * the static initializer, the first time the class is loaded, so reading any field first triggers
 * it. Matching is by field name only. The order of the declarations plays no part, and a field is
 * filled from the file only if the bundle has a key spelled exactly like it.
 */
package org.zendarex.develop.plugin;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Bundle base name in dotted form. NLS resolves it to messages.properties in this package,
	 * plus locale-specific variants of that file for the default locale, and loads it through the
	 * class loader of Messages.
	 */
	private static final String bundleName = "org.zendarex.develop.plugin.messages"; //$NON-NLS-1$

	/**
	 * Fields run from NLS_Constants_0 to NLS_Constants_100 and are sorted by name as text (0, 1,
	 * 10, 100, 11, ...), not by number. A new field can go anywhere in the list, but it must stay
	 * public, static and non-final, because NLS assigns these fields by reflection.
	 */
	public static String NLS_Constants_0;
	public static String NLS_Constants_1;
	public static String NLS_Constants_10;
	public static String NLS_Constants_100;
	public static String NLS_Constants_11;
	public static String NLS_Constants_12;
	public static String NLS_Constants_13;
	public static String NLS_Constants_14;
	public static String NLS_Constants_15;
	public static String NLS_Constants_16;
	public static String NLS_Constants_17;
	public static String NLS_Constants_18;
	public static String NLS_Constants_19;
	public static String NLS_Constants_2;
	public static String NLS_Constants_20;
	public static String NLS_Constants_21;
	public static String NLS_Constants_22;
	public static String NLS_Constants_23;
	public static String NLS_Constants_24;
	public static String NLS_Constants_25;
	public static String NLS_Constants_26;
	public static String NLS_Constants_27;
	public static String NLS_Constants_28;
	public static String NLS_Constants_29;
	public static String NLS_Constants_3;
	public static String NLS_Constants_30;
	public static String NLS_Constants_31;
	public static String NLS_Constants_32;
	public static String NLS_Constants_33;
	public static String NLS_Constants_34;
	public static String NLS_Constants_35;
	public static String NLS_Constants_36;
	public static String NLS_Constants_37;
	public static String NLS_Constants_38;
	public static String NLS_Constants_39;
	public static String NLS_Constants_4;
	public static String NLS_Constants_40;
	public static String NLS_Constants_41;
	public static String NLS_Constants_42;
	public static String NLS_Constants_43;
	public static String NLS_Constants_44;
	public static String NLS_Constants_45;
	public static String NLS_Constants_46;
	public static String NLS_Constants_47;
	public static String NLS_Constants_48;
	public static String NLS_Constants_49;
	public static String NLS_Constants_5;
	public static String NLS_Constants_50;
	public static String NLS_Constants_51;
	public static String NLS_Constants_52;
	public static String NLS_Constants_53;
	public static String NLS_Constants_54;
	public static String NLS_Constants_55;
	public static String NLS_Constants_56;
	public static String NLS_Constants_57;
	public static String NLS_Constants_58;
	public static String NLS_Constants_59;
	public static String NLS_Constants_6;
	public static String NLS_Constants_60;
	public static String NLS_Constants_61;
	public static String NLS_Constants_62;
	public static String NLS_Constants_63;
	public static String NLS_Constants_64;
	public static String NLS_Constants_65;
	public static String NLS_Constants_66;
	public static String NLS_Constants_67;
	public static String NLS_Constants_68;
	public static String NLS_Constants_69;
	public static String NLS_Constants_7;
	public static String NLS_Constants_70;
	public static String NLS_Constants_71;
	public static String NLS_Constants_72;
	public static String NLS_Constants_73;
	public static String NLS_Constants_74;
	public static String NLS_Constants_75;
	public static String NLS_Constants_76;
	public static String NLS_Constants_77;
	public static String NLS_Constants_78;
	public static String NLS_Constants_79;
	public static String NLS_Constants_8;
	public static String NLS_Constants_80;
	public static String NLS_Constants_81;
	public static String NLS_Constants_82;
	public static String NLS_Constants_83;
	public static String NLS_Constants_84;
	public static String NLS_Constants_85;
	public static String NLS_Constants_86;
	public static String NLS_Constants_87;
	public static String NLS_Constants_88;
	public static String NLS_Constants_89;
	public static String NLS_Constants_9;
	public static String NLS_Constants_90;
	public static String NLS_Constants_91;
	public static String NLS_Constants_92;
	public static String NLS_Constants_93;
	public static String NLS_Constants_94;
	public static String NLS_Constants_95;
	public static String NLS_Constants_96;
	public static String NLS_Constants_97;
	public static String NLS_Constants_98;
	public static String NLS_Constants_99;

	static {
		// initialize resource bundle
		NLS.initializeMessages(bundleName, Messages.class);
	}

	/**
	 * The class only carries static fields and is never instantiated. It is used for the side
	 * effect of its static initializer, which fills those fields.
	 */
	private Messages() {}

}
