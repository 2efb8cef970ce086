package com.dravera.pas.tracing.logic.tracelog;

import com.dravera.pas.tracing.logic.tracelog.scope.PasScopeTransformer;

/**
 * This class is a simple factory for transformations of the PLC trace logs,
 *  currently only to the scope format
 */
public class TraceLogTransformerFactory {
    /**
     * Static methods only; not meant to be instantiated.
     */
    private TraceLogTransformerFactory() {}


    /**
     * This enum is used to select the target of the transformation
     */
    public enum TransformerType {
        /**
         * Scope output files use the extension "srf".
         */
        Scope("srf");

        private final String _fileType;

        TransformerType(String ext) {
            _fileType = ext;
        }


        /**
         * this method retrieve the file extension associated to the client of the transformer
         * @return the extension string
         */
        public String getFileExtension() {
            return _fileType;
        }

    }


    /**
     * This method returns a new transformer based on the desired transformer type.
     *
     * @param application is the client that will use the transformer that will be returned
     * @return the actual transformer
     */
    public static ITraceLogTransformer getTransformer(TransformerType application) {
        ITraceLogTransformer transformer;
        switch (application) {
            case Scope:
                transformer = new PasScopeTransformer();
                break;
            // Not reached by the current constants. A newly added type returns null until it gets
            // its own case.
            default:
                transformer = null;
                break;
        }

        return transformer;
    }
}
