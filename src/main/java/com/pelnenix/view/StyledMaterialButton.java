package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button, styled by its layout.
 */
public class StyledMaterialButton extends Button {

    public StyledMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
