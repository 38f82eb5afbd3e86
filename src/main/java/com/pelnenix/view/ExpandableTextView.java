/*
 * Shows a text block that collapses to five lines, with a show more or show less toggle.
 * setExpandableData loads the text and flags a relayout. The next onMeasure measures the full
 * text, and if it runs past five lines it clips the text when collapsed, shows the indicator and
 * measures again. Clicking the indicator flips its label and animates the text view's height. When
 * the animation ends, the collapsed flag in the ExpandableText and the line limit are both
 * flipped. Touches are intercepted while the animation runs.
 */
package com.pelnenix.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.model.ExpandableText;
import com.pelnenix.bearing.client.util.NXLinkify;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	
	ExpandableText data;
	private boolean isAnimating;
	
	/**
	 * Set by setExpandableData and cleared by the first onMeasure after it, so line counting
	 * happens once per new text rather than on every measure.
	 */
	private boolean relayout = false;
	
 	protected TextView mainTextContent;
 	protected TextView showMoreIndicator;
 	
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableTextView(Context context) {
		super(context);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks do nothing while the indicator is hidden, which is when the text fits in five
		// lines. The label switches to the target state before animating: collapsed text now reads
		// show less.
		if (showMoreIndicator.getVisibility() == View.VISIBLE) {
			showMoreIndicator.setText((!data.isCollapsed()) ? 
					R.string.detail_page_show_more : R.string.detail_page_show_less);
			fireExpandCollapseAnimation();
		}
    }

	/**
	 * Intercept touch events during expand/collapse animation
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isAnimating;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}
	
	public TextView getTextView() {
		return mainTextContent;
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without new data, or while GONE, this is a plain measure with the current line limit.
		if(!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        } else {
        	relayout = false;
        }
		
		showMoreIndicator.setVisibility(View.GONE);
        // The line limit is lifted first so getLineCount reflects the whole text. For example, 8
        // lines are greater than 5, so if collapsed the limit becomes 5, the indicator appears,
        // and a second measure picks up both changes.
        mainTextContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mainTextContent.getLineCount() > 5) {
            if (data.isCollapsed()) {
                mainTextContent.setMaxLines(5);
            }
            showMoreIndicator.setText((data.isCollapsed()) ? 
            		R.string.detail_page_show_more : R.string.detail_page_show_less);
            showMoreIndicator.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}
	
	private void fireExpandCollapseAnimation() {
		ObjectAnimator animation;
		if (data.isCollapsed()){
			// Expanding targets the baseline of the last line. Collapsing targets the baseline of
			// line index 4, the fifth line. Both animate the "height" property over 300 ms.
			int targetHeight = mainTextContent.getLineBounds(mainTextContent.getLineCount()-1,null);
			animation = ObjectAnimator.ofInt(mainTextContent, "height", targetHeight);
			animation.setDuration(300);
		} else {
			int targetHeight = mainTextContent.getLineBounds(4,null);
			animation = ObjectAnimator.ofInt(mainTextContent, "height", targetHeight);
			animation.setDuration(300);
		}
		animation.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				isAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The flag flips only when the animation finishes, so data reads as the old state
				// throughout the animation.
				data.setIsCollapsed(!data.isCollapsed());
				if(data.isCollapsed()) {
					mainTextContent.setMaxLines(5);
				} else {
					mainTextContent.setMaxLines(Integer.MAX_VALUE);
				}
				isAnimating = false;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		animation.start();
	}
	
	private void findViews() {
		mainTextContent = (TextView) findViewById(com.pelnenix.app1PSawIVasX.R.id.view_session_detail_description);
		showMoreIndicator = (TextView) findViewById(com.pelnenix.app1PSawIVasX.R.id.view_session_detail_show_more);
		// The indicator is the only view wired to onClick; the text itself does not toggle.
		showMoreIndicator.setOnClickListener(this);
	}
	
	public void setExpandableData(ExpandableText data) {
		// Makes the next onMeasure recount lines for the new text.
		relayout = true;
		NXLinkify.setDescription(data.getText(), mainTextContent, this.getContext());
		this.data = data;
	}
	
}
