// Stand-in for the platform GUI's message bundle.
package com.dravera.pas.platform.gui.internal;

public class PASMessages {
	public static String NewProjectDialog_DefaultSubDir = "PAS Projects";
	public static String NameConflictDialog_MESSAGE_NameEmpty = "The name must not be empty";
	public static String CopyPaste_Project_Name = "Project";
}
