// Stand-in for the AwesomeDialog library (com.github.blennerSilva:AwesomeDialog, JitPack only;
// not served by any reachable registry). Written from the app's calls; shown as an AlertDialog.
// Error dialog with a single button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeErrorDialog extends AwesomeBaseDialog<AwesomeErrorDialog> {

    public AwesomeErrorDialog(Context context) {
        super(context);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        positive.text = text;
        return this;
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        positive.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure click) {
        positive.click = click;
        return this;
    }
}
