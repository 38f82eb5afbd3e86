/*
 * Extends EmptyRecyclerView so that the empty-state image and message change with a numeric mode.
 * setupOtherEmptyStateView captures an ImageView and a TextView from the empty-state layout. Each
 * checkIfEmpty pass first lets the base class decide the empty view's visibility, then fills those
 * two views for the current mode. setEmptyViewMode only stores the value, so a new mode shows at
 * the next checkIfEmpty.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.app1PSawIVasX.R;

public class EmptyScheduleRecyclerView extends EmptyRecyclerView {
	
	ImageView emptyImageView;
	TextView emptyTextView;
	/**
	 * Starts at 0. A value outside 0 to 3 matches no case and leaves the image and text as they
	 * were.
	 */
	private int emptyViewMode = 0;

	public EmptyScheduleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmptyScheduleRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyScheduleRecyclerView(Context context) {
		super(context);
	}
	
	@Override
	protected void setupOtherEmptyStateView(View view) {
		super.setupOtherEmptyStateView(view);
		// If the id is absent or names another view type, the field stays null and checkIfEmpty
		// skips its mode handling.
		if (view.findViewById(R.id.empty_text) instanceof TextView) {
			this.emptyTextView = (TextView) view.findViewById(R.id.empty_text);
		}
		if (view.findViewById(R.id.empty_image) instanceof ImageView) {
			this.emptyImageView = (ImageView) view.findViewById(R.id.empty_image);
		}
	}
	
	public void setEmptyViewMode(int emptyViewMode) {
		this.emptyViewMode = emptyViewMode;
	}
	
	@Override
	protected void checkIfEmpty() {
		super.checkIfEmpty();
		// Acts only when the base pass left the empty view visible and both child views were
		// found. Modes 2 and 3 share one icon and differ only in their message.
		if (emptyView != null && emptyView.getVisibility() == VISIBLE && 
				emptyImageView != null && emptyTextView != null) {
			switch (emptyViewMode) {
			case 0:
				emptyImageView.setImageResource(com.pelnenix.bearing.R.drawable.icon_schedule_empty);
				emptyTextView.setText(com.pelnenix.bearing.R.string.schedule_schedule_empty_set);
				break;
			case 1:
				emptyImageView.setImageResource(com.pelnenix.bearing.R.drawable.icon_filter_empty);
				emptyTextView.setText(com.pelnenix.bearing.R.string.schedule_schedule_filter_no_sessions);
				break;
			case 2:
				emptyImageView.setImageResource(com.pelnenix.bearing.R.drawable.icon_myschedule_empty);
				emptyTextView.setText(com.pelnenix.bearing.R.string.schedule_my_schedule_empty_set);
				break;
			case 3:
				emptyImageView.setImageResource(com.pelnenix.bearing.R.drawable.icon_myschedule_empty);
				emptyTextView.setText(com.pelnenix.bearing.R.string.no_schedule_item_in_my_schedule_add_to_schedule_disabled);
				break;
			}
		}
	}
}
