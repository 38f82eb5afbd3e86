/*
 * Adds a text view for default initials to the pending image frame, looked up together with the
 * image and progress bar when inflation finishes.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnenix.app1PSawIVasX.R;

public class PersonAvatarPendingImageLayout extends PendingImageLayout {
    private TextView defaultInitials;

    public PersonAvatarPendingImageLayout(Context context) {
        super(context);
    }

    public PersonAvatarPendingImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonAvatarPendingImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Calling super first keeps the image and progress bar lookups. The initials field stays
        // null until onFinishInflate runs.
        defaultInitials = (TextView) findViewById(R.id.default_person_initials);
    }

    public TextView getInitialsTextView() {
        return defaultInitials;
    }
}
