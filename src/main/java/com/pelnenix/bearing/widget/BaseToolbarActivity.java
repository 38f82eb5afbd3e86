package com.pelnenix.bearing.widget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity with the window's action bar, showing Up, and the content view that the subclass
 * names.
 */
public abstract class BaseToolbarActivity extends FragmentActivity {

    protected abstract int specifyContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(specifyContentViewId());
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
