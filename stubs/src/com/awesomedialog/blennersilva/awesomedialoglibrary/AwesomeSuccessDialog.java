// Stand-in for the AwesomeDialog library (com.github.blennerSilva:AwesomeDialog, JitPack only;
// not served by any reachable registry). Written from the app's calls; shown as an AlertDialog.
// Success dialog with a positive button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeSuccessDialog extends AwesomeBaseDialog<AwesomeSuccessDialog> {

    public AwesomeSuccessDialog(Context context) {
        super(context);
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positive.text = text;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        positive.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure click) {
        positive.click = click;
        return this;
    }
}
