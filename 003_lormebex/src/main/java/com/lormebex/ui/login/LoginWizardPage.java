/*
 * Builds the sign-in form: a read-only collection picker plus username and password fields. It
 * also reports to the wizard whether the form is complete. Collections are loaded from the data
 * access layer into the combo and a name-keyed map, preselecting the one whose id was last stored
 * in preferences. The listener classes share the page's package-visible widgets and the two filled
 * flags. They update these before asking the wizard container to refresh its buttons. LoginWizard
 * reads the chosen collection and the typed credentials through the getters on finish.
 */
package com.lormebex.ui.login;

import com.lormebex.Messages;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.ui.support.DaoProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The default Wizard Page for collecting user info.
 */
public class LoginWizardPage extends WizardPage {
    public static final String PAGE_NAME = "Sign In Page"; //$NON-NLS-1$
    public static final String TITLE = Messages.LoginWizardPage_0;
    public static final String DESCRIPTION = Messages.LoginWizardPage_6;

    Text usernameField;
    Text passwordField;
    Combo collectionCombo;
    
    /**
     * Kept in step by the modify listeners: each is true while its field holds at least one
     * character.
     */
    boolean usernameFilled = false;
    boolean passwordFilled = false;
    
    /**
     * Maps display name to collection; if two collections share a name, both appear in the combo
     * but the map keeps only the last one loaded.
     */
    Map<String, ThoughtCollection> collectionsByName = new HashMap<String, ThoughtCollection>();

    /**
     * Creates a new wizard page with the given name, title, and image.
     * 
     * @param pageName - the name of the page
     * @param title - the title for this wizard page, or <code>null</code> if none
     * @param titleImage - image descriptor for the title of this wizard page, or <code>null</code> if none 
     */
    public LoginWizardPage( String pageName, String title, ImageDescriptor titleImage ) {
        super( pageName, title, titleImage );
    }
    
    /**
     * Creates a new wizard page with the given name.
     * 
     * @param pageName the name of the page
     */
    protected LoginWizardPage( String pageName ) {
        super( pageName );
    }
    
    @Override
    public boolean isPageComplete() {
    	// Complete when a collection is selected and it is either unlocked or both fields are
    	// non-empty. For example, a locked collection with only a username typed is incomplete.
    	// With no selection the page is never complete.
    	if( (usernameFilled && passwordFilled && getSelectedCollection() != null)
    			|| (getSelectedCollection() != null && !getSelectedCollection().isLocked()) ){
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /* (non-Javadoc)
     * Method declared on IDialogPage.
     */
    public void createControl( final Composite parent ) {

    	Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginRight = 10;
		layout.marginLeft = 10;
        container.setLayout(layout);
        
        GridData fillHorizontal = new GridData();
        fillHorizontal.horizontalAlignment = GridData.FILL;
        fillHorizontal.grabExcessHorizontalSpace = true;
        fillHorizontal.horizontalSpan = 1;
        fillHorizontal.horizontalIndent = 2;

        // COLLECTION / USERNAME / PASSWORD
        // collection lbl
		Label collectionLabel = new Label(container, SWT.NONE);
		collectionLabel.setText(Messages.LoginWizardPage_2);
		collectionLabel.setLayoutData(new GridData());
		// collection combo
		collectionCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		// The combo is filled and its initial item selected here, so the username prefill below
		// can read getSelectedCollection.
		populateCollections(collectionCombo);
		collectionCombo.setLayoutData(fillHorizontal);
		collectionCombo.addSelectionListener(new CollectionSelectionListener(this));
		// username lbl
		Label usernameLabel = new Label(container, SWT.NONE);
		usernameLabel.setText(Messages.LoginWizardPage_3);
		usernameLabel.setLayoutData(new GridData());
		// username field
		usernameField = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		usernameField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		usernameField.addListener(SWT.Modify, new UsernameModifyListener(this));
		usernameField.setLayoutData(fillHorizontal);
		// prefill username
		boolean prefillAllowed = (PreferenceAccessor.getInstance().isUsernamePrefillEnabled());
		String thisUsername = "";
		if(prefillAllowed) {
			ThoughtCollection selectedCol = getSelectedCollection();
			if(selectedCol != null) {
				thisUsername = selectedCol.getColUsername();
			}
		}
		usernameField.setText(thisUsername);
		// password lbl		
		Label passwordLabel = new Label(container, SWT.NONE);
		passwordLabel.setText(Messages.LoginWizardPage_4);
		passwordLabel.setLayoutData(new GridData());
		// password field
		passwordField = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.LEFT | SWT.PASSWORD);
		passwordField.setData("org.eclipse.e4.ui.css.CssClassName", "STInputText");
		passwordField.addListener(SWT.Modify, new PasswordModifyListener(this));
		if(PreferenceAccessor.getInstance().isUsernamePrefillEnabled()) {
			passwordField.forceFocus();
		}
		passwordField.setLayoutData(fillHorizontal);
		    
		// Focus goes to the first field that needs typing: the username box when nothing was
		// prefilled, otherwise the password box.
		if(thisUsername.length() == 0) {
			usernameField.setFocus();
		} else {
			passwordField.setFocus();
		}
        
        setControl( container );
    }
    
    private void populateCollections(Combo coll){
    	try {
    		collectionsByName.clear();
			List<ThoughtCollection> colList = DaoProvider.getThoughtCollectionDao().getCollections();
			
	    	long lastUserId = PreferenceAccessor.getInstance().getLastCollectionId();
	    	// Defaults to the first item when no id matches the stored one; if several matched,
	    	// the last match would win. With ids 4, 7, 9 and stored id 7, index 1 is selected.
	    	int itemToSelect = 0;
	    	int index = 0;
	    	for(ThoughtCollection col : colList) {
	    		coll.add(col.getColName(), index);
	    		collectionsByName.put(col.getColName(), col);
	    		if(col.getCollectionId() == lastUserId) { // match
	    			itemToSelect = index;
	    		}
	    		index++;
	    	}
	    	// With an empty list, index 0 is out of range and SWT ignores it, so nothing is
	    	// selected and getSelectedCollection returns null.
	    	coll.select(itemToSelect);
    	} catch(ThoughtDataException e) {
    		// On a data error the combo is left without the loaded items and the failure is only
    		// logged.
    		LogHelper.logError("Can't read thought collections.", e);
    	}
    }
    
    /**
     * Returns null until createControl has built the field; getPassword behaves the same way.
     */
    public String getUsername(){
    	if(usernameField != null) {
			return usernameField.getText();
		}
		return null;
    }
    
    public String getPassword(){
    	if(passwordField != null) {
			return passwordField.getText();
		}
		return null;
    }
    
    public ThoughtCollection getSelectedCollection(){
    	if(collectionCombo != null && collectionCombo.getSelectionIndex() >= 0) {
    		// With no selection the index is -1 and no collection is returned.
    		String colName = collectionCombo.getItem(collectionCombo.getSelectionIndex());
    		// Also yields null when the selected name has no entry in the map.
    		return collectionsByName.get(colName);
    	}
    	return null;
		
    }
}
