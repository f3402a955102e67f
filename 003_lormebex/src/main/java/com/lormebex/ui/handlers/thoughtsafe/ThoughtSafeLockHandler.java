/*
 * Command handler that marks the current collection as locked and saves it through the collection
 * DAO; the collection is looked up by the preference's current collection id.
 */
package com.lormebex.ui.handlers.thoughtsafe;

import com.lormebex.core.preferences.PreferenceAccessor;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.ThoughtCollection;
import com.lormebex.license.LicenseChecker;
import com.lormebex.ui.support.DaoProvider;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class ThoughtSafeLockHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		// When unlicensed, the handler returns without showing any dialog and without changing
		// anything.
		if (!LicenseChecker.isLicensed()) {
			return null;
		}
		
		try {
			ThoughtCollection collection = DaoProvider.getThoughtCollectionDao()
					.getCollection(PreferenceAccessor.getInstance().getCurrentCollectionId());
			// When no collection exists for that id, nothing is locked; a DAO failure is only
			// logged.
			if (collection != null) {
				collection.setLocked(true);
				DaoProvider.getThoughtCollectionDao().updateCollection(collection);
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("Can't update collection.", e);
		}
		return null;
	}

}
