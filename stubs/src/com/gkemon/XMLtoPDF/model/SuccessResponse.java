// Stand-in for the XMLtoPDF library (com.github.Gkemon:Android-XML-to-PDF-Generator, JitPack only;
// not served by any reachable registry). Result of a successful PDF generation.
package com.gkemon.XMLtoPDF.model;

import java.io.File;

public class SuccessResponse {
    private final File file;

    public SuccessResponse(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
