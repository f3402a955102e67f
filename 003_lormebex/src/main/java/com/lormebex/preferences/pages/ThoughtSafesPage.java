/*
 * Preference page that lists the stored thought collections in a table and lets the user rename,
 * lock, lock all, unlock, remove, create and import them, and toggle their sync. Each row carries
 * a SyncSettings built by toEditData from a ThoughtCollection, with the collection id kept in
 * lastSyncTime. The action methods read the selected row's settings, change the collection through
 * the DAO, then patch that row or rebuild the table. The active collection id from
 * PreferenceAccessor decides which row is selected and highlighted and, with the lock flag, which
 * buttons are enabled.
 */
package com.lormebex.preferences.pages;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.colors.ColorManager;
import com.lormebex.colors.ColorPalette;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.database.DatabaseVersionOneUnion;
import com.lormebex.data.migration.MigrationWorker;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.data.sync.ChangeBuilder;
import com.lormebex.api.PasswordHasher;
import com.lormebex.license.LicenseChecker;
import com.lormebex.logging.ErrorReporter;
import com.lormebex.ui.dialog.EditThoughtSafeDialog;
import com.lormebex.ui.dialog.EnableSyncDialog;
import com.lormebex.ui.dialog.ImportDialog;
import com.lormebex.ui.dialog.NewThoughtSafeDialog;
import com.lormebex.ui.dialog.RemoveThoughtSafeDialog;
import com.lormebex.ui.dialog.UnlockDialog;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.support.DaoProvider;
import com.lormebex.ui.support.ThoughtUiUtils;
import com.lormebex.ui.support.UiHelper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class implements the tool/preference page that manages the thought collections.
 *
 */
public class ThoughtSafesPage extends PreferencePage implements IWorkbenchPreferencePage {

  /** The unique id of this preference page. */
  public static final String PAGE_ID =
      "com.lormebex.preferences.thoughtSafePage"; //$NON-NLS-1$

  /**
   * Width hint for the composite holding the table and the button column; the table fills it.
   */
  private static final int TABLE_WIDTH_HINT = 400;

  /**
   * Parent shell captured in createContents; each dialog opened by the action methods uses it.
   */
  Shell shell;
  private Table table;
  Button editButton;
  Button syncButton;
  private Button deleteButton;
  private Button openButton;
  private Button lockButton;
  private Button lockAllButton;
  Button enableSafesCheckBox;
  private Button defaultSafesCheckBox;
  private Button importOldButton;
  private Button createButton;
  /**
   * Set in init. createContents, performDefaults and performOk all read it, so init must run
   * first, as the workbench does for preference pages.
   */
  PreferenceAccessor preferenceAccessor;

  /**
   * Construct the preference page.
   */
  public ThoughtSafesPage() {
    super();
  }

  /**
   * Construct the preference page with given title.
   * @param title the title
   */
  public ThoughtSafesPage(String title) {
    super(title);
  }

  /**
   * Construct the preference page with given title.
   * @param title the title
   * @param image the image
   */
  public ThoughtSafesPage(String title, ImageDescriptor image) {
    super(title, image);
  }

  /**
   * Initialize the workbench.
   * @param workbench the workbench
   */
  public void init(IWorkbench workbench) {
    preferenceAccessor = PreferenceAccessor.getInstance();
  }

