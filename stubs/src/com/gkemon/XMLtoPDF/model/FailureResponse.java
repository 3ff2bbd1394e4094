// Stand-in for the XMLtoPDF library (com.github.Gkemon:Android-XML-to-PDF-Generator, JitPack only;
// not served by any reachable registry). Describes why PDF generation failed.
package com.gkemon.XMLtoPDF.model;

public class FailureResponse {
    private final Throwable throwable;

    public FailureResponse(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
