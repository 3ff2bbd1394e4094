// Stand-in for the es.dmoral:toasty library (JitPack only; not served by any reachable registry).
// Written from the app's calls: coloured android.widget.Toast variants for error/warning/success/info.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {}

    /**
     * Unlike Toasty, whose variants show a tinted icon beside the message by default, each toast
     * in this stub is a plain text label with no icon.
     */
    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, 0xFFD50000);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, 0xFFFFA900);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, 0xFF388E3C);
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT, 0xFF3F51B5);
    }

    /** A toast whose view is a white-on-colour rounded label. */
    @SuppressWarnings("deprecation")
    private static Toast make(Context context, CharSequence message, int duration, int color) {
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * dp);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        text.setBackground(background);
        int h = (int) (16 * dp), v = (int) (10 * dp);
        text.setPadding(h, v, h, v);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
