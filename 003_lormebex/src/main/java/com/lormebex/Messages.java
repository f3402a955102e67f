/*
 * Holds the application's user-visible texts as public static String fields that NLS fills from
 * the com.lormebex messages properties bundle. When the class is first initialized, its static
 * block passes BUNDLE_NAME and this class to NLS.initializeMessages. That call matches each
 * qualifying field to the property whose key is exactly the field's name and assigns the text by
 * reflection. Callers then read the fields directly, and a value stays as loaded for the life of
 * the JVM. Adding, renaming or removing a field therefore has to be mirrored by the same key in
 * the properties files of the bundle.
 */
package com.lormebex;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to use its static loading. The class keeps no instance state, is final, and has
 * a private constructor, so it is purely a holder of static fields. NLS fills only fields that are
 * public and static but not final. A final field could not be assigned by the reflective loader.
 * That modifier check is also why the private final BUNDLE_NAME is never treated as a message key.
 */
public final class Messages extends NLS {
	/**
	 * This is a base name, not a file path. NLS resolves it to
	 * com/lormebex/messages.properties plus locale variants such as messages_de.properties,
	 * falling back from the most specific locale to the default file. Moving the properties files
	 * or this class to another package requires changing this string to match. The trailing marker
	 * tells the Eclipse externalization tooling not to flag this literal as untranslated text.
	 */
	private static final String BUNDLE_NAME = "com.lormebex.messages"; //$NON-NLS-1$
	/**
	 * Like every field below, this starts as null and receives its text while the static
	 * initializer runs. Any outside read of a static field first triggers class initialization, so
	 * callers never observe the null. The JVM runs that initializer once, under its
	 * class-initialization lock, so several threads reading fields for the first time all see the
	 * loaded values. If no file of the bundle has the key AboutDialog_0, NLS logs a warning and
	 * stores a placeholder message naming the key and bundle, so the field still is not null.
	 */
	public static String AboutDialog_0;
	public static String AboutDialog_1;
	public static String AboutDialog_2;
	public static String AboutDialog_3;
	public static String AboutDialog_4;
	public static String AboutDialog_5;
	public static String AboutDialog_6;
	public static String AboutDialog_7;
	public static String AboutDialog_8;
	public static String AboutDialog_9;
	/**
	 * A property key can only reach a field if it is a valid Java identifier, because the key must
	 * equal the field name character for character. A key containing dots, dashes or spaces in the
	 * properties files can never be delivered through this class.
	 */
	public static String AbstractStandardDialog_error_message;
	public static String AbstractViewer_0;
	public static String AbstractViewer_1;
	/**
	 * AbstractViewer_10 sits between _1 and _2 because the names are sorted as text, not by
	 * number. NLS ignores declaration order and looks each key up by name, so fields can be moved
	 * freely. Only the name string must stay identical to the key.
	 */
	public static String AbstractViewer_10;
	public static String AbstractViewer_11;
	public static String AbstractViewer_12;
	public static String AbstractViewer_13;
	public static String AbstractViewer_14;
	public static String AbstractViewer_15;
	public static String AbstractViewer_16;
	public static String AbstractViewer_17;
	public static String AbstractViewer_18;
	public static String AbstractViewer_19;
	public static String AbstractViewer_2;
	public static String AbstractViewer_3;
	public static String AbstractViewer_4;
	public static String AbstractViewer_5;
	public static String AbstractViewer_6;
	public static String AbstractViewer_7;
	public static String AbstractViewer_8;
	public static String AbstractViewer_9;
	/**
	 * To find where a given text appears on screen, search the code for the field name. The key in
	 * every properties file is spelled identically, so the same search also finds each translation
	 * of it.
	 */
	public static String ActivationCodeDialog_0;
	public static String ActivationCodeDialog_1;
	public static String ActivationCodeDialog_10;
	public static String ActivationCodeDialog_2;
	public static String ActivationCodeDialog_3;
	public static String ActivationCodeDialog_4;
	public static String ActivationCodeDialog_5;
	public static String ActivationCodeDialog_6;
	public static String ActivationCodeDialog_7;
	public static String ActivationCodeDialog_8;
	public static String ActivationCodeDialog_9;
	/**
	 * Each locale file of the bundle may hold only a subset of these keys. A field is filled from
	 * whichever file supplies its key first, as described further down, so partial translations do
	 * not leave fields empty.
	 */
	public static String AddAndRemoveMobileSyncDialog_0;
	public static String AddAndRemoveMobileSyncDialog_1;
	public static String AddAndRemoveMobileSyncDialog_2;
	public static String AddAndRemoveMobileSyncDialog_3;
	public static String AddAndRemoveMobileSyncDialog_4;
	public static String AddAndRemoveMobileSyncDialog_5;
	public static String AddAndRemoveMobileSyncDialog_6;
	public static String AddAttachmentJob_0;
	public static String AddAttachmentJob_1;
	public static String AddAttachmentJob_2;
	public static String Application_0;
	public static String ApplicationWorkbenchAdvisor_0;
	public static String ApplicationWorkbenchAdvisor_1;
	public static String ApplicationWorkbenchAdvisor_2;
	public static String ApplicationWorkbenchAdvisor_3;
	public static String ApplicationWorkbenchAdvisor_4;
	public static String AppLockDialog_0;
	public static String AppLockDialog_1;
	public static String AppLockDialog_2;
	public static String AppLockDialog_3;
	public static String AttachmentHelper_0;
	public static String AttachmentHelper_1;
	public static String AttachmentManager_0;
	public static String AttachmentManager_1;
	/**
	 * AttachmentManager_3 follows _1 with no _2 in between, and NLS checks no sequence in the
	 * suffixes. A key present in the properties files without a matching field here is never
	 * assigned to anything. A field without a key gets the placeholder described above.
	 */
	public static String AttachmentManager_3;
	public static String AttachmentSection_0;
	public static String AttachmentSection_1;
	public static String AttachmentSection_10;
	public static String AttachmentSection_11;
	public static String AttachmentSection_12;
	public static String AttachmentSection_13;
	public static String AttachmentSection_14;
	public static String AttachmentSection_2;
	public static String AttachmentSection_3;
	public static String AttachmentSection_4;
	public static String AttachmentSection_5;
	public static String AttachmentSection_6;
	public static String AttachmentSection_7;
	public static String AttachmentSection_8;
	public static String AttachmentSection_9;
	/**
	 * A key that is present but has an empty value yields an empty string in the field, not the
	 * missing-message placeholder. So an empty entry in a translation file hides the default
	 * file's text for that key instead of falling back to it.
	 */
	public static String AutoLoginForThoughtSafeDialog_0;
	public static String AutoLoginForThoughtSafeDialog_1;
	public static String AutoLoginForThoughtSafeDialog_2;
	public static String AutoLoginForThoughtSafeDialog_3;
	public static String AutoLoginForThoughtSafeDialog_4;
	public static String AutoLoginForThoughtSafeDialog_5;
	public static String AutoLoginForThoughtSafeDialog_6;
	public static String AutoLoginForThoughtSafeDialog_7;
	/**
	 * Properties syntax applies to every value loaded here. Whitespace after the separator is
	 * skipped, and a line ending in a backslash continues onto the next line. A long text can
	 * therefore be split across lines in the file and still arrive here as one string.
	 */
	public static String BackupJob_0;
	public static String BackupJob_1;
	public static String BackupJob_2;
	public static String BackupPage_0;
	public static String BackupPage_1;
	public static String BackupPage_2;
	public static String BackupPage_3;
	public static String BackupPage_4;
	/**
	 * Descriptive suffixes such as AUTO_BACKUP are part of the key exactly as written. Matching is
	 * case-sensitive, so BackupPrefs_AUTO_BACKUP and BackupPrefs_auto_backup would be two
	 * different keys.
	 */
	public static String BackupPrefs_AUTO_BACKUP;
	public static String BackupPrefs_BACKUP_PATH;
	public static String BackupPrefs_ENABLE_BACKUP;
	public static String BackupPrefs_LAST_BACKUP_DATE;
	public static String BackupPrefs_LAST_SUCCESSFULL_INFO;
	public static String BackupPrefs_NO_FILE_EXIST;
	public static String BuyLormeBexDialog_0;
	public static String BuyLormeBexDialog_1;
	public static String BuyLormeBexDialog_10;
	public static String BuyLormeBexDialog_11;
	public static String BuyLormeBexDialog_12;
	public static String BuyLormeBexDialog_13;
	public static String BuyLormeBexDialog_14;
	public static String BuyLormeBexDialog_15;
	public static String BuyLormeBexDialog_16;
	public static String BuyLormeBexDialog_17;
	public static String BuyLormeBexDialog_18;
	public static String BuyLormeBexDialog_19;
	public static String BuyLormeBexDialog_2;
	public static String BuyLormeBexDialog_3;
	public static String BuyLormeBexDialog_4;
	public static String BuyLormeBexDialog_5;
	public static String BuyLormeBexDialog_6;
	public static String BuyLormeBexDialog_7;
	public static String BuyLormeBexDialog_8;
	public static String BuyLormeBexDialog_9; 
	/**
	 * The value is whatever text the bundle supplies, and nothing here checks its form. A caller
	 * that uses it other than as display text gets exactly what the active locale file holds.
	 * Lookup falls back key by key. NLS reads the most specific locale file first, then the
	 * broader ones, then the default file. A field keeps the first value it receives, so a
	 * translation that omits this key still yields the default file's text.
	 */
	public static String BuyLormeBexDialogUrl_1;
	/**
	 * Upper-case names are treated no differently from the class-prefixed style above. Every
	 * public static non-final String in the class is a key, whatever its naming style. This group
	 * is declared in plain numeric order, 0 through 9, one key per field.
	 */
	public static String COLOR_NAME_0;
	public static String COLOR_NAME_1;
	public static String COLOR_NAME_2;
	public static String COLOR_NAME_3;
	public static String COLOR_NAME_4;
	public static String COLOR_NAME_5;
	public static String COLOR_NAME_6;
	public static String COLOR_NAME_7;
	public static String COLOR_NAME_8;
	public static String COLOR_NAME_9;
	public static String COLOR_PERFS_0;
	public static String CreateLinkAction_0;
	public static String CreateLinkAction_1;
	public static String CreateSubThoughtDialog_0;
	public static String CreateSubThoughtDialog_1;
	public static String CreateThoughtDialog_0;
	public static String CreateThoughtDialog_1;
	public static String CreateThoughtDialog_2;
	public static String CreateThoughtDialog_3;
	public static String CreateThoughtDialog_4;
	public static String CreateThoughtDialog_5;
	/**
	 * Removing a field here leaves its key as a dead entry in each properties file. NLS skips such
	 * entries when filling fields, so loading still succeeds. The entry should be removed from
	 * every locale file along with the field to keep the bundle and class aligned.
	 */
	public static String DeleteAllDialog_0;
	public static String DeleteAllDialog_1;
	public static String DeleteAllDialog_3;
	public static String DeleteAttachmentDialog_0;
	public static String DeleteAttachmentDialog_1;
	public static String DeleteDialog_0;
	public static String DeleteDialog_1;
	public static String DeleteDialog_2;
	public static String DeleteDialog_4;
	public static String DuplicateDialog_0;
	public static String DuplicateDialog_1;
	public static String DuplicateDialog_2;
	public static String DuplicateDialog_3;
	public static String DuplicateDialog_4;
	public static String DuplicateDialog_5;
	public static String EditTagDialog_0;
	public static String EditTagDialog_1;
	public static String EditTagDialog_2;
	public static String EditTagDialog_4;
	public static String EditTagsHandler_0;
	public static String EditThoughtSafeDialog_0;
	public static String EditThoughtSafeDialog_1;
	public static String EditThoughtSafeDialog_2;
	public static String EditThoughtSafeDialog_3;
	public static String EventSection_0;
	public static String EventSection_1;
	public static String EventSection_2;
	public static String EventSection_3;
	public static String ExportContentWizardPage_0;
	public static String ExportContentWizardPage_1;
	public static String ExportContentWizardPage_2;
	public static String ExportFormatWizardPage_0;
	public static String ExportFormatWizardPage_1;
	public static String ExportFormatWizardPage_2;
	public static String ExportFormatWizardPage_3;
	public static String ExportFormatWizardPage_4;
	public static String ExportFormatWizardPage_5;
	public static String ExportFormatWizardPage_6;
	/**
	 * ExportProgressDialog_11 through _17 are declared before _2 for the same textual sorting
	 * reason as above. Their position has no effect on which text each one receives.
	 */
	public static String ExportProgressDialog_0;
	public static String ExportProgressDialog_1;
	public static String ExportProgressDialog_11;
	public static String ExportProgressDialog_12;
	public static String ExportProgressDialog_13;
	public static String ExportProgressDialog_15;
	public static String ExportProgressDialog_16;
	public static String ExportProgressDialog_17;
	public static String ExportProgressDialog_2;
	public static String ExportProgressDialog_3;
	public static String ExportProgressDialog_4;
	public static String ExportProgressDialog_5;
	public static String ExportProgressDialog_6;
	public static String ExportProgressDialog_7;
	public static String ExportWizard_0;
	public static String ExportWizard_1;
	public static String ExportWizard_2;
	public static String FormatterHelper_0;
	public static String FormatterHelper_1;
	public static String FormatterHelper_10;
	public static String FormatterHelper_11;
	public static String FormatterHelper_12;
	public static String FormatterHelper_13;
	public static String FormatterHelper_2;
	public static String FormatterHelper_3;
	public static String FormatterHelper_4;
	public static String FormatterHelper_5;
	public static String FormatterHelper_6;
	public static String FormatterHelper_7;
	public static String FormatterHelper_9;
	public static String LinkForm_0;
	public static String LinkForm_1;
	public static String LinkingWizard_0;
	public static String LinkingWizard_1;
	public static String LinkingWizard_2;
	public static String LinkingWizard_3;
	public static String LinkingWizard_4;
	public static String LinkingWizard_5;
	public static String LinkingWizard_6;
	public static String LinkingWizard_7;
	public static String LinkingWizardPage_0;
	public static String LinkingWizardPage_1;
	public static String LinkingWizardPage_2;
	public static String LinkSection_0;
	public static String LinkSection_1;
	public static String LinkSection_2;
	public static String LinkToExistThoughtWizardPage_0;
	public static String LinkToExistThoughtWizardPage_1;
	public static String LinkToExistThoughtWizardPage_2;
	public static String LinkToExistThoughtWizardPage_3;
	public static String LinkToWebWizardPage_0;
	public static String LinkToWebWizardPage_1;
	public static String LinkToWebWizardPage_2;
	public static String LinkToWebWizardPage_3;
	public static String LoginWizard_0;
	public static String LoginWizardDialog_0;
	public static String LoginWizardDialog_1;
	public static String LoginWizardDialog_2;
	public static String LoginWizardPage_0;
	public static String LoginWizardPage_1;
	public static String LoginWizardPage_2;
	public static String LoginWizardPage_3;
	public static String LoginWizardPage_4;
	public static String LoginWizardPage_5;
	public static String LoginWizardPage_6;
	public static String MARK_WITH_COLOR_DIALOG_0;
	public static String MARK_WITH_COLOR_DIALOG_1;
	public static String MetaDataSection_0;
	public static String MetaDataSection_1;
	public static String MetaDataSection_10;
	public static String MetaDataSection_11;
	public static String MetaDataSection_12;
	public static String MetaDataSection_13;
	public static String MetaDataSection_2;
	public static String MetaDataSection_3;
	/**
	 * MetaDataSection_3_times is a separate key, not a variant of MetaDataSection_3. NLS fills the
	 * two independently, so any relation between their texts exists only in the properties files
	 * and in the code that reads them.
	 */
	public static String MetaDataSection_3_times;
	public static String MetaDataSection_4;
	public static String MetaDataSection_5;
	public static String MetaDataSection_5_times;
	public static String MetaDataSection_6;
	public static String MetaDataSection_7;
	public static String MetaDataSection_8;
	public static String MetaDataSection_9;
	public static String MobileSyncDialog_0;
	public static String MobileSyncDialog_1;
	public static String MobileSyncDialog_10;
	public static String MobileSyncDialog_11;
	public static String MobileSyncDialog_12;
	public static String MobileSyncDialog_13;
	public static String MobileSyncDialog_14;
	public static String MobileSyncDialog_15;
	public static String MobileSyncDialog_16;
	public static String MobileSyncDialog_17;
	public static String MobileSyncDialog_18;
	public static String MobileSyncDialog_19;
	public static String MobileSyncDialog_2;
	public static String MobileSyncDialog_20;
	public static String MobileSyncDialog_3;
	public static String MobileSyncDialog_4;
	public static String MobileSyncDialog_5;
	public static String MobileSyncDialog_6;
	public static String MobileSyncDialog_7;
	public static String MobileSyncDialog_8;
	public static String MobileSyncDialog_9;
	public static String MustOverwriteAttachmentDialog_0;
	public static String MustOverwriteAttachmentDialog_1;
	public static String NavigationMobileThoughtViewer_0;
	public static String NavigationMobileThoughtViewer_1;
	public static String NavigationTaggedViewer_0;
	public static String NavigationTaggedViewer_1;
	public static String NavigationTaggedViewer_2;
	public static String NavigationThoughtViewer_0;
	public static String NavigationThoughtViewer_1;
	public static String NavigationThoughtViewer_2;
	public static String NavigationThoughtViewer_3;
	public static String NavigationThoughtViewer_4;
	public static String NavigationThoughtViewer_5;
	public static String NavigationThoughtViewer_6;
	public static String NavigationTrashViewer_0;
	public static String NavigationTrashViewer_1;
	public static String NewThoughtSafeWizard_0;
	public static String NewThoughtSafeWizard_1;
	public static String NewThoughtSafeWizard_2;
	public static String NewThoughtSafeWizard_3;
	public static String NewThoughtSafeWizardDialog_0;
	public static String NewThoughtSafeWizardDialog_1;
	public static String NewThoughtSafeWizardPage_0;
	public static String NewThoughtSafeWizardPage_1;
	public static String NewThoughtSafeWizardPage_3;
	public static String NewThoughtSafeWizardPage_4;
	public static String NewThoughtSafeWizardPage_5;
	public static String NewThoughtSafeWizardPage_6;
	public static String NewThoughtSafeWizardPage_7;
	public static String NewThoughtSafeWizardPage_8;
	public static String NewThoughtSafeWizardPage_9;
	public static String NoCompatibleWebOsVersionDialog_0;
	public static String NoCompatibleWebOsVersionDialog_1;
	public static String NoSyncPathDialog_0;
	public static String NoSyncPathDialog_1;
	public static String NoSyncPathDialog_2;
	public static String NoSyncPathDialog_5;
	public static String NoSyncPathDialog_6;
	public static String NoSyncPathDialog_7;
	public static String NoSyncPathDialog_8;
	public static String NoUpdatesDetectedDialog_0;
	public static String NoUpdatesDetectedDialog_1;
	public static String OPEN_THOUGHTS;
	public static String PALM_SYNC_PERFS_0;
	public static String PALM_SYNC_PERFS_1;
	public static String PALM_SYNC_PERFS_2;
	public static String PALM_SYNC_PERFS_3;
	public static String PALM_SYNC_PERFS_4;
	public static String PALM_SYNC_PERFS_5;	
	public static String RecreateThoughtDialog_0;
	public static String RecreateThoughtDialog_1;
	public static String RecreateThoughtDialog_2;
	public static String RecreateThoughtDialog_3;
	public static String RecreateThoughtDialog_4;
	public static String RegisterThoughtSafeWizard_0;
	public static String RegisterThoughtSafeWizard_1;
	public static String RegisterThoughtSafeWizard_2;
	public static String RegisterThoughtSafeWizardPage_0;
	public static String RegisterThoughtSafeWizardPage_3;
	public static String RegisterThoughtSafeWizardPage_4;
	public static String RegisterThoughtSafeWizardPage_5;
	public static String RegisterThoughtSafeWizardPage_6;
	public static String RegisterThoughtSafeWizardPage_7;
	public static String RemoveThoughtSafeDialog_0;
	public static String RemoveThoughtSafeDialog_1;
	@Deprecated
	public static String RemoveThoughtSafeDialog_2;
	public static String RemoveThoughtSafeDialog_3;
	public static String RemoveThoughtSafeDialog_4;
	public static String RemoveThoughtSafeDialog_5;
	public static String RemoveThoughtSafeDialog_6;
	public static String RemoveThoughtSafeDialog_7;
	public static String RemoveThoughtSafeDialog_8;	
	public static String RenameTagHandler_0;
	public static String RenameTagHandler_1;
	public static String RenameTagHandler_2;
	public static String ReportBugHandler_URL0;
	public static String ResetDevicePairingDialog_0;
	public static String ResetDevicePairingDialog_1;
	public static String ResetDevicePairingDialog_2;
	public static String RENAME_DIALOG_0;
	public static String RENAME_DIALOG_1;
	public static String RENAME_DIALOG_2;
	public static String RichTextActionFactory_0;
	public static String RichTextActionFactory_1;
	public static String RichTextActionFactory_2;
	public static String RichTextActionFactory_3;
	public static String RichTextActionFactory_4;
	public static String RichTextActionFactory_5;
	public static String RichTextActionFactory_6;
	/**
	 * Same as above: the annotation does not stop SAFE_PERFS_0 from being loaded, and the key is
	 * still looked up in every locale file.
	 */
	@Deprecated
	public static String SAFE_PERFS_0;
	public static String SAFE_PERFS_1;
	public static String SAFE_PERFS_2;
	public static String SAFE_PERFS_3;
	public static String SAFE_PERFS_4;
	public static String SAFE_PERFS_5;
	public static String SAFE_PERFS_6;
	public static String SAFE_PERFS_7;
	public static String SAFE_PERFS_8;
	public static String SAFE_PERFS_9;
	/**
	 * SAFE_PERFS_10 follows _9 here in numeric order, unlike the textual order used for the
	 * class-prefixed groups. Either order works, since fields are found by name.
	 */
	public static String SAFE_PERFS_10;
	public static String SAFE_PERFS_11;
	public static String SAFE_PERFS_12;
	public static String SAFE_PERFS_13;
	public static String SAFE_PERFS_14;
	public static String SorryDialog_0;
	public static String SorryDialog_1;
	public static String SorryDialog_10;
	public static String SorryDialog_11;
	public static String SorryDialog_12;
	public static String SorryDialog_13;
	public static String SorryDialog_14;
	public static String SorryDialog_15;
	public static String SorryDialog_16;
	public static String SorryDialog_17;
	public static String SorryDialog_2;
	public static String SorryDialog_5;
	public static String SorryDialog_6;
	public static String SorryDialog_7;
	public static String SorryDialog_8;
	public static String SorryDialog_9;
	public static String SpecialSearchType_0;
	public static String SpecialSearchType_1;
	public static String SpecialSearchType_10;
	public static String SpecialSearchType_11;
	public static String SpecialSearchType_12;
	public static String SpecialSearchType_13;
	public static String SpecialSearchType_14;
	public static String SpecialSearchType_15;
	public static String SpecialSearchType_16;
	public static String SpecialSearchType_17;
	public static String SpecialSearchType_18;
	public static String SpecialSearchType_19;
	public static String SpecialSearchType_2;
	public static String SpecialSearchType_20;
	public static String SpecialSearchType_21;
	public static String SpecialSearchType_22;
	public static String SpecialSearchType_23;
	public static String SpecialSearchType_24;
	public static String SpecialSearchType_25;
	public static String SpecialSearchType_26;
	public static String SpecialSearchType_27;
	public static String SpecialSearchType_28;
	public static String SpecialSearchType_29;
	public static String SpecialSearchType_3;
	public static String SpecialSearchType_4;
	public static String SpecialSearchType_5;
	public static String SpecialSearchType_6;
	public static String SpecialSearchType_7;
	public static String SpecialSearchType_8;
	public static String SpecialSearchType_9;
	public static String SupportHandler_URL0;	
	public static String WarningAttachmentDialog_0;
	public static String WELCOME_WIZ_0;
	public static String WELCOME_WIZ_1;
	public static String WELCOME_WIZ_2;
	public static String WELCOME_WIZ_3;
	public static String WELCOME_WIZ_4;
	/**
	 * WELCOME_WIZ_4_1 is a distinct key that only shares a prefix with WELCOME_WIZ_4. A new key
	 * can be inserted this way without renumbering its neighbours or the matching entries in every
	 * locale file.
	 */
	public static String WELCOME_WIZ_4_1;
	public static String WELCOME_WIZ_5;
	public static String WELCOME_WIZ_6;
	public static String WELCOME_WIZ_7;
	public static String WELCOME_WIZ_8;
	public static String WELCOME_WIZ_9;
	public static String WELCOME_WIZ_10;
	public static String WELCOME_WIZ_11;
	public static String WELCOME_WIZ_12;
	public static String WELCOME_WIZ_13; 
	public static String WELCOME_WIZ_14;
	public static String WELCOME_WIZ_15;
	public static String WELCOME_WIZ_16;
	public static String WELCOME_WIZ_17;
	public static String WELCOME_WIZ_18;
	public static String WELCOME_WIZ_19;
	public static String WELCOME_WIZ_20;
	public static String WELCOME_WIZ_21;
	
