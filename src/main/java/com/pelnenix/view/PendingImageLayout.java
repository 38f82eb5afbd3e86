/*
 * Holds an image view and a progress bar inside a frame, and switches to the image once loading
 * finishes. The child views are found by id when inflation finishes. The progress bar's id comes
 * from the pollingsdk library's R class rather than the app's. The getters return null until
 * onFinishInflate has run.
 */
package com.pelnenix.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnenix.app1PSawIVasX.R;

public class PendingImageLayout  extends FrameLayout {
    private ImageView mainImageView;
    private ProgressBar progressBar;

    public PendingImageLayout(Context context) {
        // The constructors chain down to the three-argument one. The four-argument form exists
        // only on Lollipop and later.
        this(context, null);
    }

    public PendingImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public PendingImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PendingImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Protected so that subclasses can look up extra views while keeping this lookup by calling
     * super.
     */
    protected void findViews() {
        mainImageView = (ImageView) findViewById(R.id.image_view);
        progressBar = (ProgressBar) findViewById(com.cvent.pollingsdk.R.id.progress_bar);
    }

    /**
     * Hides the progress bar with GONE and shows the image. Nothing in this class shows the
     * progress bar again afterward.
     */
    public void onResourceReady() {
        progressBar.setVisibility(GONE);
        mainImageView.setVisibility(VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public ImageView getImageView() {
        return mainImageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
