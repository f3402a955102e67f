/*
 * Lets the user choose what to do with unlinked sync content: create a new collection named in a
 * text field, use an existing collection that is not yet in sync, or sync it. The constructor
 * loads all collections once through the DAO. Every name goes into existingNames for the duplicate
 * check, and only collections not in sync go into unsyncedCollections, which fills the combo. An
 * OK press records the choice into three fields that the getters return after closing, while
 * okPressed refuses a blank or already used new name. Editing the name or selecting a radio clears
 * the shown message.
 */
package com.lormebex.ui.dialog.sync;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtCollectionDao;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.ui.dialog.StandardDialog;
import com.lormebex.ui.support.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for letting a user select what to do with unlinked sync content:
 * create a new collection, use an existing collection or sync it.
 */
public class UnlinkedSyncDialog extends StandardDialog {

    private Text nameText;
    private Combo collectionCombo;
    private Button newCollectionRadio;
    private Button existingCollectionRadio;
    private Button syncRadio;
    /**
     * Names of every collection, synced or not, used to reject a new name that is already taken.
     */
    private List<String> existingNames;
    /**
     * Only the collections not yet in sync; this is both the combo's source and the list searched
     * when resolving the selected id.
     */
    private List<ThoughtCollection> unsyncedCollections;
    private String initialName;
    private boolean syncRequested;
    private ThoughtCollection selectedCollection;
    private String newCollectionName;

    public UnlinkedSyncDialog(Shell parentShell, String initialCollectionName) {
        // The height comes from a static method because no instance method may run inside the
        // super constructor arguments.
        super(parentShell, 540, computeDialogHeight(), Messages.UNLINKED_SYNC_CONTENT_DIALOG_1);
        this.initialName = initialCollectionName;

        // Collect the names of all collections and the collections that
        // aren't in sync yet.
        this.existingNames = new ArrayList<String>();
        this.unsyncedCollections = new ArrayList<ThoughtCollection>();
        try {
            ThoughtCollectionDao metaDao = (ThoughtCollectionDao) DaoService.getDao(ThoughtCollectionDao.class);
            // Unchecked double cast of the DAO result to a list of ThoughtCollection.
            List<ThoughtCollection> result = (List<ThoughtCollection>) (List) metaDao.getAllCollections();
            for (ThoughtCollection meta : result) {
                if (!meta.isInSync())
                    unsyncedCollections.add(meta);
                existingNames.add(meta.getColName());
            }
        } catch (ThoughtDataException tde) {
            LogHelper.logError("Can't retrieve collections.", tde);
        }
    }

    private static int computeDialogHeight() {
        if (UiHelper.isWindows())
            return 300;
        return 280;
    }

