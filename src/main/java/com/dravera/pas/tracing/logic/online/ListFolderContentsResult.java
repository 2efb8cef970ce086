/*
 * Extends the generic trace operation result with a list of file entries and its own warning
 * status and step, which both start at zero. Callers add entries one at a time with
 * addListFileInfoObject and read them back in insertion order through getListFileInfoObjects.
 */
package com.dravera.pas.tracing.logic.online;

import java.util.ArrayList;
import java.util.List;

public class ListFolderContentsResult extends GenericTraceOperationResult
{
    private List<FileInfoObject> _listFileInfoObjects;
    /**
     * Kept apart from the inherited trace status, so hasError and hasMessage never look at the
     * warning values.
     */
    private int _warningStatus;
    private int _warningStep;

    public int getWarningStatus()
    {
    	return _warningStatus;
    }

    public void setWarningStatus(int warningStatus)
    {
    	_warningStatus = warningStatus;
    }

    public int getWarningStep()
    {
    	return _warningStep;
    }

    public void setWarningStep(int _warningStep)
    {
    	this._warningStep = _warningStep;
    }

    /**
     * Constructor.
     * @param deviceName
     *            Name of device
     * @param resourceName
     *            String resource name
     */
    public ListFolderContentsResult(String deviceName, String resourceName)
    {
        super(deviceName, resourceName);
        _listFileInfoObjects = new ArrayList<FileInfoObject>();
        _warningStatus = 0;
        _warningStep = 0;
    }

    public void addListFileInfoObject(String fileName, String fileType, String fileAttr)
    {
        _listFileInfoObjects.add(new FileInfoObject(fileName, fileType, fileAttr));
    }
    
    public List<FileInfoObject> getListFileInfoObjects()
    {
        // Returns the live internal list rather than a copy, so callers' changes affect this
        // result.
        return _listFileInfoObjects;
    }
}
