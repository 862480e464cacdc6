// Stand-in for the Toasty library: plain Toasts with the given text; no icons.
// Not the real library.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Ignores withIcon and adds no colour or icon, unlike Toasty, whose toasts are styled by type.
 */
public class Toasty {

    public static Toast error(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast error(Context context, @StringRes int resId, int duration,
                              boolean withIcon) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast info(Context context, CharSequence text, int duration, boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast success(Context context, CharSequence text, int duration,
                                boolean withIcon) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast success(Context context, @StringRes int resId, int duration,
                                boolean withIcon) {
        return Toast.makeText(context, resId, duration);
    }
}