	/**
	 * Blank lines and grouping between declarations have no effect on loading. The grouping only
	 * helps readers; NLS sees one flat set of fields.
	 */
	public static String IMPORT_COLLECTION_WIZARD_1;
	public static String IMPORT_COLLECTION_WIZARD_2;
	
	
	
	public static String WelcomeWizardDialog_0;
	public static String WelcomeWizardPage_0;
	public static String WelcomeWizardPage_1;
	public static String PleaseCloseEditorsDialog_0;
	public static String PleaseCloseEditorsDialog_1;
	public static String PleaseCloseEditorsDialog_2;
	public static String PleaseCloseEditorsDialog_3;
	/**
	 * Each field is read once, at class initialization, for the locale in effect at that moment.
	 * Changing the default locale later does not reload any field here. Text in a different
	 * language appears only after the JVM starts again and this class is initialized anew.
	 */
	public static String PleaseRestartMessage;
	public static String ProjectMetaDataSection_0;
	public static String ProjectMetaDataSection_1;
	public static String ProjectMetaDataSection_10; 
	public static String ProjectMetaDataSection_2;
	public static String ProjectMetaDataSection_3;
	public static String ProjectMetaDataSection_4;
	public static String ProjectMetaDataSection_5;
	public static String ProjectMetaDataSection_6;
	public static String ProjectMetaDataSection_7;
	public static String ProjectMetaDataSection_8;
	public static String ProjectMetaDataSection_9;
	public static String ProjectSection_0;
	public static String ProjectSection_1;
	public static String ProjectSection_2;
	public static String ProjectSection_3;
	public static String ProjectSection_4;
	public static String SyncChangeConflictResolvingWizardPage_0;
	public static String SyncChangeConflictResolvingWizardPage_1;
	public static String SyncChangeConflictResolvingWizardPage_10;
	public static String SyncChangeConflictResolvingWizardPage_2;
	public static String SyncChangeConflictResolvingWizardPage_3;
	public static String SyncChangeConflictResolvingWizardPage_4;
	public static String SyncChangeConflictResolvingWizardPage_5;
	public static String SyncChangeConflictResolvingWizardPage_6;
	public static String SyncChangeConflictResolvingWizardPage_7;
	public static String SyncChangeConflictResolvingWizardPage_8;
	public static String SyncChangeConflictResolvingWizardPage_9;
	public static String SyncCompareDialog_0;
	public static String SyncCompareDialog_1;
	public static String SyncCompareDialog_2;
	public static String SyncCompareDialog_3;
	public static String SyncCompareDialog_4;
	public static String SyncCompareDialog_5;
	public static String SyncCompareDialog_6;
	public static String SyncCompareDialog_7;
	public static String SyncCompareDialog_8;
	public static String SyncConflictResolvingWizard_0;	
	public static String SyncConflictResolvingWizard_2;
	public static String SyncConflictResolvingWizard_3;
	public static String SyncConflictResolvingWizard_4;
	public static String SyncConflictResolvingWizardDialog_0;
	public static String SyncConflictResolvingWizardDialog_1;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_0;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_1;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_10;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_2;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_3;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_4;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_5;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_6;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_7;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_8;
	public static String SyncDeleteOnDesktopConflictResolvingWizardPage_9;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_0;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_1;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_10;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_11;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_2;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_3;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_4;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_5;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_6;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_7;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_8;
	public static String SyncDeleteOnMobileConflictResolvingWizardPage_9;
	public static String TagSection_0;
	public static String TagSection_1;
	public static String TagSection_2;
	public static String TagSection_3;
	public static String TagSection_4;
	public static String TagSection_5;
	public static String TaskMetaDataSection_0;
	public static String TaskMetaDataSection_1;
	public static String TaskMetaDataSection_10;
	public static String TaskMetaDataSection_11;
	public static String TaskMetaDataSection_12;
	public static String TaskMetaDataSection_13;
	public static String TaskMetaDataSection_14;
	public static String TaskMetaDataSection_2;
	public static String TaskMetaDataSection_3;
	public static String TaskMetaDataSection_5;
	public static String TaskMetaDataSection_6;
	public static String TaskMetaDataSection_7;
	public static String TaskMetaDataSection_8;
	public static String TaskMetaDataSection_9;
	public static String TaskMetaDataSection_INDEX_OF;
	public static String TaskSection_0;
	public static String TaskSection_1;
	public static String TaskSection_2;
	public static String TaskSection_3;
	public static String TaskSection_4;
	public static String TaskSection_5;
	public static String TaskSection_REPLACEMENT;
	public static String ThoughtEditors_0;
	public static String ThoughtEditors_1;
	public static String ThoughtEditors_2;
	public static String ThoughtEditors_3;
	public static String ThoughtEditors_4;
	/**
	 * When a caller formats one of these values with NLS.bind, each {0}, {1}, and so on in the
	 * text is replaced by the matching argument in order. For example, "a {0} b" bound with "5"
	 * gives "a 5 b". Whether a given key holds such placeholders depends only on its properties
	 * text, so translations must keep the same placeholder numbers as the default file.
	 */
	public static String ThoughtSafeInfoDialog_0;
	public static String ThoughtSafeInfoDialog_1;
	public static String ThoughtSafeInfoDialog_10;
	public static String ThoughtSafeInfoDialog_11;
	public static String ThoughtSafeInfoDialog_12;
	public static String ThoughtSafeInfoDialog_13;
	public static String ThoughtSafeInfoDialog_2;
	public static String ThoughtSafeInfoDialog_3;
	public static String ThoughtSafeInfoDialog_4;
	public static String ThoughtSafeInfoDialog_5;
	public static String ThoughtSafeInfoDialog_6;
	public static String ThoughtSafeInfoDialog_7;
	public static String ThoughtSafeInfoDialog_8;
	public static String ThoughtSafeInfoDialog_9;
	public static String UiHelper_0;
	public static String UiHelper_1;
	public static String UiHelper_10;
	public static String UiHelper_11;
	public static String UiHelper_12;
	public static String UiHelper_13;
	public static String UiHelper_14;
	public static String UiHelper_15;
	public static String UiHelper_16;
	public static String UiHelper_17;
	public static String UiHelper_18;
	
