// Stand-in for the AwesomeDialog library (com.github.blennerSilva:AwesomeDialog, JitPack only;
// not served by any reachable registry). Written from the app's calls; shown as an AlertDialog.
// Warning dialog with a single button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeWarningDialog extends AwesomeBaseDialog<AwesomeWarningDialog> {

    public AwesomeWarningDialog(Context context) {
        super(context);
    }

    public AwesomeWarningDialog setButtonText(String text) {
        positive.text = text;
        return this;
    }

    public AwesomeWarningDialog setButtonBackgroundColor(int colorRes) {
        positive.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeWarningDialog setWarningButtonClick(Closure click) {
        positive.click = click;
        return this;
    }
}
