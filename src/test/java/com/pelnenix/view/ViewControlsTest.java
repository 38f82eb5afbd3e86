/*
 * Tests the app's custom views on their own inside a plain Robolectric activity. Each view is
 * inflated from its layout or built directly, then measured and laid out where needed. The tests
 * check line limits, positions, visibilities and parcelling. JUnit makes a new instance for each
 * test method, so every test gets a fresh activity and inflater from the field initialisers.
 */
package com.pelnenix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.eventguide.schedule.adapter.ScheduleRecyclerAdapter;
import com.pelnenix.bearing.client.model.ExpandableText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewControlsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);

    @Test
    public void expandableTextCollapsesLongTextToFiveLinesAndTogglesOnTap() {
        ExpandableTextView view = (ExpandableTextView) inflater.inflate(R.layout.view_expandable_text, null);
        TextView text = view.getTextView();
        TextView indicator = view.findViewById(R.id.view_session_detail_show_more);
        // Twelve lines are more than the five-line limit, so the view collapses and shows Show
        // more. The address in the first line becomes a single link.
        view.setExpandableData(new ExpandableText("Mail us at team@example.com\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12"));
        // Measures and lays the view out before the line limit and the indicator are checked.
        measure(view);
        assertEquals(5, text.getMaxLines());
        assertEquals("Show more", indicator.getText().toString());
        assertEquals(1, text.getUrls().length);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);

        indicator.performClick();
        // 400 ms of main-looper time lets the posted or animated toggle finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Show less", indicator.getText().toString());
        // Integer.MAX_VALUE as the line limit means the text is fully expanded.
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        indicator.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Show more", indicator.getText().toString());
        assertEquals(5, text.getMaxLines());

        // Three lines fit within five, so the indicator is hidden.
        view.setExpandableData(new ExpandableText("1\n2\n3"));
        measure(view);
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void imageCardPullsTheDescriptionOverTheImageWhenShort() {
        ImageCardLayout card = new ImageCardLayout(activity, null);
        // Called by hand because the card is built in code; onFinishInflate normally runs only
        // after inflation from XML.
        card.onFinishInflate();
        ShapeDrawable image = new ShapeDrawable();
        // A 400 by 300 image that has no bitmap.
        image.setIntrinsicWidth(400);
        image.setIntrinsicHeight(300);
        ((ImageView) card.findViewById(R.id.imageView)).setImageDrawable(image);
        LinearLayout description = card.findViewById(R.id.card_description_container);
        // The description gets a fixed child 80 high.
        description.addView(new View(activity), new LinearLayout.LayoutParams(400, 80));

        // With an exact height of 500, the image ends at 300 and the description starts below it.
        card.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        // Placed below and right of its parent's corner, the card lays its children out within itself.
        card.layout(16, 40, 416, 540);
        // Child positions are relative to the card, so the 16 and 40 offsets from layout do not
        // show up here.
        assertEquals(0, description.getLeft());
        assertEquals(300, description.getTop());

        // With AT_MOST, the card is laid out only 200 high, from 40 to 240.
        card.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        card.layout(16, 40, 416, 240);
        // The 80-high description ends at 200 and starts at 120, lying over the image, whose
        // bottom is at 220.
        assertEquals(220, card.findViewById(R.id.imageView).getBottom());
        assertEquals(120, description.getTop());
        assertEquals(200, description.getBottom());
    }

    @Test
    public void pendingImagesShowProgressUntilTheResourceIsReady() {
        PendingImageLayout pending = (PendingImageLayout) inflater.inflate(R.layout.view_pending_image, null);
        // Before onResourceReady, only the progress bar shows; afterwards, only the image shows.
        assertEquals(View.VISIBLE, pending.getProgressBar().getVisibility());
        assertEquals(View.GONE, pending.getImageView().getVisibility());
        pending.onResourceReady();
        assertEquals(View.GONE, pending.getProgressBar().getVisibility());
        assertEquals(View.VISIBLE, pending.getImageView().getVisibility());

        PersonAvatarPendingImageLayout avatar = (PersonAvatarPendingImageLayout) inflater.inflate(R.layout.view_person_avatar, null);
        // The avatar gives back the initials view that has the default_person_initials id.
        assertSame(avatar.findViewById(R.id.default_person_initials), avatar.getInitialsTextView());
        assertNotNull(avatar.getProgressBar());
    }

    @Test
    public void emptyListHolderShowsOnlyWhatHasContentAndItsItemParcels() {
        // Only the title has content. The null icon, description and button text make the holder
        // hide those views, even though all four visibilities are passed as VISIBLE.
        EmptyListViewHolder.EmptyListItem titleOnly = new EmptyListViewHolder.EmptyListItem(null, "Nothing yet", null, null,
                View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        EmptyListViewHolder holder = new EmptyListViewHolder(inflater.inflate(R.layout.view_empty_state, null), titleOnly);
        assertEquals(View.VISIBLE, holder.title.getVisibility());
        assertEquals(View.GONE, holder.icon.getVisibility());
        assertEquals(View.GONE, holder.description.getVisibility());
        assertEquals(View.GONE, holder.actionButton.getVisibility());

        Parcel parcel = Parcel.obtain();
        holder.getEmptyListItem().writeToParcel(parcel, 0);
        // Rewinds the parcel before the item is read back.
        parcel.setDataPosition(0);
        EmptyListViewHolder.EmptyListItem back = (EmptyListViewHolder.EmptyListItem) EmptyListViewHolder.EmptyListItem.CREATOR.createFromParcel(parcel);
        // The item read back reports the visibilities the holder set, and its null description
        // returns as an empty string.
        assertNull(back.iconBitmap);
        assertEquals("Nothing yet", back.title);
        assertEquals("", back.description);
        assertEquals(View.VISIBLE, back.titleVisibility);
        assertEquals(View.GONE, back.descriptionVisibility);
        assertEquals(View.GONE, back.iconVisibility);
        assertEquals(View.GONE, back.buttonVisibility);
    }

    @Test
    public void emptyScheduleListShowsTheImageAndTextOfEachMode() {
        View page = inflater.inflate(R.layout.view_schedule_list, null);
        EmptyScheduleRecyclerView list = page.findViewById(R.id.schedule_list);
        ScheduleRecyclerAdapter adapter = new ScheduleRecyclerAdapter(new ScheduleRecyclerAdapter.ScheduleAdapterModel());
        list.setAdapter(adapter);
        list.setEmptyView(page.findViewById(R.id.empty_view));
        // Modes 0 to 3 index these arrays; modes 2 and 3 share one image but show different text.
        int[] images = {R.drawable.icon_schedule_empty, R.drawable.icon_filter_empty, R.drawable.icon_myschedule_empty, R.drawable.icon_myschedule_empty};
        int[] texts = {R.string.schedule_schedule_empty_set, R.string.schedule_schedule_filter_no_sessions,
                R.string.schedule_my_schedule_empty_set, R.string.no_schedule_item_in_my_schedule_add_to_schedule_disabled};
        for (int mode = 0; mode < 4; mode++) {
            list.setEmptyViewMode(mode);
            // A null cursor leaves the adapter empty, so the empty view shows with the image and
            // text of the current mode.
            adapter.setCursor(null);
            assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
            assertEquals(images[mode], shadowOf(((ImageView) page.findViewById(R.id.empty_image)).getDrawable()).getCreatedFromResId());
            assertEquals(activity.getString(texts[mode]), ((TextView) page.findViewById(R.id.empty_text)).getText().toString());
        }
    }

    private static void measure(View view) {
        // Exactly 480 wide with unbounded height, so the view takes the height of its content;
        // layout then uses that measured height.
        view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }
}