	public static String UiHelper_2;
	public static String UiHelper_3;

	public static String UiHelper_4;
	public static String UiHelper_5;
	public static String UiHelper_6;
	public static String UiHelper_7;
	public static String UiHelper_8;
	public static String UiHelper_9;
	/**
	 * As with MetaDataSection_3_times, this key is independent of UiHelper_9, and NLS never
	 * derives one value from the other.
	 */
	public static String UiHelper_9_times;
	public static String UpdateAttachmentDialog_0;
	public static String UpdateAttachmentDialog_1;
	public static String UpdateAttachmentDialog_2;
	public static String UpdateAttachmentDialog_3;
	public static String UpdateAttachmentDialog_4;
	/**
	 * Short unprefixed names such as CANCEL share one flat key space with everything else in the
	 * bundle. A properties line whose key is exactly CANCEL fills this field, whichever part of
	 * the code reads it.
	 */
	public static String CANCEL;
	public static String CheckExportThoughtViewer_0;
	public static String CheckImportThoughtViewer_0;
	public static String CheckImportThoughtViewer_1;
	public static String CheckImportThoughtViewer_2;
	public static String CheckUpdateHandler_0;
	public static String CloseProjectHandler_0;
	public static String CloseProjectHandler_1;
	public static String CloseProjectHandler_2;
	public static String CloseProjectHandler_3;
	public static String CloseProjectHandler_4;
	public static String CloseProjectHandler_5;
	public static String CloseProjectHandler_6;
	public static String CloseProjectHandler_7;
	public static String CloseProjectHandler_8;	
	public static String PrintDialog;
	/**
	 * Print, Cut, Copy and the later Paste are single-word keys declared apart from one another.
	 * Their spread across the class does not matter to NLS, which resolves each by name alone.
	 */
	public static String Print;
	public static String Cut;
	public static String Copy;
	public static String GanttChartLangManager_0;
	public static String GanttChartLangManager_1;
	public static String GanttChartLangManager_2;
	public static String GanttChartLangManager_3;
	public static String GanttChartLangManager_4;
	public static String GanttChartSection_0;
	public static String GanttChartSection_1;
	public static String GanttChartSection_2;
	public static String GanttChartSection_3;
	public static String GanttChartSection_4;
	public static String GanttChartSection_5;
	public static String GanttChartSection_6;
	public static String GanttChartSection_7;
	public static String HtmlExportBuilder_0;
	public static String HtmlExportBuilder_1;
	public static String HtmlExportBuilder_10;	
	public static String HtmlExportBuilder_2;
	public static String HtmlExportBuilder_3;
	public static String HtmlExportBuilder_4;
	public static String HtmlExportBuilder_5;
	public static String HtmlExportBuilder_6;
	public static String HtmlExportBuilder_7;
	public static String HtmlExportBuilder_8;
	public static String HtmlExportBuilder_9;
	public static String ImportContentOverviewWizardPage_0;
	public static String ImportContentOverviewWizardPage_1;
	public static String ImportContentOverviewWizardPage_2;
	public static String ImportContentOverviewWizardPage_3;
	public static String ImportContentOverviewWizardPage_4;
	public static String ImportContentOverviewWizardPage_5;
	public static String ImportCsvMappingWizardPage_0;
	public static String ImportCsvMappingWizardPage_1;
	public static String ImportCsvMappingWizardPage_10;
	public static String ImportCsvMappingWizardPage_11;
	public static String ImportCsvMappingWizardPage_12;
	
