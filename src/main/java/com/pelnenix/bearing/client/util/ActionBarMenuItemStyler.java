/*
 * Makes a centred, padded TextView that runs the given listener on click. Its background switches
 * between two color resources while it is pressed.
 */
package com.pelnenix.bearing.client.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Builds text buttons for the action bar.
 */
public class ActionBarMenuItemStyler {

    public static TextView getStyledTextActionView(Context context, int textColor, int pressedColorRes,
                                                   int normalColorRes, View.OnClickListener listener) {
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed state must come
        // before the empty set, which matches every state.
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(context.getResources().getColor(pressedColorRes)));
        background.addState(new int[0], new ColorDrawable(context.getResources().getColor(normalColorRes)));

        TextView textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setBackground(background);
        textView.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels, e.g. 24 at density 2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setOnClickListener(listener);
        return textView;
    }
}
