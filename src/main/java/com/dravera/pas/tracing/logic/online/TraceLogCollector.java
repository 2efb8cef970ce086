/*
 * Sums per-folder trace log counts for one trace rule over a date-time window, using a map sorted
 * by folder date-time; the newest trace file time is kept apart, exactly as passed in.
 */
package com.dravera.pas.tracing.logic.online;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.TreeMap;

public class TraceLogCollector {

    private final String _traceRuleName;
    private TreeMap<LocalDateTime, Integer> _dirNameToLogNumber;
    private LocalDateTime _newestTraceDateTime;

    public TraceLogCollector(String traceRuleName, TreeMap<LocalDateTime, Integer> dirNameToLogNumber, LocalDateTime newestTraceDateTime) {
        this._traceRuleName = traceRuleName;
        this._dirNameToLogNumber = dirNameToLogNumber;
        this._newestTraceDateTime = newestTraceDateTime;
    }

    public int getLogCountBetween(LocalDateTime start, LocalDateTime end) {
        return getNumTraceFiles(start, end);
    }

    public String getRuleName() {
        return this._traceRuleName;
    }

    public LocalDateTime getOldestTraceFolderDateTime() {
        // The TreeMap sorts keys ascending, so the first entry is the oldest folder; on an empty
        // map firstEntry() returns null and this throws.
        return this._dirNameToLogNumber.firstEntry().getKey();
    }

    public LocalDateTime getNewestTraceFileDateTime() {
        return this._newestTraceDateTime;
    }
   
    public Integer getNumTraceFiles(LocalDateTime fromDate, LocalDateTime toDate) {
        int counter = 0;
        for (Map.Entry<LocalDateTime, Integer> entry : _dirNameToLogNumber.entrySet()) {
            // Both ends are inclusive and toDate is widened by 59 seconds, so a toDate of 10:05:00
            // still counts a folder stamped 10:05:59 but not 10:06:00.
            if ((entry.getKey().isEqual(fromDate) || entry.getKey().isAfter(fromDate))
                        && ((entry.getKey().isEqual(toDate.plusSeconds(59)) || entry.getKey().isBefore(toDate.plusSeconds(59))))) {
                counter += entry.getValue();
            }
        }
        return counter;
    }
}