	public static String ImportCsvMappingWizardPage_14;
	public static String ImportCsvMappingWizardPage_15;
	public static String ImportCsvMappingWizardPage_16;
	public static String ImportCsvMappingWizardPage_17;
	public static String ImportCsvMappingWizardPage_18;
	public static String ImportCsvMappingWizardPage_19;
	public static String ImportCsvMappingWizardPage_2;
	public static String ImportCsvMappingWizardPage_20;
	public static String ImportCsvMappingWizardPage_21;
	public static String ImportCsvMappingWizardPage_22;
	public static String ImportCsvMappingWizardPage_23;
	public static String ImportCsvMappingWizardPage_24;
	public static String ImportCsvMappingWizardPage_25;
	public static String ImportCsvMappingWizardPage_26;
	public static String ImportCsvMappingWizardPage_27;

	public static String ImportCsvMappingWizardPage_3;
	public static String ImportCsvMappingWizardPage_4;
	public static String ImportCsvMappingWizardPage_5;
	public static String ImportCsvMappingWizardPage_6;
	public static String ImportCsvMappingWizardPage_7;
	public static String ImportCsvMappingWizardPage_8;
	public static String ImportCsvMappingWizardPage_9;
	public static String ImportProgressDialog_0;
	public static String ImportProgressDialog_1;
	public static String ImportProgressDialog_10;
	public static String ImportProgressDialog_11;
	public static String ImportProgressDialog_12;
	public static String ImportProgressDialog_2;
	public static String ImportProgressDialog_3;
	public static String ImportProgressDialog_4;
	public static String ImportProgressDialog_5;
	public static String ImportProgressDialog_6;
	public static String ImportProgressDialog_7;
	public static String ImportProgressDialog_8;
	public static String ImportProgressDialog_9;
	public static String ImportSelectFileWizardPage_0;
	public static String ImportSelectFileWizardPage_1;
	public static String ImportSelectFileWizardPage_2;
	public static String ImportSelectFileWizardPage_3;
	public static String ImportSelectFileWizardPage_4;
	public static String ImportSelectFileWizardPage_5;
	public static String ImportSelectFileWizardPage_6;
	public static String ImportSelectFileWizardPage_7;
	public static String ImportSelectFileWizardPage_8;
	public static String ImportSelectFileWizardPage_9;
	public static String ImportWizard_0;
	public static String ImportWizard_1;
	public static String ImportWizard_2;
	public static String ImportWizard_3;
    /**
     * The differing indentation of this group is cosmetic. These fields are public static
     * non-final Strings like the rest and are loaded in the same pass.
     */
    public static String InformationAttachmentDialog_0;
    public static String InformationAttachmentDialog_1;
    public static String InformationAttachmentDialog_2;
    public static String InformationAttachmentDialog_3;
    public static String InformationAttachmentDialog_4;
    public static String InformationAttachmentDialog_5;
    public static String InformationAttachmentDialog_6;
	/**
	 * Paste sits away from Cut and Copy but is filled in the same single NLS pass as every other
	 * field, so no declaration order among them is needed.
	 */
	public static String Paste;
	public static String DeleteAllVersionDialog_0;
	public static String DeleteAllVersionDialog_1;
	public static String DeleteVersionDialog_0;
	public static String DeleteVersionDialog_1;
	public static String VersionSection_0;
	public static String VersionSection_1;
	public static String VersionSection_2;
	public static String VersionSection_3;
	public static String VersionSection_4;
	public static String VersionSection_5;
	public static String VersionSection_6;
	public static String RevokeVersionDialog_0;
	public static String RevokeVersionDialog_1;
	/**
	 * Names without a numeric suffix, like VersionStatusLine, follow the same rule: the whole
	 * field name is the key.
	 */
	public static String VersionStatusLine;
	
