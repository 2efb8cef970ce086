/*
 * Declares the contract for turning a trace log file into a new file, with any failure wrapped in
 * a checked TransformException.
 */
package com.dravera.pas.tracing.logic.tracelog;

import java.io.File;

public interface ITraceLogTransformer {

    public class TransformException extends Exception {
        private static final long serialVersionUID = 1L;
        public TransformException(Exception e) {
            super(e);
        }
    }

    File transform(File origFile) throws TransformException;
}
