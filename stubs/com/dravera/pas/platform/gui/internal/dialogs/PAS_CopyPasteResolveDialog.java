// Stand-in for the host's copy and paste name conflict dialog (plain SWT): shows both elements,
// proposes a new name and hands the user's choice to the callback.
package com.dravera.pas.platform.gui.internal.dialogs;

import com.dravera.pas.platform.gui.internal.dialogs.ICopyPasteDialogCallback.UserSelection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PAS_CopyPasteResolveDialog {

	private final Shell _shell;
	private final ICopyPasteDialogCallback _callback;
	private Text _nameText;
	private Button _applyToAll;
	private boolean _selected;

	public PAS_CopyPasteResolveDialog(Shell parent, String elementName, ICopyPasteDialogCallback callback, boolean showApplyToAll) {
		_callback = callback;
		_shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		_shell.setText("Name conflict");
		_shell.setLayout(new GridLayout(2, false));
		Label title = new Label(_shell, SWT.NONE);
		title.setText("'" + elementName + "' already exists.");
		title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		addDetails(callback.getSourceImage(), "Pasted:\n" + callback.getSrcAllDetails());
		addDetails(callback.getDestinationImage(), "Existing:\n" + callback.getDestAllDetails());
		new Label(_shell, SWT.NONE).setText("New name:");
		_nameText = new Text(_shell, SWT.BORDER);
		_nameText.setText(callback.getDefaultName());
		_nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Label error = new Label(_shell, SWT.NONE);
		error.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		if (showApplyToAll) {
			_applyToAll = new Button(_shell, SWT.CHECK);
			_applyToAll.setText("Apply to all (" + callback.totalObjectsToBePasted() + " conflicts)");
			_applyToAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		Composite buttons = new Composite(_shell, SWT.NONE);
		buttons.setLayout(new GridLayout(4, true));
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		if (callback.isReplaceEnable()) {
			addButton(buttons, "Replace", UserSelection.Copy_Replace);
		}
		Button copy = addButton(buttons, "Copy", UserSelection.Copy_Merge);
		addButton(buttons, "Don't copy", UserSelection.Dont_copy);
		addButton(buttons, "Cancel", UserSelection.Cancel);
		_nameText.addModifyListener(e -> {
			IStatus status = callback.validateNewName(_nameText.getText());
			error.setText(status.isOK() ? "" : status.getMessage());
			copy.setEnabled(status.isOK());
		});
		// Closing the window counts as Cancel.
		_shell.addListener(SWT.Close, e -> select(UserSelection.Cancel));
	}

	private void addDetails(org.eclipse.swt.graphics.Image image, String details) {
		new Label(_shell, SWT.NONE).setImage(image);
		new Label(_shell, SWT.WRAP).setText(details);
	}

	private Button addButton(Composite parent, String text, UserSelection selection) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, e -> {
			select(selection);
			_shell.close();
		});
		return button;
	}

	private void select(UserSelection selection) {
		if (!_selected) {
			_selected = true;
			_callback.userSelection(selection.forAll(_applyToAll != null && _applyToAll.getSelection()), _nameText.getText());
		}
	}

	/** Runs modally until the user has chosen. */
	public int open() {
		_shell.pack();
		_shell.open();
		Display display = _shell.getDisplay();
		while (!_shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return 0;
	}
}