	public static String SYNC_INFO_TEXT_1;
	public static String SYNC_INFO_TEXT_2;
	public static String SYNC_INFO_TEXT_3;
	
	public static String SYNC_INFO_SHORT_HEAD_1;
	public static String SYNC_INFO_SHORT_HEAD_2;
	public static String SYNC_INFO_SHORT_HEAD_3;
	public static String SYNC_INFO_SHORT_TEXT_1;
	public static String SYNC_INFO_SHORT_TEXT_2;
	public static String SYNC_INFO_SHORT_TEXT_3;
	
	/**
	 * The fields are public and not final, so any code can assign to them. Such an assignment
	 * changes the text for every later reader in the JVM, because all readers share this one
	 * static slot.
	 */
	public static String COL_PREFPAGE_BUTTON_DELETE;
	public static String COL_PREFPAGE_BUTTON_OPEN;
	public static String COL_PREFPAGE_BUTTON_LOCK;
	public static String COL_PREFPAGE_BUTTON_SYNC_ON_OFF;
	public static String COL_PREFPAGE_BUTTON_CREATE;
	public static String COL_PREFPAGE_BUTTON_LOCK_ALL;
	public static String COL_PREFPAGE_BUTTON_IMPORT_OLD;
	
	public static String DIALOG_CHECK_ENTERED_DATA;
	public static String DELETE_COL_UNLOCKED;
	public static String UNLOCK_DIALOG_TITLE;
	public static String DIALOG_CHECK_CREDENTIALS;
	public static String IMPORT_OLD_DB_FILE;
	public static String IMPORT_SELECT_FILE;
	public static String IMPORT_WINDOWS_TITLE;
	public static String IMPORT_INFO_TEXT;
	public static String ENABLE_SYNC_DIALOG_CHECKBOX;
	public static String ENABLE_SYNC_DIALOG_TITLE;
	public static String ENTER_LIB_PWD_EMPTY;
	