    /**
     * Need to override this so that we can check the validity of the entered
     * data when the OK button is pressed.
     */
    @Override
    protected void okPressed() {
        // If data entered is valid let base dialog handle OK press.
        if (hasValidInput()) {
            // The name cannot be blank here, because hasValidInput already rejected that case, so
            // this passes straight through unless the new-collection choice is selected.
            if (!newCollectionRadio.getSelection() || nameText.getText().trim().isEmpty()) {
                super.okPressed();
            } else {
                // A new collection must not reuse an existing name.
                String proposedName = nameText.getText().trim();
                // Exact, case-sensitive match of the trimmed name; for example, "Notes" is refused
                // when "Notes" exists but "notes" is accepted.
                if (existingNames.contains(proposedName)) {
                    setMessage(Messages.WELCOME_WIZ_3);
                } else
                    super.okPressed();
            }
        } else {
            // Invalid input keeps the dialog open with a message and re-enables OK so the user can
            // press it again.
            setMessage(Messages.DIALOG_CHECK_ENTERED_DATA);
            Button button = getButton(IDialogConstants.OK_ID);
            if (button != null)
                button.setEnabled(true);
        }
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        FormLayout formLayout = new FormLayout();
        formLayout.marginTop = 15;
        container.setLayout(formLayout);

        // What we want to do with this unsynced content.
        FormData whatData = new FormData();
        whatData.left = new FormAttachment(container, 15);
        whatData.width = 510;
        Label whatLabel = new Label(container, SWT.NONE);
        whatLabel.setText(Messages.UNLINKED_SYNC_CONTENT_DIALOG_2);
        whatLabel.setLayoutData(whatData);

        // New - Radio
        FormData newRadioData = new FormData();
        newRadioData.left = new FormAttachment(container, 15);
        newRadioData.top = new FormAttachment(whatLabel, 25);
        newRadioData.height = 20;
        newCollectionRadio = new Button(container, SWT.RADIO);
        newCollectionRadio.setText(Messages.UNLINKED_SYNC_CONTENT_DIALOG_3);
        // The new-collection choice is selected by default, so hasValidInput first checks the
        // prefilled name.
        newCollectionRadio.setSelection(true);
        newCollectionRadio.setLayoutData(newRadioData);

        // New - Text
        FormData nameData = new FormData();
        nameData.left = new FormAttachment(newCollectionRadio, 10);
        nameData.top = new FormAttachment(whatLabel, 25);
        nameData.width = inputWidth;
        nameText = new Text(container, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        nameText.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
        nameText.setToolTipText("");
        nameText.setText(initialName);
        nameText.setLayoutData(nameData);
        // Added after the initial text is set, so the prefill does not clear any message.
        nameText.addModifyListener(new NameTextModifyListener(this));

        // Existing collection - Radio
        FormData existingRadioData = new FormData();
        existingRadioData.left = new FormAttachment(container, 15);
        existingRadioData.top = new FormAttachment(newCollectionRadio, 20);
        existingRadioData.height = 20;
        existingCollectionRadio = new Button(container, SWT.RADIO);
        existingCollectionRadio.setText(Messages.UNLINKED_SYNC_CONTENT_DIALOG_4);
        existingCollectionRadio.setLayoutData(existingRadioData);
        // Selecting this radio clears any shown error message.
        existingCollectionRadio.addSelectionListener(new NewCollectionSelectionListener(
                this));

        // Collection combo
        FormData comboData = new FormData();
        comboData.left = new FormAttachment(existingCollectionRadio, 10);
        comboData.top = new FormAttachment(newCollectionRadio, 20);
        comboData.width = inputWidth;
        collectionCombo = new Combo(container, SWT.READ_ONLY);
        // Must run before select(0) so that item 0 exists; with no unsynced collections, item 0 is
        // the placeholder text.
        populateCollections();
        collectionCombo.setLayoutData(comboData);
        collectionCombo.select(0);

        // Sync - Radio
        FormData syncRadioData = new FormData();
        syncRadioData.left = new FormAttachment(container, 15);
        syncRadioData.top = new FormAttachment(existingCollectionRadio, 20);
        syncRadioData.height = 20;
        syncRadio = new Button(container, SWT.RADIO);
        syncRadio.setText(Messages.UNLINKED_SYNC_CONTENT_DIALOG_5);
        syncRadio.setLayoutData(syncRadioData);
        // Selecting this radio clears any shown error message.
        syncRadio.addSelectionListener(new ExistingCollectionSelectionListener(this));

        // Error icon label
        FormData iconData = new FormData();
        iconData.left = new FormAttachment(container, 15);
        iconData.top = new FormAttachment(syncRadio, 13);
        iconData.width = 20;
        iconLabel = new Label(container, SWT.NONE);
        iconLabel.setText("");
        iconLabel.setImage(ImageManager.getInstance().getImage("icons/apps/bullet_error.png"));
        iconLabel.setLayoutData(iconData);

        // Error message text
        FormData messageData = new FormData();
        messageData.left = new FormAttachment(iconLabel, 5);
        messageData.top = new FormAttachment(syncRadio, 15);
        messageData.width = 370;
        messageText = new Text(container, SWT.WRAP | SWT.READ_ONLY);
        messageText.setLayoutData(messageData);
        // Matches the message background to the label's so the read-only text blends in.
        messageText.setBackground(whatLabel.getBackground());
        setMessage(super.message);

        return container;
    }

    /**
     * Returns early if called before the widgets exist. Each item's data is keyed by its
     * collection name, so if two unsynced collections share a name, the later one's id replaces
     * the earlier one under that key.
     */
    private void populateCollections() {
        if (collectionCombo == null || existingCollectionRadio == null)
            return;

        // Only add collections which aren't in sync yet.
        Iterator<ThoughtCollection> colNameIterator = unsyncedCollections.iterator();
        while (colNameIterator.hasNext()) {
            ThoughtCollection thoughtColl = colNameIterator.next();
            String collName = thoughtColl.getColName();
            collectionCombo.add(collName);
            // Stores the collection id as a Long under the name key; findSelectedCollection reads
            // it back to map the chosen item to a collection.
            collectionCombo.setData(collName, new Long(thoughtColl.getCollectionId()));
        }

        // If none found then let user know
        if (unsyncedCollections.size() == 0) {
            collectionCombo.add(Messages.UNLINKED_SYNC_CONTENT_DIALOG_6);
            collectionCombo.setEnabled(false);
            existingCollectionRadio.setEnabled(false);
        }
    }

    /**
     * Only the new-collection choice needs input; the other two choices are always valid.
     */
    private boolean hasValidInput() {
        if (newCollectionRadio.getSelection()) {
            if (nameText.getText().trim().isEmpty())
                return false;
        }
        return true;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == IDialogConstants.OK_ID) {
            // The choice is recorded on every OK press, before the base class handles the press,
            // so a later accepted press overwrites values left by a refused one.
            syncRequested = isSyncSelected();
            newCollectionName = getEnteredName();
            selectedCollection = findSelectedCollection();
        } else {
            // Any other button clears all three results, so callers see no selection after Cancel.
            syncRequested = false;
            newCollectionName = null;
            selectedCollection = null;
        }
        super.buttonPressed(buttonId);
    }

