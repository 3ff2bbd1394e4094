// Stand-in for the XMLtoPDF library (com.github.Gkemon:Android-XML-to-PDF-Generator, JitPack only;
// not served by any reachable registry). Callbacks of one PdfGenerator run; defaults just log.
package com.gkemon.XMLtoPDF;

import android.util.Log;

import com.gkemon.XMLtoPDF.model.FailureResponse;
import com.gkemon.XMLtoPDF.model.SuccessResponse;

public abstract class PdfGeneratorListener {
    private static final String TAG = "PdfGenerator";

    public void onStartPDFGeneration() {
    }

    public void onFinishPDFGeneration() {
    }

    public void onSuccess(SuccessResponse response) {
        Log.d(TAG, "PDF written to " + response.getFile());
    }

    public void onFailure(FailureResponse failureResponse) {
        Log.e(TAG, "PDF generation failed", failureResponse.getThrowable());
    }

    public void showLog(String log) {
        Log.d(TAG, log);
    }
}
