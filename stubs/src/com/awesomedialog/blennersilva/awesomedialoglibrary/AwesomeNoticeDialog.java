// Stand-in for the AwesomeDialog library (com.github.blennerSilva:AwesomeDialog, JitPack only;
// not served by any reachable registry). Written from the app's calls; shown as an AlertDialog.
// Notice dialog with a single button.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class AwesomeNoticeDialog extends AwesomeBaseDialog<AwesomeNoticeDialog> {

    public AwesomeNoticeDialog(Context context) {
        super(context);
    }

    public AwesomeNoticeDialog setButtonText(String text) {
        positive.text = text;
        return this;
    }

    public AwesomeNoticeDialog setButtonBackgroundColor(int colorRes) {
        positive.backgroundColorRes = colorRes;
        return this;
    }

    public AwesomeNoticeDialog setNoticeButtonClick(Closure click) {
        positive.click = click;
        return this;
    }
}
