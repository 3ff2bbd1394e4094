// Stand-in for the AwesomeDialog library (com.github.blennerSilva:AwesomeDialog, JitPack only;
// not served by any reachable registry). Shared, self-typed fluent part of the Awesome*Dialog
// stand-ins; the dialog itself is a plain android.app.AlertDialog.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public abstract class AwesomeBaseDialog<T extends AwesomeBaseDialog<T>> {

    /** Text, colours (colour resource ids) and click action of one dialog button. */
    protected static final class ButtonSpec {
        CharSequence text;
        int backgroundColorRes;
        int textColorRes;
        Closure click;
    }

    protected final Context context;
    protected final ButtonSpec positive = new ButtonSpec();
    protected final ButtonSpec negative = new ButtonSpec();
    protected final ButtonSpec neutral = new ButtonSpec();
    private CharSequence title;
    private CharSequence message;
    private int circleColorRes;
    private int iconRes;
    private int iconColorRes;
    private boolean cancelable = true;
    private AlertDialog dialog;

    protected AwesomeBaseDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        return self();
    }

    public T setTitle(int titleRes) {
        return setTitle(context.getText(titleRes));
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return self();
    }

    public T setMessage(int messageRes) {
        return setMessage(context.getText(messageRes));
    }

    public T setColoredCircle(int colorRes) {
        this.circleColorRes = colorRes;
        return self();
    }

    public T setDialogIconAndColor(int drawableRes, int colorRes) {
        this.iconRes = drawableRes;
        this.iconColorRes = colorRes;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // The coloured circle and tinted icon become the small title icon of a plain AlertDialog
        // in this stub. The library draws them in its own dialog layout instead.
        Drawable icon = buildIcon();
        if (icon != null) builder.setIcon(icon);
        if (has(positive)) builder.setPositiveButton(label(positive), listener(positive));
        if (has(negative)) builder.setNegativeButton(label(negative), listener(negative));
        if (has(neutral)) builder.setNeutralButton(label(neutral), listener(neutral));
        dialog = builder.create();
        dialog.show();
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positive);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negative);
        style(dialog.getButton(DialogInterface.BUTTON_NEUTRAL), neutral);
        return self();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private static boolean has(ButtonSpec b) {
        return b.text != null || b.click != null;
    }

    private CharSequence label(ButtonSpec b) {
        return b.text != null ? b.text : context.getText(android.R.string.ok);
    }

    private static DialogInterface.OnClickListener listener(ButtonSpec b) {
        return (d, which) -> {
            if (b.click != null) b.click.exec();
        };
    }

    private void style(Button button, ButtonSpec b) {
        if (button == null) return;
        if (b.backgroundColorRes != 0) button.setBackgroundColor(color(b.backgroundColorRes));
        if (b.textColorRes != 0) button.setTextColor(color(b.textColorRes));
        else if (b.backgroundColorRes != 0) button.setTextColor(0xFFFFFFFF);
    }

    /** The icon tinted with its colour, drawn over a circle of the circle colour. */
    private Drawable buildIcon() {
        Drawable icon = null;
        if (iconRes != 0) {
            icon = ContextCompat.getDrawable(context, iconRes);
            if (icon != null && iconColorRes != 0) {
                icon = icon.mutate();
                icon.setColorFilter(color(iconColorRes), PorterDuff.Mode.SRC_IN);
            }
        }
        if (circleColorRes == 0) return icon;
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color(circleColorRes));
        circle.setSize(size, size);
        if (icon == null) return circle;
        LayerDrawable layers = new LayerDrawable(new Drawable[]{circle, icon});
        int inset = size / 5;
        layers.setLayerInset(1, inset, inset, inset, inset);
        return layers;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
