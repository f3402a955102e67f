/*
 * Runs the sign-in wizard's single page and decides on Finish whether the chosen collection may be
 * opened. An unlocked collection passes straight through. A locked one passes only when the typed
 * username equals the stored one and the hash of username and password equals the stored hash. On
 * success the collection is unlocked, saved and remembered as the last used. Callers then read
 * getCollection and isLoggedIn.
 */
package com.lormebex.ui.login;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.api.PasswordHasher;
import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.ui.support.DaoProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class LoginWizard extends Wizard {

	private LoginWizardPage page;
	private ThoughtCollection collection;
	/**
	 * Set true only by a successful finish or by setLoggedIn; cancel and any failed finish set it
	 * false.
	 */
	private boolean loggedIn;
	
    public LoginWizard() {
    }

    public void addPages() {
    	ImageDescriptor titleImage = Activator.getImageDescriptor("icons/apps/ST-icon-wb-50.png");
    	page = new LoginWizardPage(LoginWizardPage.PAGE_NAME, LoginWizardPage.TITLE, titleImage);
    	page.setDescription(LoginWizardPage.DESCRIPTION);
    	addPage(page);
    }

    public boolean performFinish() {
    	boolean canContinue = false;
    	String usernameAttempt = page.getUsername();
    	String passwordAttempt = page.getPassword();
    	// Assigned before any check, so getCollection returns the attempted collection even after
    	// a failed finish.
    	collection = page.getSelectedCollection();
    	
    	if(!collection.isLocked()) {
    		PreferenceAccessor.getInstance().setLastCollectionId(new Long(collection.getCollectionId()));
    		loggedIn = true;
    		canContinue = true;
    	} else {
    		PasswordHasher hasher = PasswordHasher.INSTANCE;
        	// The hash is computed from both the username and the password, so it matches the
        	// stored value only for that exact pair.
        	String passHash = hasher.hash(usernameAttempt, passwordAttempt);
        	
        	if(usernameAttempt.equals(collection.getColUsername())) {
        		if(passHash.equals(collection.getColPass())) {
        			// A database failure while saving the unlocked state is only logged; the login
        			// still succeeds.
        			try {
						collection.setLocked(false);
        				DaoProvider.getThoughtCollectionDao().updateCollection(collection);
					} catch (ThoughtDataException e) {
						LogHelper.logError("DB error", e);
					}
        			PreferenceAccessor.getInstance().setLastCollectionId(new Long(collection.getCollectionId()));
            		canContinue = true;
            		loggedIn = true;
        		}
        	}
    	}
    	// Returning false keeps the wizard open with the error message shown on the page.
    	if(!canContinue) {
    		page.setErrorMessage(Messages.LoginWizard_0);
    		loggedIn = false;
    	}

    	return canContinue;
    }

	public boolean performCancel() {
		loggedIn = false;
		return true;
	}
	
	public ThoughtCollection getCollection() {
		return collection;
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

}