  @Override
  protected Control createContents(Composite parent) {
    Font font = parent.getFont();

    shell = parent.getShell();

    GridLayout layout;
    GridData data;

    Composite composite = new Composite(parent, SWT.NONE);
    layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    composite.setLayout(layout);
    data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    composite.setLayoutData(data);
    composite.setFont(font);

    // thought Safe page options
    enableSafesCheckBox = new Button(composite, SWT.CHECK);
    enableSafesCheckBox.setText(Messages.SAFE_PERFS_7);
    enableSafesCheckBox.setFont(font);
    // Starts from the stored flag rather than the default; performOk writes the box back.
    enableSafesCheckBox.setSelection(preferenceAccessor.isSafesEnabled());

    // Without a license both checkboxes show their stored value but cannot be changed, and
    // performOk forces safes off in that case.
    if (!LicenseChecker.isLicensed()) {
      enableSafesCheckBox.setEnabled(false);
    } else {
      enableSafesCheckBox.setEnabled(true);
    }
    enableSafesCheckBox.addSelectionListener(new SafePasswordToggleListener(this));

    defaultSafesCheckBox = new Button(composite, SWT.CHECK);
    defaultSafesCheckBox.setText(Messages.SAFE_PERFS_1);
    defaultSafesCheckBox.setFont(font);
    defaultSafesCheckBox.setSelection(preferenceAccessor.isDefaultSafesEnabled());

    if (!LicenseChecker.isLicensed()) {
      defaultSafesCheckBox.setEnabled(false);
    } else {
      defaultSafesCheckBox.setEnabled(true);
    }

    // The empty spacer takes a row of the one-column layout, separating the checkboxes from the
    // collection table.
    createSpacer(composite);
    createCollectionEditor(composite);
    return composite;
  }

  /**
   * Creates the collection editor.
   * @param parent composite
   */
  private void createCollectionEditor(Composite parent) {
    Font font = parent.getFont();

    // Records the dialog font metrics. setButtonLayoutData in createButtons converts dialog units
    // with them, so this must come first.
    initializeDialogUnits(parent);
    GridData data;

    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // Two columns: the table on the left, the button column from createButtons on the right.
    layout.numColumns = 2;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    composite.setLayout(layout);
    data = new GridData(GridData.FILL_BOTH);
    data.widthHint = TABLE_WIDTH_HINT;
    composite.setLayoutData(data);
    composite.setFont(font);

    table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);

    ColorManager colors = ColorManager.getInstance();

    // Row colours follow the theme; selectActiveRow uses a matching highlight colour for the
    // active row.
    if (UiHelper.isDarkTheme()) {
      table.setBackground(colors.getThemeColor(ColorPalette.DARK_GREY));
      table.setForeground(colors.getThemeColor(ColorPalette.WHITE));
    } else {
      table.setBackground(colors.getThemeColor(ColorPalette.LIGHT_GREY));
      table.setForeground(colors.getThemeColor(ColorPalette.BLACK));
    }

    table.addSelectionListener(new SyncSelectionListener(this));
    table.addMouseListener(new ThoughtSafeMouseListener(this));
    // 7 items
    data = new GridData(GridData.FILL_BOTH);
    data.heightHint = table.getItemHeight() * 7;
    table.setLayoutData(data);
    table.setHeaderVisible(true);
    // Add data to the table
    table.setFont(font);
    table.setFocus();
    // First load, so the columns are created here; reloadTable passes true to skip them. Loading
    // must happen before createButtons, because the initial active-row selection decides the
    // button states set there.
    loadCollections(false);

