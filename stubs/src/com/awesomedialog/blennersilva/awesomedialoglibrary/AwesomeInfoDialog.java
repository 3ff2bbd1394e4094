// Stand-in for the AwesomeDialog library (com.github.blennerSilva:AwesomeDialog, JitPack only;
// not served by any reachable registry). Written from the app's calls; shown as an AlertDialog.
// Info dialog with positive, negative and neutral buttons.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeInfoDialog extends AwesomeBaseDialog<AwesomeInfoDialog> {

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positive.text = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        positive.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        positive.textColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure click) {
        positive.click = click;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negative.text = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        negative.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        negative.textColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure click) {
        negative.click = click;
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonText(String text) {
        neutral.text = text;
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonbackgroundColor(int colorRes) {
        neutral.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonClick(Closure click) {
        neutral.click = click;
        return this;
    }
}