    private String getEnteredName() {
        String name = null;

        // Gives a name only for the new-collection choice with non-blank text, and the name is
        // trimmed.
        if (newCollectionRadio.getSelection()) {
            if (!nameText.getText().trim().isEmpty())
                name = nameText.getText().trim();
        }

        return name;
    }

    private ThoughtCollection findSelectedCollection() {
        ThoughtCollection selectedColl = null;

        // Returns null unless the existing-collection choice is selected and the combo is enabled,
        // which excludes the placeholder case.
        if (!(existingCollectionRadio.getSelection()) || !(collectionCombo.getEnabled()))
            return selectedColl;

        // The combo is read-only and item 0 was selected at creation, so the selection index
        // points to a real item.
        String selectionKey = collectionCombo.getItem(collectionCombo.getSelectionIndex());
        Object objectValue = collectionCombo.getData(selectionKey);
        Long selectId = (Long) objectValue;

        Iterator<ThoughtCollection> colIterator = unsyncedCollections.iterator();
        while (colIterator.hasNext()) {
            ThoughtCollection tempColl = colIterator.next();
            // The stored Long is unboxed and compared with the primitive id; a linear scan returns
            // the first match.
            if (tempColl.getCollectionId() == selectId.longValue()) {
                selectedColl = tempColl;
                break;
            }
        }
        return selectedColl;
    }

    /**
     * True only when the sync radio is selected.
     */
    private boolean isSyncSelected() {
        boolean result = false;
        if (syncRadio.getSelection())
            result = true;
        return result;
    }

    /**
     * @return true if user selects to sync the data, false otherwise.
     */
    public boolean getSyncRequested() {
        return this.syncRequested;
    }

    /**
     * @return the existing collection to sync the content with, or null
     */
    public ThoughtCollection getSelectedCollection() {
        return this.selectedCollection;
    }

    /**
     * @return The name of the new collection to create, or null.
     */
    public String getNewCollectionName() {
        return this.newCollectionName;
    }
}