	public static String ST_TWO_WELCOME_1;
	public static String ST_TWO_WELCOME_2;
	public static String ST_TWO_WELCOME_3;
	public static String ST_TWO_WELCOME_4;
	public static String ST_TWO_WELCOME_5;
	public static String ST_TWO_WELCOME_6;
	public static String ST_TWO_WELCOME_7;
	public static String ST_TWO_WELCOME_8;
	
	public static String APPEARANCE_PREF_PAGE_1;
	public static String APPEARANCE_PREF_PAGE_2;	
	public static String APPEARANCE_PREF_PAGE_3;
	public static String APPEARANCE_PREF_PAGE_4;
	public static String APPEARANCE_PREF_PAGE_5;
	public static String APPEARANCE_PREF_PAGE_6;
	public static String APPEARANCE_PREF_PAGE_7;
	public static String APPEARANCE_PREF_PAGE_8;
	public static String APPEARANCE_PREF_PAGE_9;
	
	public static String DISABLE_DEVICE_SYNC_1;
	public static String DISABLE_DEVICE_SYNC_2;
	public static String DISABLE_DEVICE_SYNC_3;
	
	public static String NEW_LIBRARY_WIZ_1;
	public static String NEW_LIBRARY_WIZ_2;
	public static String NEW_LIBRARY_WIZ_3;
	public static String NEW_LIBRARY_WIZ_5;
	public static String RegisterThoughtLibraryWizardPage_0;
	public static String RegisterThoughtLibraryWizardPage_1;
	public static String RegisterThoughtLibraryWizardPage_2;
	public static String RegisterThoughtLibraryWizardPage_3;
	public static String RegisterThoughtLibraryWizardPage_4;
	
