/*
 * Draws a card with an image above a description and lays both out by hand. onMeasure measures
 * both children, and when their total height exceeds the card's measured height, it re-measures
 * the image with an at-most cap. onLayout puts the image at the top across the full width. It
 * places the description just below the image, moving it up where needed so its bottom stays
 * within the card.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnenix.app1PSawIVasX.R;

public class ImageCardLayout extends LinearLayout{

    ImageView imageView;
    LinearLayout cardDescription;

    public ImageCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true makes the layout's views children of this card. The
        // fields that point to them are filled in onFinishInflate, which LayoutInflater calls
        // after inflating this card from XML.
        LayoutInflater.from(context).inflate(R.layout.custom_image_card_layout, this, true);
    }

    public ImageCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_image_card_layout, this, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both children are measured against the card's own specs with no space counted as used.
        // The children's heights are therefore independent estimates, not shares of the card's
        // height.
        measureChildWithMargins(imageView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        measureChildWithMargins(cardDescription, widthMeasureSpec, 0, heightMeasureSpec, 0);

        int estimatedDescriptionHeight = cardDescription.getMeasuredHeight();
        int estimatedImageHeight = imageView.getMeasuredHeight();

        //If cut off, reset and measure spec
        if (estimatedImageHeight + estimatedDescriptionHeight > getMeasuredHeight()) {
            // For example, with a 300 px card, a 250 px image and an 80 px description, 330
            // exceeds 300. The image is then capped at most at 250 − 80 = 170.
            int imageViewSpec = View.MeasureSpec.makeMeasureSpec(estimatedImageHeight - estimatedDescriptionHeight, View.MeasureSpec.AT_MOST);
            imageView.measure(widthMeasureSpec, imageViewSpec);
        }
    }




    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Coordinates are relative to this view, so r − l is the card's width and the top is 0.
        int estimatedImageHeight = imageView.getMeasuredHeight();
        imageView.layout(0, 0, r - l, estimatedImageHeight);

        int estimatedDescriptionHeight = cardDescription.getMeasuredHeight();
        // For example, with a 300 px card, a 250 px image and an 80 px description, descripY is
        // 250, which is more than 300 − 80 = 220. The description therefore spans 220 to 300.
        int descripY = estimatedImageHeight;
        // Keeps the description's bottom edge no lower than the card's. When space is short it
        // overlaps the image's lower part.
        if (descripY > b - t - estimatedDescriptionHeight) {
            descripY = b - t - estimatedDescriptionHeight;
        }
        cardDescription.layout(0, descripY, r - l, descripY+estimatedDescriptionHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardDescription = (LinearLayout) findViewById(R.id.card_description_container);
        imageView = (ImageView) findViewById(R.id.imageView);
    }
}
