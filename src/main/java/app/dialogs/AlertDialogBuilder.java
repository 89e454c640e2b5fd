/*
 * Wraps AppCompat's AlertDialog.Builder in public fields that callers fill before calling show(),
 * which builds and displays the dialog in one step. setIcon has to run before show() for the icon
 * to appear. A button is added only when its text is non-null, and a click passes that button's
 * text to its listener.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

/**
 * Message dialog: title, icon, description in its colour, and the buttons that have text, each
 * calling its listener. Set the fields, then call show().
 */
public class AlertDialogBuilder {
    public final Context context;
    public String title;
    public String description;
    public int descriptionTextColor = Color.BLACK;
    public String positiveBtnText;
    public String negativeBtnText;
    public boolean cancellable;
    // Set by the callers; the platform dialog keeps its own window animation.
    public int animation;
    public AlertDialogCallback positiveListener;
    public AlertDialogCallback negativeListener;
    public BitmapDrawable icon;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    // size is in dp
    public void setIcon(int drawable, int size) {
        // Converts dp to pixels with the screen density: 20 dp at density 2.0 gives 40 px, at 2.75
        // gives 55 px, and the bitmap is scaled to that square size.
        int px = Math.round(size * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        icon = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, px, px, true));
    }

    public AlertDialog show() {
        SpannableString message = new SpannableString(description);
        // The colour span covers the whole message, from 0 to its length, so all of the
        // description takes descriptionTextColor.
        message.setSpan(new ForegroundColorSpan(descriptionTextColor), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setCancelable(cancellable);
        if (positiveBtnText != null) {
            // The listener field is read when the button is clicked, not when show() runs, so a
            // listener assigned after show() is still called.
            builder.setPositiveButton(positiveBtnText, (dialog, which) -> {
                if (positiveListener != null) positiveListener.onButtonClicked(positiveBtnText);
            });
        }
        if (negativeBtnText != null) {
            builder.setNegativeButton(negativeBtnText, (dialog, which) -> {
                if (negativeListener != null) negativeListener.onButtonClicked(negativeBtnText);
            });
        }
        // Returns the dialog that is already on screen, so a caller can keep it and dismiss it
        // later.
        return builder.show();
    }
}
