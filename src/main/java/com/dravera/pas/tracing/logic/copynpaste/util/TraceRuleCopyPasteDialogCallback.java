/*
 * Connects a copy-paste name-conflict dialog to one trace rule being pasted and the rule it
 * collides with in the target project. The constructor receives both projects and both rules. The
 * dialog then reads images, a proposed name and detail text from this object, and checks typed
 * names against the target project. Finally it reports the user's decision through userSelection,
 * which the caller reads back through getUserSelection and getNewName.
 */
package com.dravera.pas.tracing.logic.copynpaste.util;

import com.dravera.pas.platform.core.utils.Utils;
import com.dravera.pas.platform.gui.internal.PASMessages;
import com.dravera.pas.platform.gui.internal.dialogs.ICopyPasteDialogCallback;
import com.dravera.pas.platform.gui.util.NamingObjectsUtil;
import com.dravera.pas.platform.logic.PlatformLogicPlugin;
import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.platform.logic.validation.NamingObjectsValidator;
import com.dravera.pas.platform.model.PVersionObject;
import com.dravera.pas.platform.model.Project;
import com.dravera.pas.platform.model.provider.FrameworkEditPlugin;
import com.dravera.pas.tracing.control.TRController;
import com.dravera.pas.tracing.logic.Activator;
import com.dravera.pas.tracing.model.TRModelPlugin;
import com.dravera.pas.tracing.model.TraceRule;
import com.dravera.pas.tracing.model.provider.TRModelItemProviderAdapterFactory;
import com.dravera.pas.tracing.model.util.TraceRuleValidator;

import java.util.Optional;
import java.util.function.BiFunction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.swt.graphics.Image;

public class TraceRuleCopyPasteDialogCallback implements ICopyPasteDialogCallback
{
  private Project _srcProject;
  private Project _targetProject;
  private TraceRule _sourceTraceRule;
  private TraceRule _collisionTraceRule;
  private int _numOfObjects;
  /**
   * Stays null until userSelection is called, so getUserSelection returns null before the dialog
   * reports a choice.
   */
  private UserSelection _userSelection;
  private String _newName;
  private boolean _isReplaceEnable = true;
  /**
   * Passed unchanged to NamingObjectsUtil when a default name is proposed; this class never calls
   * it directly.
   */
  private BiFunction<String, String, Boolean> _isUniqueInClipboardAndNotPrevUsedFunc;

  public TraceRuleCopyPasteDialogCallback(Project srcProject,
                                          Project targetProject,
                                          TraceRule sourceObject,
                                          TraceRule collisionTraceRule,
                                          int numOfObjects,
                                          boolean replaceEnable,
                                          BiFunction<String, String, Boolean> isUniqueInClipboardAndNotPrevUsedFunc)
  {
    _targetProject                 = targetProject;
    _srcProject                    = srcProject;
    _sourceTraceRule               = sourceObject;
    _collisionTraceRule            = collisionTraceRule;
    _numOfObjects                  = numOfObjects;
    _isReplaceEnable               = replaceEnable; 
    _isUniqueInClipboardAndNotPrevUsedFunc = isUniqueInClipboardAndNotPrevUsedFunc;
  }

  @Override
  public Image getSourceImage()
  {
    // A new adapter factory is created on every call; the label provider yields an image object
    // that the EMF image registry converts into an SWT Image.
    IItemLabelProvider labelProvider  = (IItemLabelProvider) new TRModelItemProviderAdapterFactory().createAdapter(_sourceTraceRule);
    return ExtendedImageRegistry.getInstance().getImage(labelProvider.getImage(_sourceTraceRule));
  }

  @Override
  public Image getDestinationImage()
  {
    IItemLabelProvider labelProvider = (IItemLabelProvider) new TRModelItemProviderAdapterFactory().createAdapter(_collisionTraceRule);
    return ExtendedImageRegistry.getInstance().getImage(labelProvider.getImage(_collisionTraceRule));
  }

  @Override
  public String getDefaultName()
  {
    // The proposal is based on the source rule's name and object type, checked against the target
    // project and the supplied uniqueness function.
    return NamingObjectsUtil.getNewNameForConflictingNamedObj(_targetProject, _isUniqueInClipboardAndNotPrevUsedFunc, _sourceTraceRule.getName(), _sourceTraceRule.getObjectType(), 20);
  }

  @Override
  public IStatus validateNewName(String name)
  {
    // Null or empty names are rejected here with the dedicated empty-name message, so the trace
    // rule validator only ever receives non-empty text.
    if (NamingObjectsValidator.isTextNullOrEmpty(name))
    {
      return new Status(IStatus.ERROR, Activator.PLUGIN_ID, PASMessages.NameConflictDialog_MESSAGE_NameEmpty);
    }
    // The validator signals a valid name by returning null; any returned text becomes the message
    // of an ERROR status.
    String errorText = TraceRuleValidator.validateName(name, PlatformLogicPlugin.getProjectManager().getPasProject(_targetProject));
    if (errorText != null)
    {
      return new Status(IStatus.ERROR, Activator.PLUGIN_ID, errorText);
    }

    // A valid name yields an OK status with an empty message.
    return new Status(IStatus.OK, Activator.PLUGIN_ID, "");
  }

  @Override
  public int totalObjectsToBePasted()
  {
    return _numOfObjects;
  }

  @Override
  public boolean userSelection(UserSelection userSelection, String newName)
  {
    _userSelection = userSelection;
    _newName = newName;
    // Only records the choice and name for later retrieval and always returns false.
    return false;
  }

  @Override
  public boolean isReplaceEnable()
  {
    return _isReplaceEnable;
  }

  @Override
  public UserSelection getUserSelection()
  {
    return _userSelection;
  }

  @Override
  public String getNewName()
  {
    return _newName;
  }

  @Override
  public String getSrcAllDetails()
  {
    String traceRuleName = _sourceTraceRule.getName();
    IPasProject pasProject = PlatformLogicPlugin.getProjectManager().getPasProject(_srcProject);
    TRController trController = TRModelPlugin.getDefault().getTRController(pasProject);
    // Re-reads the rule by name from the source project's controller instead of using
    // _sourceTraceRule, so the details reflect the rule stored there. If no rule has that name,
    // Optional.get throws NoSuchElementException.
    Optional<TraceRule> origSrcTraceRule = trController.getTraceRuleByName(traceRuleName);
    return getDetails(origSrcTraceRule.get());
  }

  @Override
  public String getDestAllDetails()
  {
    return getDetails(_collisionTraceRule);
  }

  private String getDetails(TraceRule traceRule)
  {
    // Builds three lines: project name, last modification date and author, each written as label,
    // colon and value.
    String allDetails = PASMessages.CopyPaste_Project_Name + ": " + traceRule.getProject().getName() + "\n";

    // A trace rule that is not a PVersionObject would cause a ClassCastException here.
    PVersionObject object = (PVersionObject) traceRule;
    // Labels come from the framework edit plugin's resource strings, requested in translated form.
    String lastModifiedTimeText = FrameworkEditPlugin.INSTANCE.getString("_UI_PObject_lastModificationDate_feature", true);
    String authorText = FrameworkEditPlugin.INSTANCE.getString("_UI_PVersionObject_author_feature", true);
    String date = Utils.formatDate(object.getLastModificationDate());
    String author = object.getAuthor();
    // A null author is shown as an empty value, and the text ends without a trailing newline.
    allDetails = allDetails + lastModifiedTimeText + ": " + date + "\n" + authorText + ": " + (author != null ? author : "");
    return allDetails;
  }
}
