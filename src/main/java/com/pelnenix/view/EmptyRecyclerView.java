/*
 * Holds one compile-time boolean constant, DEBUG_SCHEDULE, set to false.
 */
package com.pelnenix.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter holds no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    protected View emptyView;

    /**
     * The only callback overridden is onChanged, so the check runs on whole-set change
     * notifications.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The shared observer comes off the old adapter before the swap, so an adapter that has
        // been replaced can no longer toggle this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even when the new adapter is null; checkIfEmpty then does nothing and leaves the
        // current visibilities as they are.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        setupOtherEmptyStateView(emptyView);
        checkIfEmpty();
    }

    /**
     * Protected, so a subclass can change how the empty view is stored before setEmptyView runs
     * the check.
     */
    protected void setupOtherEmptyStateView(View view) {
        emptyView = view;
    }

    /**
     * Does nothing until both an empty view and an adapter are set. For example, zero items shows
     * the empty view and sets this list to GONE; one or more items does the reverse.
     */
    protected void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