	public static String TODAY_DATE_PREFIX;
	public static String CREATE_SEARCH_INDEX;
	
	public static String SYNC_ACCOUNT_PAGE_1;
	public static String SYNC_ACCOUNT_PAGE_2;
	public static String SYNC_ACCOUNT_PAGE_3;
	public static String SYNC_ACCOUNT_PAGE_4;
	public static String SYNC_ACCOUNT_PAGE_5;
	public static String SYNC_ACCOUNT_PAGE_6;
	public static String SYNC_ACCOUNT_PAGE_7;
	public static String SYNC_ACCOUNT_PAGE_8;
	public static String SYNC_ACCOUNT_PAGE_9;
	public static String SYNC_ACCOUNT_PAGE_10;
	public static String SYNC_ACCOUNT_PAGE_11;
	public static String SYNC_ACCOUNT_PAGE_12;
	
	public static String SYNC_DEVICES_PAGE_1;
	public static String SYNC_DEVICES_PAGE_2;
	public static String SYNC_DEVICES_PAGE_3;
	public static String SYNC_DEVICES_PAGE_4;
	
	public static String SYNC_SUBSCRIPTION_PAGE_1;
	public static String SYNC_SUBSCRIPTION_PAGE_2;
	public static String SYNC_SUBSCRIPTION_PAGE_3;
	public static String SYNC_SUBSCRIPTION_PAGE_4;
	public static String SYNC_SUBSCRIPTION_PAGE_5;
	public static String SYNC_SUBSCRIPTION_PAGE_6;
	public static String SYNC_SUBSCRIPTION_PAGE_7;
	public static String SYNC_SUBSCRIPTION_PAGE_8;
	public static String SYNC_SUBSCRIPTION_PAGE_9;
	public static String SYNC_SUBSCRIPTION_PAGE_10;
	public static String SYNC_SUBSCRIPTION_PAGE_11;
	public static String SYNC_SUBSCRIPTION_PAGE_12;
	
