/*
 * Converts a CSV trace log into a PASscope JSON file beside it, and separately starts the external
 * PASscope program on such a file. transform reads the input through the inherited
 * transformFileToInternalFormat and derives the output name from the input name. It then lets
 * ScopeTraceLogAdapter build the JSON, which transformIntoScope writes out. IO and JSON failures
 * reach callers only as TransformException. launchPasScope is static and shares no state with the
 * transform path.
 */
package com.dravera.pas.tracing.logic.tracelog.scope;

import com.dravera.pas.platform.core.PlatformCorePlugin;
import com.dravera.pas.tracing.logic.tracelog.ITraceLogTransformer;
import com.dravera.pas.tracing.logic.tracelog.TraceLogInformation;
import com.dravera.pas.tracing.logic.tracelog.TraceLogTransformer;
import com.dravera.pas.tracing.logic.tracelog.TraceLogTransformerFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.json.JSONException;

public class PasScopeTransformer extends TraceLogTransformer {

	public static final String FILE_PATH = System.getProperty("user.home") + File.separatorChar + "AppData" + File.separatorChar + "Local" + File.separatorChar + "Temp";

	private static final String OSGI_NL = "osgi.nl";
	public static final String PAS_SCOPE_DIR = "PASscope"; 
	private static final String EXE = ".exe";
	public static final String PAS_SCOPE_EXE = "PASscope" + EXE; 

	@SuppressWarnings("nls")
	private static final String CONFIG_ARGS = "--filePath=\"%s\" --tracemode --nomotortuning --language=%s"; 

	private static Logger logger; 
	/**
	 * The logger is created on the first call and the same instance is returned afterwards.
	 */
	public static Logger getLogger() {
		if (logger == null) {
			logger = PlatformCorePlugin.getLogger(PasScopeTransformer.class);
		}
		return logger;
	}

	@Override
	public File transform(File input) throws ITraceLogTransformer.TransformException {
		try {
			TraceLogInformation traceLog = transformFileToInternalFormat(input);
			// Every ".csv" in the name is replaced by the scope extension, so "run.csv" becomes
			// "run." plus that extension.
			String outputName = input.getName().replace(".csv", "." + TraceLogTransformerFactory.TransformerType.Scope.getFileExtension());
			// For an input ending in the inherited incomplete-log extension, that many characters
			// are cut from the end of the output name, so the marker does not carry over to the
			// scope file.
			if (input.getName().endsWith(PLC_INCOMPLETE_LOGFILE_EXT)) {
				outputName = outputName.substring(0, outputName.length() - PLC_INCOMPLETE_LOGFILE_EXT.length());
			}
			// The output goes into the input's directory, and FileWriter truncates any existing
			// file of that name.
			File output = new File(input.getParentFile(), outputName);
			transformIntoScope(output, traceLog);
			return output;
		} catch (IOException | JSONException e) {
			throw new ITraceLogTransformer.TransformException(e);
		}
	}

	private void transformIntoScope(File output, TraceLogInformation traceLog) throws IOException, JSONException {
		ScopeTraceLogAdapter adapter = new ScopeTraceLogAdapter(traceLog);
		// try-with-resources closes the writer even when write fails; the text is encoded in the
		// platform default charset.
		try (FileWriter writer = new FileWriter(output)) {
			writer.write(adapter.getData());
		}
	}
	
	public static void launchPasScope(File file) throws IOException {
		// The file part of the install location URL is turned into an absolute path, and the
		// executable is expected in the PASscope folder below it.
		String pasInstallPath = new File(Platform.getInstallLocation().getURL().getFile()).getAbsolutePath(); 
		String scopePath = pasInstallPath + File.separator + PAS_SCOPE_DIR + File.separator + PAS_SCOPE_EXE; 
		
		String language = Locale.getDefault().getLanguage();
		PlatformCorePlugin.getUserActionsLogger().log(Level.toLevel("USER_ACTION"), "Launching PASscope in language [" + language + "] from : " + scopePath); 

		// The whole program call is one /C argument to cmd.exe; the executable path is quoted, and
		// CONFIG_ARGS quotes the file path, so spaces in either survive.
		String[] commands = {"cmd.exe", "/C",  "\"" + scopePath + "\"" + " " + String.format(CONFIG_ARGS, file.getAbsolutePath(), language)}; //$NON-NLS-1$ //$NON-NLS-2$
		ProcessBuilder builder = new ProcessBuilder( commands );
		// The process is only started; nothing waits for it or reads its output, so the method
		// returns immediately.
		builder.start();
	}
}
