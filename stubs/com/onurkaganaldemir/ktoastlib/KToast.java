// Stand-in for the KToast library's KToast: shows a plain android.widget.Toast with a custom icon-and-text view.
package com.onurkaganaldemir.ktoastlib;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class KToast {

    /** Toast.LENGTH_SHORT lasts about this long; longer requests get LENGTH_LONG. */
    private static final int SHORT_DURATION_MILLIS = 2000;

    private KToast() {
    }

    /**
     * @param fontAssetPath a font for the text; the app always passes null, the default typeface
     */
    public static void customBgTextToast(Activity activity, String text, int gravity, int duration,
                                         int backgroundRes, String fontAssetPath, int textSize,
                                         int iconRes) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(backgroundRes);
        layout.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconRes);
        int iconSize = Math.round(32 * density);
        layout.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        layout.addView(textView, textParams);

        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(gravity, 0, 0);
        // This stub only picks one of Toast's two fixed lengths: a duration over 2000 ms, e.g.
        // 3500, shows as LENGTH_LONG, while 2000 or less shows as LENGTH_SHORT.
        toast.setDuration(duration > SHORT_DURATION_MILLIS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
