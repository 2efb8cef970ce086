package com.dravera.pas.tracing.logic.copynpaste;

import com.dravera.pas.platform.gui.internal.dialogs.ICopyPasteDialogCallback;
import com.dravera.pas.platform.gui.internal.dialogs.PAS_CopyPasteResolveDialog;
import com.dravera.pas.platform.gui.util.NamingObjectsUtil;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.tracing.logic.copynpaste.util.TraceRuleCopyPasteDialogCallback;
import com.dravera.pas.tracing.model.TraceRule;

import java.util.Collection;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;

/**
 * Default handler for {@link NameCollisionDetail}.  All name clashes are passed to this class for resolution
 *
 */
public class DefaultNameCollisionDetailHandler implements Consumer<NameCollisionDetail> {
	/**
	 * Shown to the user in the dialog and reduced by one on every accept, whatever the resolution.
	 */
	private int _numCollisionsRemaining;
	private ICopyPasteDialogCallback.UserSelection _prevUserSelection = null;
	private Project _targetProject;
	private Project _srcProject;
	private BiFunction<String,String,Boolean> _isNewNameUniqueFunction;

	/**
	 * Constructor
	 * @param numCollisions total number of collisions that will be processed by this handler
	 * @param srcProject the source project from which copied objects are coming from
	 * @param targetProject the target project in which objects are being pasted to
	 * @param isNewNameUniqueFunctions - a collection of required functions to determine if new name is unique
	 */
	public DefaultNameCollisionDetailHandler(final int numCollisions, final Project srcProject, final Project targetProject,
			final Collection<BiFunction<String, String, Boolean>> isNewNameUniqueFunctions) {
		_numCollisionsRemaining = numCollisions;
		_targetProject = targetProject;
		_srcProject = srcProject;
		// A name is unique only when every supplied function agrees. With an empty collection,
		// allMatch is true, so any name passes.
		_isNewNameUniqueFunction = (newName, objectType) -> {
			return isNewNameUniqueFunctions.stream().allMatch(f1 -> f1.apply(newName, objectType));
		};
	}

	/**
	 * accept the name collision for resolving.
	 */
	@Override
	public void accept(final NameCollisionDetail collisionDetail) {
		TraceRule collisionTraceRule = collisionDetail.getPreExistingClashingTraceRule();
		TraceRule copiedTraceRule = collisionDetail.getCopiedTraceRule();
		String existingName = copiedTraceRule.getName();
		TraceRuleCopyPasteDialogCallback nameClashResolver = null;

		//if previous call back has already set all then the UI is not show and the previously selected action is used.
		if (_prevUserSelection == null || !_prevUserSelection.isAll()) {
			// Replace is offered only when a clashing rule exists and the two projects are
			// different instances.
			boolean replaceEnable = collisionDetail.getPreExistingClashingTraceRule() != null
					&& _targetProject != _srcProject;			
			nameClashResolver = new TraceRuleCopyPasteDialogCallback(_srcProject,_targetProject,copiedTraceRule,collisionTraceRule,_numCollisionsRemaining,
					replaceEnable,_isNewNameUniqueFunction);
			uiResolveNameClash(existingName, nameClashResolver);
			_prevUserSelection = nameClashResolver.getUserSelection();
		}

		// A selection not listed here leaves the resolution as it was, UNDEFINED for a new detail.
		switch (_prevUserSelection) {
		case Copy_Replace:
			collisionDetail.setCollisionResolution(NameCollisionDetail.CollisionResolution.DELETE_PRE_EXISTING);
			break;

		case Dont_copy:
			// no break as they are two condition to the same case
		case Cancel:
			collisionDetail.setCollisionResolution( NameCollisionDetail.CollisionResolution.DO_NOT_PASTE);
			break;

		case Copy_Merge:
			String nameToUse;
			// The user's name comes from the dialog. When an "all" choice is reused, a
			// non-clashing name is generated against the target project instead.
			if (nameClashResolver != null) {
				nameToUse = nameClashResolver.getNewName();
			} else {
				nameToUse = NamingObjectsUtil.getNewNameForConflictingNamedObj(_targetProject, _isNewNameUniqueFunction, existingName, copiedTraceRule.getObjectType(), 20);
			}
			collisionDetail.setCollisionResolution( NameCollisionDetail.CollisionResolution.RENAME_PASTED);
			collisionDetail.setOldAndNewName(copiedTraceRule.getName(), nameToUse);
			break;
		}
		// count down as the user has now set the resolution.
		_numCollisionsRemaining -= 1;
	}


	/**
	 * Called to open the UI for user name clash resolution.
	 * @param folderName name of the conflicting element
	 * @param nameClashResolver callback used to get the user input
	 */
	private void uiResolveNameClash(final String folderName, TraceRuleCopyPasteDialogCallback nameClashResolver) {
		String elementName = folderName;
		// Names over 20 characters are cut to 20 plus "...", so a 25-character name shows as 23.
		if (elementName.length() > 20) {
			elementName = elementName.substring(0, 20).concat("...");
		}
		// Must run on the SWT UI thread, as Display.getCurrent() is null elsewhere.
		new PAS_CopyPasteResolveDialog(Display.getCurrent().getActiveShell(), elementName, nameClashResolver, true).open();
	}
}
