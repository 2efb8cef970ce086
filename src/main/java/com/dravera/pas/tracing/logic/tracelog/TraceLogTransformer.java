package com.dravera.pas.tracing.logic.tracelog;

import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * This class is simply used to serve the parsing of the .csv trace file from the PLC, into the
 * internal java objects representation of the tracing trace information.
 */
public abstract class TraceLogTransformer implements ITraceLogTransformer {

    /**
     * Columns 0 and 1 hold the timestamp and the tick. Variable values start at column 4.
     */
    private static final int VALUE_COLUMN_OFFSET = 4;

    public static final String PLC_LOGFILE_FORMAT = "csv";
    public static final String PLC_INCOMPLETE_LOGFILE_EXT = ".part";

    /**
     * This method actually process the input file into our internal java object representation
     *
     * @param input is a reference to the csv trace info.
     * @return the configuration
     * @throws TransformException
     */
    protected TraceLogInformation transformFileToInternalFormat(File input) throws TransformException {
        CsvParser parser = null;
        try {
            CsvParserSettings parserSettings = new CsvParserSettings();
            // The delimiter is detected from the file rather than fixed.
            parserSettings.setDelimiterDetectionEnabled(true);
            // Required: the JSON configuration is read from the collected comments. Without this
            // the lookup below returns null.
            parserSettings.setCommentCollectionEnabled(true);
            parserSettings.setColumnReorderingEnabled( false );
            parser = new CsvParser(parserSettings);
            parser.beginParsing(input);
            // The first non-comment row carries nothing that is used here.
            parser.parseNext();            // skip the first line
            String[] headers = parser.parseNext();        // column headers
            if (headers == null)
                throw new TransformException(new RuntimeException("Invalid trace log, no header data found"));

            // Only the most recent comment read so far is kept. If several comment lines precede
            // the header, the last one must hold the configuration.
            String jsonComment = parser.getContext().lastComment();

            if (jsonComment == null)
                throw new TransformException(new RuntimeException("Invalid trace log, no configuration data found"));

            TraceLogInformation traceLogObj = getTraceLogObject(jsonComment);

            // Requires the configuration to contain TracingVariables, since the variable list is
            // iterated.
            processDataPoints(parser, headers, traceLogObj);

            return traceLogObj;

        } catch (IOException | JSONException | NoSuchAlgorithmException e) {
            throw new TransformException(e);
        } finally {
            // Also frees the buffer and the input file when the log cannot be read to its end.
            if (parser != null)
                parser.stopParsing();
        }
    }

    /**
     * This method process the datapoint value of each playfield variable according to their FQVN
     * this method guarantees the correct order of samples
     *
     * @param parser is the parser object used to store each datapoint in a simple way
     * @param headers is the  array that contains the FVQN of each var
     * @param traceLogObj is the trace information itself
     * @throws IOException
     */
    private void processDataPoints(CsvParser parser, String[] headers, TraceLogInformation traceLogObj) throws IOException {
        String[] line;
        String timestamp;
        int tick;

        // Sort variables according to their order in the CSV file.
        List<TraceLogVariable> variablesInOrder = new ArrayList<>();
        // The j-th matched variable later reads the column it was matched in. Unmatched headers
        // are skipped.
        List<Integer> columnsInOrder = new ArrayList<>();
        for(int i = VALUE_COLUMN_OFFSET; i < headers.length; ++i) {
            for(TraceLogVariable var: traceLogObj.getTracingVariables()) {
                if (var.getVarFqvn().contentEquals(headers[i])) {
                    variablesInOrder.add(var);
                    columnsInOrder.add(i);
                    break;
                }
            }
        }

        parser.parseNext();    // skip the line following the headers

        // the state of each row is in its last column
        while ((line = parser.parseNext()) != null) {
            timestamp = line[0];
            // A non-integer tick throws NumberFormatException, which is not wrapped in
            // TransformException.
            tick = Integer.parseInt(line[1]);
            for (int j = 0; j < variablesInOrder.size(); ++j) {
                variablesInOrder.get(j).addDataPoint(new TraceLogDataPointValue(timestamp,
                        tick,
                        line[columnsInOrder.get(j)],
                        TraceLogDataPointValue.State.valueOf(line[line.length - 1])));
            }
        }
    }

    /**
     * This method retrieve the bare json configuration string contained within <i>jsonComment</i>
     * and instantiate a new TraceLogInformation with it.
     *
     * @param jsonComment is the trace information byte as is retrieved from the plc .csv
     * @return the tracelogobject
     * @throws JSONException
     * @throws NoSuchAlgorithmException
     */
    private TraceLogInformation getTraceLogObject(String jsonComment) throws JSONException, NoSuchAlgorithmException {
        // drop the first and the last character of the comment
        final String jsonStr = jsonComment.substring(1, jsonComment.length() - 1);
        return new TraceLogInformation(jsonStr);
    }

}
