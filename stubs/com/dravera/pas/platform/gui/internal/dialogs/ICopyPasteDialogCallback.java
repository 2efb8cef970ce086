// Stand-in for the host's callback of the copy and paste name conflict dialog.
package com.dravera.pas.platform.gui.internal.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.Image;

public interface ICopyPasteDialogCallback {

	/** The user's choice; "apply to all" is carried by the choice itself. */
	enum UserSelection {
		Copy_Replace, Copy_Merge, Dont_copy, Cancel;

		private boolean _all;

		public boolean isAll() {
			return _all;
		}

		public UserSelection forAll(boolean all) {
			_all = all;
			return this;
		}
	}

	Image getSourceImage();

	Image getDestinationImage();

	String getDefaultName();

	IStatus validateNewName(String name);

	int totalObjectsToBePasted();

	boolean userSelection(UserSelection userSelection, String newName);

	boolean isReplaceEnable();

	UserSelection getUserSelection();

	String getNewName();

	String getSrcAllDetails();

	String getDestAllDetails();
}
