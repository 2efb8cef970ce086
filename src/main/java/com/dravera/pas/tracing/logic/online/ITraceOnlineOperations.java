package com.dravera.pas.tracing.logic.online;

import com.dravera.pas.platform.logic.resources.IPasProject;
import com.dravera.pas.tracing.model.TraceRule;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

/**
 * Online operations on a device's trace resource. Most methods take isFs as a Boolean to choose
 * between the file system resource and the trace rules resource. getSelectedTraces and loggerTest
 * do not take this flag. The operationIndex given to abortTraceOperation corresponds to
 * GenericTraceOperationResult.getOperationIndex, where NO_OP_SET (-1) marks a result without an
 * index. The four listing methods narrow the scope one step at a time: tasks, then trace rules of
 * a task, then log directories of a rule, then files of one directory. The last step identifies
 * the directory by a LocalDateTime, not by a name. All four return their names as FileInfoObject
 * entries of a ListFolderContentsResult.
 */
public interface ITraceOnlineOperations  {

  /**
   * Start tracing for all selected trace rules on the resource.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */
  public GenericTraceOperationResult switchOn(IPasProject pasProject,
      String deviceName,
      Boolean isFs);

  /**
   * Stop tracing for all selected trace rules on the resource.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */

  public GenericTraceOperationResult switchOff(IPasProject pasProject,
      String deviceName,
      Boolean isFs);

  
  /**
   * Deletes all tracing rules or trace recording files.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */

  public GenericTraceOperationResult delete(IPasProject pasProject,
      String deviceName,
      Boolean isFs);

  /**
   * Get the activation status of each trace rule on the device.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return operation result for the operation started
   * @see  ListTraceRulesStatusResult
   */

  public ListTraceRulesStatusResult getStatusOfTraceRules(IPasProject pasProject,
      String deviceName,
      Boolean isFs);

  /**
   * Download trace rules or the local file system configuration to the resource.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @param traceRules
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */

  public GenericTraceOperationResult downloadConfigToResource(IPasProject pasProject,
                                                                    String deviceName,
                                                                    Boolean isFs,
                                                                    List<TraceRule> traceRules);

  /**
   * Upload trace rules or the local file system configuration from the resource to a
   * path.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @param targetPath  String
   * 
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */

  public GenericTraceOperationResult uploadConfigFromResource(IPasProject pasProject,
      String        deviceName,
      Boolean       isFs,
      String        targetPath);

  /**
   * Get one or multiple entries from device path <i>uploadDirPath</i>
   * and store them at the local path dstDir.
   * 
   * @param deviceName  Name of device
   * @param uploadDirPath  String
   * @param uploadFileName String
   * @param dstDir  String
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * 
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */

  public GenericTraceOperationResult getFileFromResource(IPasProject pasProject,
      String deviceName,
      String uploadDirPath,
      String uploadFileName,
      String dstDir,
      Boolean isFs);
  
  /**
   * Get directory listing of remote path <i>folderPath</i>.
   * @param deviceName  Name of device
   * @param folderPath  String
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return operation result for the operation started
   * @see  ListFolderContentsResult
   */

  public ListFolderContentsResult getRemoteListFolderContents(IPasProject pasProject,
      String deviceName, 
      String folderPath, 
      Boolean isFs);
  
  /**
   * Get one object or multiple objects from device.
   * 
   * @param deviceName  Name of device
   * @param resourceName    String
   * @param currentDate Date
   * @param uploadRootDirPath String
   * @param traceRuleNames List<String>
   * @param fromDate  String
   * @param toDate String
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */

  public GenericTraceOperationResult getSelectedTraces(IPasProject pasProject,
      String deviceName, 
      String resourceName, 
      Date currentDate, 
      String uploadRootDirPath,
      List<String> traceRuleNames,
      String fromDate, 
      String toDate);

  /**
   * Delete all trace recordings from Device
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */
  public GenericTraceOperationResult deleteAllTraceLogs(IPasProject pasProject,
      String deviceName, 
      Boolean isFs);

  /**
   * Abort an operation in progress.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @param operationIndex Operation index of operation to abort
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */
  public GenericTraceOperationResult abortTraceOperation(IPasProject pasProject,
      String deviceName, 
      Boolean isFs,
      int    operationIndex);

  /**
   * Get all names of tasks.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @return ListFolderContentsResult where the content is the task names
   * @see  ListFolderContentsResult
   */
  public ListFolderContentsResult getTaskNamesForResource(IPasProject pasProject, String deviceName, Boolean isFs);
  
  /**
   * Get for one task all names of trace rules.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @param taskName    String
   * @return ListFolderContentsResult where the content is the trace rule names
   * @see  ListFolderContentsResult
   */
  public ListFolderContentsResult getTraceRuleNamesForTask(IPasProject pasProject, String deviceName, Boolean isFs, String taskName);
  
  /**
   * For one device, one task and one trace rule get all trace log directories.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @param taskName    String
   * @param traceRuleName String
   * @return ListFolderContentsResult where the content is the trace log
   *         directory names
   * @see  ListFolderContentsResult
   */
  public ListFolderContentsResult getTraceLogDirectoriesForTraceRule(IPasProject pasProject, String deviceName, Boolean isFs, String taskName, String traceRuleName);
  
  /**
   * For one device, one task, one trace rule and one trace directory
   * get all trace log files.
   * 
   * @param deviceName  Name of device
   * @param isFs        True means file system resource,
   *                       false means trace rules resource
   * @param taskName    String
   * @param traceRuleName String
   * @param traceLogRecording LocalDateTime
   * @return ListFolderContentsResult where the content is the trace log files
   * @see  ListFolderContentsResult
   */
  public ListFolderContentsResult getTraceLogFilesForTraceDirectory(IPasProject pasProject, String deviceName, Boolean isFs, String taskName, String traceRuleName, LocalDateTime traceLogRecording);
  /**
   * Logger test
   * 
   * @return operation result for the operation started
   * @see  GenericTraceOperationResult
   */
  public GenericTraceOperationResult loggerTest();

}