	public static String SYNC_PROGRESS_DIALOG_1;
	public static String SYNC_PROGRESS_DIALOG_2;
	public static String SYNC_PROGRESS_DIALOG_3;
	public static String SYNC_PROGRESS_DIALOG_4;
	public static String SYNC_PROGRESS_DIALOG_5;
	public static String SYNC_PROGRESS_DIALOG_6;
	public static String SYNC_PROGRESS_DIALOG_7;
	public static String SYNC_PROGRESS_DIALOG_8;
	public static String SYNC_PROGRESS_DIALOG_9;
	public static String SYNC_PROGRESS_DIALOG_10;
	public static String SYNC_PROGRESS_DIALOG_11;
	public static String SYNC_PROGRESS_DIALOG_12;
	public static String SYNC_PROGRESS_DIALOG_13;
	public static String SYNC_PROGRESS_DIALOG_14;
	public static String SYNC_PROGRESS_DIALOG_15;
	public static String SYNC_PROGRESS_DIALOG_16;
	public static String SYNC_PROGRESS_DIALOG_17;
	/**
	 * SYNC_PROGRESS_DIALOG_19 follows _17. An unused number needs no placeholder field, because
	 * only declared names are looked up.
	 */
	public static String SYNC_PROGRESS_DIALOG_19;
	public static String SYNC_PROGRESS_DIALOG_20;
	public static String SYNC_PROGRESS_DIALOG_21;
	public static String SYNC_PROGRESS_DIALOG_22;
	public static String SYNC_PROGRESS_DIALOG_23;
	public static String SYNC_PROGRESS_DIALOG_24;
	public static String SYNC_PROGRESS_DIALOG_25;
	public static String SYNC_PROGRESS_DIALOG_26;
	public static String SYNC_PROGRESS_DIALOG_27;
	public static String SYNC_PROGRESS_DIALOG_29;
	public static String SYNC_PROGRESS_DIALOG_30;
	public static String SYNC_PROGRESS_DIALOG_31;
	
	public static String CREATE_SYNC_DIALOG_1;
	public static String CREATE_SYNC_DIALOG_2;
	public static String CREATE_SYNC_DIALOG_3;
	public static String CREATE_SYNC_DIALOG_4;
	public static String CREATE_SYNC_DIALOG_5;
	public static String CREATE_SYNC_DIALOG_6;
	public static String CREATE_SYNC_DIALOG_7;
	public static String CREATE_SYNC_DIALOG_8;
	public static String CREATE_SYNC_DIALOG_9;
	public static String CREATE_SYNC_DIALOG_10;
	public static String CREATE_SYNC_DIALOG_11;
				
	public static String DELETE_SYNC_DIALOG_1;
	public static String DELETE_SYNC_DIALOG_2;
	
	public static String DEREGISTER_SYNC_DIALOG_1;
	public static String DEREGISTER_SYNC_DIALOG_2;
	
	public static String EDIT_DEVICE_DIALOG_1;
	public static String EDIT_DEVICE_DIALOG_2;
	
	public static String REMOVE_DEVICE_DIALOG_1;
	public static String REMOVE_DEVICE_DIALOG_2;
	
	public static String START_SYNC_DIALOG_1;
	public static String START_SYNC_DIALOG_2;
	public static String START_SYNC_DIALOG_3;
	public static String START_SYNC_DIALOG_4;
	
	public static String ADD_COLLECTION_TO_DEVICE_SYNC_DIALOG_1;
	public static String ADD_COLLECTION_TO_DEVICE_SYNC_DIALOG_2;
	
	public static String PREF_PAGE_PROXY_COMMENT;
	public static String PREF_PAGE_PROXY_URL;
	public static String PREF_PAGE_PROXY_PORT;
		
	public static String UNLINKED_SYNC_CONTENT_DIALOG_1;
	public static String UNLINKED_SYNC_CONTENT_DIALOG_2;
	public static String UNLINKED_SYNC_CONTENT_DIALOG_3;
	public static String UNLINKED_SYNC_CONTENT_DIALOG_4;
	public static String UNLINKED_SYNC_CONTENT_DIALOG_5;
	public static String UNLINKED_SYNC_CONTENT_DIALOG_6;
	
	/**
	 * The last field before the static initializer. None of these fields has an initializer, and
	 * that matters. Java runs static initializers in textual order, so a field declared with a
	 * value after the static block would overwrite the loaded text. A value given before the block
	 * would be replaced by the loaded text.
	 */
	public static String CREDENTIALS_CHECK_GROUP_TITLE;
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor prevents instances. NLS.initializeMessages works from the Class
	 * object alone and assigns only static fields, so no object of this class is ever needed.
	 */
	private Messages() {
	}
}
