/*
 * Holds the views of an empty-state list row (icon, title, description and action button) and
 * shows each one only once content is set for it. Both constructors look up the views and hide all
 * of them. The second constructor then reveals only the parts that an EmptyListItem supplies.
 * EmptyListItem is a Parcelable snapshot of that content plus each view's visibility.
 * getEmptyListItem builds one from whatever the views currently show, so the state can go through
 * a Parcel and later be passed back to the second constructor.
 */
package com.pelnenix.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.app1PSawIVasX.R;

public class EmptyListViewHolder extends RecyclerView.ViewHolder  {

    public ImageView icon;
    public TextView title;
    public TextView description;

    public StyledMaterialButton actionButton;

    public EmptyListViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.empty_state_icon);
        title = (TextView) itemView.findViewById(R.id.empty_state_title);
        description = (TextView) itemView.findViewById(R.id.empty_state_description);
        actionButton = (StyledMaterialButton) itemView.findViewById(R.id.empty_state_action_button);

        // The row starts blank, and each setter below turns its own view back on, so only the
        // parts that are explicitly set appear.
        hideAllElements();
    }

    public EmptyListViewHolder(View itemView, EmptyListItem emptyItem) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.empty_state_icon);
        title = (TextView) itemView.findViewById(R.id.empty_state_title);
        description = (TextView) itemView.findViewById(R.id.empty_state_description);
        actionButton = (StyledMaterialButton) itemView.findViewById(R.id.empty_state_action_button);

        hideAllElements();

        // A null bitmap in the item gives a null drawable here, so the icon stays GONE.
        Drawable iconDrawable = emptyItem.getIconDrawable();
        if (iconDrawable != null) {
            setIconDrawable(iconDrawable);
        }

        String titleText = emptyItem.title;
        // TextUtils.isEmpty treats null and "" alike, so a missing title leaves the title view
        // hidden. The description and button text below follow the same rule.
        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }

        String descriptionText = emptyItem.description;
        if (!TextUtils.isEmpty(descriptionText)) {
            setDescriptionText(descriptionText);
        }

        String actionButtonText = emptyItem.actionButtonText;
        if (!TextUtils.isEmpty(actionButtonText)) {
            setActionButtonText(actionButtonText);
        }
    }

    /**
     * The icon is kept only if its current drawable is a BitmapDrawable; any other drawable type
     * becomes a null bitmap. Text is copied even from hidden views. The visibilities are passed in
     * the order title, description, icon, button, which matches the constructor's parameter order.
     */
    public EmptyListItem getEmptyListItem() {
        return new EmptyListItem(
                EmptyListItem.getBitmapFromDrawable(icon.getDrawable()),
                title.getText().toString(),
                description.getText().toString(),
                actionButton.getText().toString(),
                title.getVisibility(),
                description.getVisibility(),
                icon.getVisibility(),
                actionButton.getVisibility()
        );
    }

    public void setIconDrawable(Drawable iconDrawable) {
        icon.setImageDrawable(iconDrawable);
        icon.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setDescriptionText(String text) {
        description.setText(text);
        description.setVisibility(View.VISIBLE);
    }

    public void setActionButtonText(String text) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Setting a listener also makes the button visible, even if no text was ever set on it.
     */
    public void setActionButtonOnClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden parts take no space in the row.
     */
    public void hideAllElements() {
        icon.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    public static class EmptyListItem implements Parcelable{
        public Bitmap iconBitmap;
        public String title;
        public String description;
        public String actionButtonText;

        public int titleVisibility;
        public int descriptionVisibility;
        public int iconVisibility;
        public int buttonVisibility;

        public EmptyListItem(Bitmap iconBitmap, String title, String description, String buttonText, int titleVisibility, int descriptionVisibility, int iconVisibility, int buttonVisibility) {
            this.iconBitmap = iconBitmap;
            this.title = title;
            this.description = description;
            this.actionButtonText = buttonText;

            this.titleVisibility = titleVisibility;
            this.descriptionVisibility = descriptionVisibility;
            this.iconVisibility = iconVisibility;
            this.buttonVisibility = buttonVisibility;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: the bitmap, three
         * strings, then four ints. Reordering one side without the other would shift every later
         * value.
         */
        public EmptyListItem(Parcel in) {
            iconBitmap = in.readParcelable(getClass().getClassLoader());
            title = in.readString();
            description = in.readString();
            actionButtonText = in.readString();

            titleVisibility = in.readInt();
            descriptionVisibility = in.readInt();
            iconVisibility = in.readInt();
            buttonVisibility = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(iconBitmap, i);
            parcel.writeString(title);
            parcel.writeString(description);
            parcel.writeString(actionButtonText);

            parcel.writeInt(titleVisibility);
            parcel.writeInt(descriptionVisibility);
            parcel.writeInt(iconVisibility);
            parcel.writeInt(buttonVisibility);
        }



        /**
         * Builds a new drawable on each call, and returns null when no bitmap is held.
         */
        public Drawable getIconDrawable() {
            return iconBitmap != null ? new BitmapDrawable(iconBitmap) : null;
        }

        /**
         * Returns the backing bitmap only for a BitmapDrawable. A null drawable or any other
         * Drawable subclass gives null.
         */
        public static Bitmap getBitmapFromDrawable(Drawable drawable) {
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                return null;
            }
        }

        /**
         * Android looks up this static CREATOR field to rebuild instances from a Parcel.
         * createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator CREATOR = new Creator<EmptyListItem>() {
            @Override
            public EmptyListItem createFromParcel(Parcel in) {
                return new EmptyListItem(in);
            }

            @Override
            public EmptyListItem[] newArray(int size) {
                return new EmptyListItem[size];
            }
        };

    }

}
