package com.pelnenix.bearing.client.util;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

public class NXLinkify {

    /**
     * Shows the description with its web addresses, mail addresses and phone numbers as live links.
     */
    public static void setDescription(String description, TextView textView, Context context) {
        textView.setText(description);
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
    }
}