    createButtons(composite);
  }

  /**
   * Disables Open while the selected row is already the active collection; with no selection
   * isSelectedOpen is false, so the button stays enabled.
   */
  final void updateOpenButton() {
    if (isSelectedOpen()) {
      openButton.setEnabled(false);
    } else {
      openButton.setEnabled(true);
    }
  }

  /**
   * Delete is disabled on the active collection's row, by the same test as updateOpenButton.
   */
  final void updateDeleteButton() {
    if (isSelectedOpen()) {
      deleteButton.setEnabled(false);
    } else {
      deleteButton.setEnabled(true);
    }
  }

  /**
   * Disables Lock on a row already locked; a row counts as locked when its SyncSettings active
   * flag is set, which toEditData copies from the collection's lock flag.
   */
  final void updateLockButton() {
    if (isSelectedLocked()) {
      lockButton.setEnabled(false);
    } else {
      lockButton.setEnabled(true);
    }
  }

  /**
   * A null result from getSelectedEditData (no selection, or a row without settings) counts as
   * unlocked.
   */
  private boolean isSelectedLocked() {
    boolean locked = false;
    SyncSettings editData = getSelectedEditData();
    if (editData != null && editData.isActive()) {
      locked = true;
    }
    return locked;
  }

  /**
   * Compares the active collection id with the row's lastSyncTime, which toEditData fills with the
   * collection id; false when nothing is selected.
   */
  final boolean isSelectedOpen() {
    boolean open = false;
    SyncSettings editData = getSelectedEditData();
    if (editData != null && preferenceAccessor.getActiveCollectionId() == editData.getLastSyncTime()) {
      open = true;
    }
    return open;
  }

  /**
   * Initializes collection editor with existing thought pages.
   * @param reload boolean
   */
  private void loadCollections(boolean reload) {
    // find all existing thought pages
    List<ThoughtCollection> pages = Collections.emptyList();
    // A failed DAO read is reported and leaves the list empty, so the table shows no rows rather
    // than the page failing.
    try {
      pages = DaoProvider.getThoughtCollectionDao().getAll();
    } catch (ThoughtDataException e) {
      ErrorReporter.reportError("Error", "Cant' read thought collections", e, true);
    }

    // headers must be added only once on startup, else columns get duplicated
    if (!reload) {
      // add table columns
      TableColumn col0 = new TableColumn(table, SWT.LEFT);
      TableColumn col1 = new TableColumn(table, SWT.LEFT);

      col0.setText(Messages.SAFE_PERFS_5);
      col1.setText(Messages.SAFE_PERFS_10);

      col0.setWidth(150);
      col1.setWidth(80);
    }

    TableItem item;
    // Index of the next item, passed to selectActiveRow to select the active collection's row.
    int rowNr = 0;

    // Read once per load; the row whose collection id equals it becomes the selected, highlighted
    // row.
    long activeId = PreferenceAccessor.getInstance().getActiveCollectionId();

    for (ThoughtCollection page : pages) {
      SyncSettings editData = toEditData(page);
      String name = page.getColName();
      item = new TableItem(table, SWT.NONE);
      // The status column shows SAFE_PERFS_11 for collections in sync and SAFE_PERFS_12 otherwise;
      // refreshRow applies the same rule after a change.
      String colStatus = Messages.SAFE_PERFS_12;
      if (editData.isConfirmed()) {
        colStatus = Messages.SAFE_PERFS_11;
      }

      // The lock icon mirrors the stored lock flag; lockRow, lockAll and reloadTable keep it in
      // step later.
      if (page.isLocked()) {
        item.setImage(ImageManager.getInstance().getImage("icons/apps/lock.png"));
      } else {
        item.setImage(ImageManager.getInstance().getImage("icons/apps/lock-open.png"));
      }

      item.setText(new String[] {name, colStatus});
      // The SyncSettings stored on the item is what getSelectedEditData and the action methods
      // read back.
      item.setData(editData);
      // Called after the item is created, because selectActiveRow fetches it by index.
      selectActiveRow(rowNr, page.getCollectionId(), activeId);
      rowNr++;
    }
  }

  /**
   * Example: with rows for ids 5, 8 and 9 and activeId 8, only the call for rowNr 1 matches,
   * selecting that row and colouring it by theme. With SWT.SINGLE, any later match would replace
   * the selection.
   */
  private void selectActiveRow(int rowNr, long colPageId, long activeId) {
    if (colPageId == activeId) {
      table.setSelection(rowNr);
      TableItem item = table.getItem(rowNr);
      if (item != null && !item.isDisposed()) {
        if (UiHelper.isDarkTheme()) {
          item.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.DARK_GREEN));
        } else {
          item.setBackground(ColorManager.getInstance().getThemeColor(ColorPalette.LIME));
        }
      }
    }
  }

  /**
   * Builds the row's SyncSettings by reusing its fields for collection data. active is the lock
   * flag, userName the collection name and confirmed the in-sync flag. lastSyncTime holds the
   * collection id, serverUrl the collection user name, password the colPass value and deviceName
   * the external id. Every reader in this class relies on that mapping.
   */
  private SyncSettings toEditData(ThoughtCollection thoughtCollection) {
    SyncSettings editData = new SyncSettings();
    editData.setActive(thoughtCollection.isLocked());
    editData.setUserName(thoughtCollection.getColName());
    editData.setConfirmed(thoughtCollection.isInSync());
    // the collection id
    editData.setLastSyncTime(thoughtCollection.getCollectionId());
    editData.setServerUrl(thoughtCollection.getColUsername());
    editData.setPassword(thoughtCollection.getColPass());
    editData.setDeviceName(thoughtCollection.getExternalColId());
    return editData;
  }

  /**
   * Creates the pages buttons.
   * @param collectionComposite the composite
   */
  private void createButtons(Composite collectionComposite) {
    Font font = collectionComposite.getFont();
    Composite buttonsComposite = new Composite(collectionComposite, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    buttonsComposite.setLayout(layout);
    GridData data = new GridData();
    data.verticalAlignment = GridData.FILL;
    data.horizontalAlignment = GridData.FILL;
    buttonsComposite.setLayoutData(data);
    buttonsComposite.setFont(font);

    // Creation order is the top-to-bottom order in the column; the spacer separates the first five
    // buttons from create, lock all and import.
    createOpenButton(font, buttonsComposite);
    createEditButton(font, buttonsComposite);
    createDeleteButton(font, buttonsComposite);
    createLockButton(font, buttonsComposite);
    createSyncButton(font, buttonsComposite);
    createSpacer(buttonsComposite);
    createCreateButton(font, buttonsComposite);
    createLockAllButton(font, buttonsComposite);
    createImportOldButton(font, buttonsComposite);

    // Applies the selection made by loadCollections; with no active row, all three of these
    // buttons stay enabled.
    updateLockButton();
    updateDeleteButton();
    updateOpenButton();
  }

  private void createDeleteButton(Font font, Composite buttonsComposite) {
    deleteButton = new Button(buttonsComposite, SWT.PUSH);
    deleteButton.setText(Messages.COL_PREFPAGE_BUTTON_DELETE);
    deleteButton.addSelectionListener(new ThoughtSafeUnlockListener(this));
    deleteButton.setFont(font);
    deleteButton.setEnabled(true);
    setButtonLayoutData(deleteButton);
  }

  private void createLockButton(Font font, Composite buttonsComposite) {
    lockButton = new Button(buttonsComposite, SWT.PUSH);
    lockButton.setText(Messages.COL_PREFPAGE_BUTTON_LOCK);
    lockButton.addSelectionListener(new ThoughtSafeEditListener(this));
    lockButton.setFont(font);
    lockButton.setEnabled(true);
    setButtonLayoutData(lockButton);
  }

  private void createLockAllButton(Font font, Composite buttonsComposite) {
    lockAllButton = new Button(buttonsComposite, SWT.PUSH);
    lockAllButton.setText(Messages.COL_PREFPAGE_BUTTON_LOCK_ALL);
    lockAllButton.addSelectionListener(new ThoughtSafeDeleteListener(this));
    lockAllButton.setFont(font);
    lockAllButton.setEnabled(true);
    setButtonLayoutData(lockAllButton);
  }

  private void createOpenButton(Font font, Composite buttonsComposite) {
    openButton = new Button(buttonsComposite, SWT.PUSH);
    openButton.setText(Messages.COL_PREFPAGE_BUTTON_OPEN);
    openButton.addSelectionListener(new ThoughtSafeOpenListener(this));
    openButton.setFont(font);
    openButton.setEnabled(true);
    setButtonLayoutData(openButton);
  }

  private void createCreateButton(Font font, Composite buttonsComposite) {
    createButton = new Button(buttonsComposite, SWT.PUSH);
    createButton.setText(Messages.COL_PREFPAGE_BUTTON_CREATE);
    createButton.addSelectionListener(new ThoughtSafeCreateListener(this));
    createButton.setFont(font);
    createButton.setEnabled(true);
    setButtonLayoutData(createButton);
  }

  private void createImportOldButton(Font font, Composite buttonsComposite) {
    importOldButton = new Button(buttonsComposite, SWT.PUSH);
    importOldButton.setText(Messages.COL_PREFPAGE_BUTTON_IMPORT_OLD);
    importOldButton.addSelectionListener(new ImportOldSelectionListener(this));
    importOldButton.setFont(font);
    importOldButton.setEnabled(true);
    setButtonLayoutData(importOldButton);
  }

  private void createSyncButton(Font font, Composite buttonsComposite) {
    syncButton = new Button(buttonsComposite, SWT.PUSH);
    syncButton.setText(Messages.COL_PREFPAGE_BUTTON_SYNC_ON_OFF);
    syncButton.addSelectionListener(new ThoughtSafeRemoveListener(this));
    syncButton.setFont(font);
    // Enabled only if a row is already selected when the button is created, that is, when
    // loadCollections found the active collection.
    syncButton.setEnabled(hasSelection());
    setButtonLayoutData(syncButton);
  }

  /**
   * Rewrites only the status column of the currently selected row, so callers must run it while
   * the changed row is still selected; with no selection, getItem(-1) throws.
   */
  private void refreshRow(SyncSettings editData) {

    TableItem item = table.getItem(table.getSelectionIndex());
    if (editData.isConfirmed()) {
      item.setText(1, Messages.SAFE_PERFS_11);
    } else {
      item.setText(1, Messages.SAFE_PERFS_12);
    }
    item.setData(editData);
  }

  private void createEditButton(Font font, Composite buttonsComposite) {
    editButton = new Button(buttonsComposite, SWT.PUSH);
    editButton.setText(Messages.SAFE_PERFS_8);
    editButton.addSelectionListener(new ThoughtSafeRefreshListener(this));
    editButton.setFont(font);
    // As with the sync button, this depends on the initial active-row selection.
    editButton.setEnabled(hasSelection());
    setButtonLayoutData(editButton);
  }

  /**
   * getSelectionIndex returns -1 when no row is selected; a null table means createContents has
   * not run.
   */
  final boolean hasSelection() {
    if (table != null && table.getSelectionIndex() > -1) {
      return true;
    }
    return false;
  }

  /**
   * Copies the new name into the SyncSettings already stored on the selected item and into its
   * first column, keeping that stored object rather than replacing it.
   */
  private void renameRow(SyncSettings editData) {
    TableItem item = table.getItem(table.getSelectionIndex());
    SyncSettings selData = getEditData(item);
    selData.setUserName(editData.getUserName());
    item.setText(0, editData.getUserName());
  }

  /**
   * Fails with ThoughtDataException when the item is null or carries no SyncSettings;
   * editCollection catches this around renameRow.
   */
  private SyncSettings getEditData(TableItem tableItem) {
    if (tableItem != null && (tableItem.getData() instanceof SyncSettings)) {
      return (SyncSettings) tableItem.getData();
    }
    throw new ThoughtDataException("Table item has no ThoughtSafeEditData!"); //$NON-NLS-1$
  }

  /**
   * With no selection, getSelectionIndex is -1 and Table.getItem throws IllegalArgumentException.
   * The catch logs this and returns null, so every action method treats a missing selection as
   * null.
   */
  private SyncSettings getSelectedEditData() {
    try {
      TableItem selected = table.getItem(table.getSelectionIndex());
      if (!(selected.getData() instanceof SyncSettings)) {
        return null;
      }
      return (SyncSettings) selected.getData();
    } catch (Exception e) {
      LogHelper.error("Error!", e);
    }
    return null;
  }

  /**
   * An empty label with default layout data that fills one grid cell and so acts as a gap.
   */
  private void createSpacer(Composite collectionComposite) {
    Label horizontalLine = new Label(collectionComposite, SWT.LEFT);
    GridData data = new GridData();
    data.horizontalAlignment = GridData.BEGINNING;
    data.grabExcessHorizontalSpace = false;
    data.verticalAlignment = GridData.CENTER;
    data.grabExcessVerticalSpace = false;

    horizontalLine.setLayoutData(data);
  }

  /**
   * Writes the defaults to the preference store at once, not on OK: default safes on, safes off,
   * password cleared. Both checkboxes are set to match.
   */
  @Override
  protected void performDefaults() {
    // get default settings

    preferenceAccessor.setDefaultSafesEnabled(true);
    // update UI
    defaultSafesCheckBox.setSelection(true);

    preferenceAccessor.setSafesEnabled(false);
    // update UI
    enableSafesCheckBox.setSelection(false);

    // Clearing the password goes with safes being off, the same pairing performOk keeps.
    preferenceAccessor.setSafesPassword("");

    super.performDefaults();
  }

  /**
   * Saves the default-safes box always, and the enable box only with a license. Turning safes off,
   * or running unlicensed, clears the stored safes password. Always returns true, so saving never
   * blocks closing.
   */
  public boolean performOk() {
    // store settings
    preferenceAccessor.setDefaultSafesEnabled(defaultSafesCheckBox.getSelection());
    if (LicenseChecker.isLicensed()) {
      preferenceAccessor.setSafesEnabled(enableSafesCheckBox.getSelection());
      if (!enableSafesCheckBox.getSelection()) {
        preferenceAccessor.setSafesPassword("");
      }
    } else {
      preferenceAccessor.setSafesEnabled(false);
      preferenceAccessor.setSafesPassword("");
    }
    return true;
  }

  /**
   * Opens EnableSyncDialog on the selected row and applies its result. The collection found by the
   * result's lastSyncTime gets the chosen in-sync flag, and turning sync off also removes its
   * recorded changes. The row's own SyncSettings is updated in place, so refreshRow shows the new
   * status.
   */
  final void changeSync() {
    SyncSettings selection = getSelectedEditData();
    if (selection != null) {
      EnableSyncDialog dlgSafe = new EnableSyncDialog(shell, selection);
      if (dlgSafe.open() == Window.OK) {
        SyncSettings editData = dlgSafe.getResult();
        try {
          ThoughtCollectionDao colDao = DaoProvider.getThoughtCollectionDao();
          ThoughtCollection page = colDao.getById(editData.getLastSyncTime());
          if (editData.isConfirmed()) {
            page.setInSync(true);
            selection.setConfirmed(true);
            colDao.update(page);
          } else {
            page.setInSync(false);
            selection.setConfirmed(false);
            colDao.update(page);
            // Runs after the update, so a failed update leaves the recorded changes in place.
            DaoProvider.getChangeDao().removeChanges(page.getCollectionId());
          }
          this.refreshRow(selection);
        } catch (ThoughtDataException e) {
          LogHelper.error("Can't change collection.", e);
        }
      }
    }
  }

  /**
   * Open the edit dialog and change the user settings.
   */
  final void editCollection() {
    // Stores the new name from EditThoughtSafeDialog through the DAO, then copies it to the row
    // and the shell title. Any ThoughtDataException, including one from getEditData in renameRow,
    // is logged and ends the rename.
    try {
      SyncSettings selection = getSelectedEditData();
      if (selection != null) {
        EditThoughtSafeDialog dlgSafe = new EditThoughtSafeDialog(shell, selection);
        if (dlgSafe.open() == Window.OK) {
          SyncSettings editData = dlgSafe.getResult();
          ThoughtCollectionDao colDao = DaoProvider.getThoughtCollectionDao();
          // Looks up the collection by the selected row's id, not by the dialog result's.
          ThoughtCollection page = colDao.getById(selection.getLastSyncTime());
          page.setColName(editData.getUserName());
          colDao.update(page);
          this.renameRow(editData);
          UiHelper.setShellTitle(editData.getUserName());
        }
      }
    } catch (ThoughtDataException e) {
      LogHelper.error("Can't open dialog or changed thought collection!", e);
    }
  }

  /**
   * Opens the legacy import dialog.
   */
  final void importOldCollections() {
    // The dialog result supplies user name, password, server URL and pin. The password is hashed
    // with the URL, and MigrationWorker receives the pin, URL, plain password, hash and user name.
    ImportDialog importDlg = new ImportDialog(shell);
    if (importDlg.open() == Window.OK) {
      SyncSettings loginData = importDlg.getResult();

      String userName = loginData.getUserName();
      String pass = loginData.getPassword();
      String url = loginData.getServerUrl();

      try {
        PasswordHasher hasher = PasswordHasher.INSTANCE;
        String passwordHash = hasher.hash(url, pass);
        MigrationWorker worker =
            new MigrationWorker(loginData.getPin(), url, pass, passwordHash, userName);
        worker.migrate();

        // Rebuilds the table only after migrate returns without error, so migrated collections
        // appear as new rows.
        reloadTable();
      } catch (ThoughtDataException e) {
        LogHelper.error("Can't change collection.", e);
      }
    }
  }

  /** Open the creation dialog and add the user settings. */
  final void createCollection() {
    // A new collection takes its name from userName and its colUsername from serverUrl. Its
    // colPass is the hash of serverUrl and the password, and a random UUID becomes its external
    // id.
    NewThoughtSafeDialog dlgSafe = new NewThoughtSafeDialog(shell);
    if (dlgSafe.open() == Window.OK) {
      SyncSettings credentials = dlgSafe.getCredentials();
      if (credentials != null) {
        try {
          ThoughtCollection newPage = new ThoughtCollection();
          newPage.setColName(credentials.getUserName());
          PasswordHasher hasher = PasswordHasher.INSTANCE;
          String hashedPass =
              hasher.hash(credentials.getServerUrl(), credentials.getPassword());
          newPage.setColPass(hashedPass);
          newPage.setColUsername(credentials.getServerUrl());
          newPage.setExternalColId(UUID.randomUUID().toString());
          // insert returns the new id, which the union registration and refreshAfterChange both
          // need.
          Long newId = DaoProvider.getThoughtCollectionDao().insert(newPage);
          reloadTable();
          DatabaseVersionOneUnion.getInstance().addCollection(newId);
          refreshAfterChange(newId, credentials.getUserName());
        } catch (ThoughtDataException e) {
          LogHelper.error("Can't create thought collection!", e);
        }
      }
    }
  }

  /**
   * Sets the given id as active, then re-evaluates the three selection-based buttons, refreshes
   * the navigator if one exists and puts the name in the shell title. The table highlight is not
   * touched here; unlockCollection reloads the table afterwards for that.
   */
  private void refreshAfterChange(Long newId, String userName) {
    PreferenceAccessor.getInstance().setActiveCollectionId(newId);
    updateLockButton();
    updateDeleteButton();
    updateOpenButton();
    ThoughtsNavigator navi = Activator.getDefault().getThoughtsNavigator();
    if (navi != null) {
      navi.refreshViewers();
    }
    UiHelper.setShellTitle(userName);
  }

  /**
   * Clears all rows and reloads with reload set, so the columns from the first load are kept
   * rather than duplicated; does nothing once the table is disposed.
   */
  private void reloadTable() {
    if (table != null) {
      if (!table.isDisposed()) {
        table.removeAll();
        loadCollections(true);
      }
    }
  }

  /**
   * Acts only on a selected row that is not locked yet. It stores the lock, then lockRow sets the
   * row flag and icon and updateLockButton disables the button. A DAO failure leaves the row
   * unchanged.
   */
  final void lockSelected() {
    SyncSettings selection = getSelectedEditData();
    if (selection != null) {
      if (!selection.isActive()) {
        try {
          ThoughtCollection collection =
              DaoProvider.getThoughtCollectionDao().getById(selection.getLastSyncTime());
          collection.setLocked(true);
          DaoProvider.getThoughtCollectionDao().update(collection);
          this.lockRow(selection);
          updateLockButton();
        } catch (ThoughtDataException e) {
          LogHelper.error("Can't lock thought collection!", e);
        }
      }
    }
  }

  /**
   * Locks every unlocked row in turn, persisting each one and updating its flag and icon directly.
   * A failure on one collection is logged and the loop goes on with the next. updateLockButton
   * runs after each success, since the selected row may be among them.
   */
  final void lockAll() {
    TableItem[] items = table.getItems();
    for (int i = 0; i < items.length; i++ ) {
      if (items[i].getData() instanceof SyncSettings) {
        SyncSettings selection = (SyncSettings) items[i].getData();
        if (!selection.isActive()) {
          try {
            ThoughtCollection collection =
                DaoProvider.getThoughtCollectionDao().getById(selection.getLastSyncTime());
            collection.setLocked(true);
            DaoProvider.getThoughtCollectionDao().update(collection);
            selection.setActive(true);
            items[i].setImage(ImageManager.getInstance().getImage("icons/apps/lock.png"));
            updateLockButton();
          } catch (ThoughtDataException e) {
            LogHelper.error("Can't lock thought collection!", e);
          }
        }
      }
    }
  }

  /**
   * A locked row needs the unlock dialog to succeed first; an unlocked selection goes straight to
   * unlockCollection, and a missing selection does nothing.
   */
  final void unlockSelected() {
    SyncSettings selection = getSelectedEditData();
    try {
      if (selection != null && selection.isActive()) {
        UnlockDialog safeDlg = new UnlockDialog(shell, selection);
        if (safeDlg.open() == Window.OK) {
          SyncSettings result = safeDlg.getUnlockedPage();
          // The collection is unlocked only if the dialog's returned settings no longer have
          // active set.
          if (!result.isActive()) {
            unlockCollection(selection);
          }
        }

      } else if (selection != null) {
        unlockCollection(selection);
      }

    } catch (ThoughtDataException e) {
      // DAO errors from unlockCollection end here and are only logged.
      LogHelper.error("Can't lock thought collection!", e);
    }
  }

  /**
   * Stores the unlock, makes the collection active through refreshAfterChange, then rebuilds the
   * table. That order lets loadCollections read the new active id and select and highlight this
   * row.
   */
  private void unlockCollection(SyncSettings selection) {
    ThoughtCollection collection =
        DaoProvider.getThoughtCollectionDao().getById(selection.getLastSyncTime());
    collection.setLocked(false);
    DaoProvider.getThoughtCollectionDao().update(collection);
    refreshAfterChange(collection.getCollectionId(), collection.getColName());
    reloadTable();
  }

  /**
   * Runs once RemoveThoughtSafeDialog confirms. Open editors of the collection are closed, sync
   * data is dropped through ChangeBuilder when the result is in sync, and the collection is
   * deleted before its row goes. Selection then moves to the first row and the buttons are
   * re-evaluated.
   */
  final void removeSelected() {
    SyncSettings selection = getSelectedEditData();
    if (selection != null) {
      RemoveThoughtSafeDialog safeDlg = new RemoveThoughtSafeDialog(shell, selection);
      if (safeDlg.open() == Window.OK) {
        SyncSettings result = safeDlg.getResult();
        if (result != null) {
          try {
            // close editors of opened collection
            List<ThoughtEditorInput> openEditors = ThoughtUiUtils.getOpenThoughtEditorInputs();

            for (ThoughtEditorInput thoughtEditorInput : openEditors) {
              // Matches editors by collection id, which the row keeps in lastSyncTime.
              if (thoughtEditorInput.getCollectionId() == selection.getLastSyncTime()) {
                try {
                  // A failing close is logged per editor, so the other editors still close and the
                  // removal goes on.
                  ThoughtUiUtils.closeThoughtEditor(thoughtEditorInput.getThoughtId(), false);
                } catch (RuntimeException e) {
                  LogHelper.error("Can't close editor for removed collection", e);
                }
              }
            }
            // if this was confirmed, then remove the syncing for this collection
            if (result.isConfirmed()) {
              // Keyed by the external id that toEditData stores in deviceName.
              new ChangeBuilder().removeCollection(result.getDeviceName());
            }
            DaoProvider.getThoughtCollectionDao().delete(result.getLastSyncTime());
            this.removeRow(result);
            // On an empty table SWT ignores the out-of-range index and nothing is selected.
            table.setSelection(0);
            // update the ui
            updateLockButton();
            updateDeleteButton();
            updateOpenButton();
          } catch (ThoughtDataException e) {
            LogHelper.error("Can't remove thought collection!", e);
          }
        }
      }
    }
  }

  /**
   * Removes the selected row, not one looked up from editData, and only when editData reports
   * isLocked.
   */
  private void removeRow(SyncSettings editData) {
    if (editData != null) {
      if (editData.isLocked()) {
        int selectionIdx = table.getSelectionIndex();
        table.remove(selectionIdx, selectionIdx);
      }
    }
  }

  /**
   * Sets the active flag on the row's settings and the lock icon on the selected row; a row
   * already active is left alone.
   */
  private void lockRow(SyncSettings editData) {
    if (editData != null) {
      if (!editData.isActive()) {
        editData.setActive(true);
        // lock the collection
        int selectionIdx = table.getSelectionIndex();
        TableItem item = table.getItem(selectionIdx);
        item.setImage(ImageManager.getInstance().getImage("icons/apps/lock.png"));
      }
    }
  }
}
