package com.pelnenix.bearing.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Loads the stubs/ event into the app's database, waits for the app's loaders, and reads what a
 * screen shows, top to bottom.
 */
public class GuideScreen {

    /**
     * Android creates the app's content provider when the app's process starts, before any of its
     * activities; Robolectric leaves that to the test.
     */
    public static void loadStubs() throws IOException {
        Robolectric.setupContentProvider(EventContentProvider.class, EventContentProvider.AUTHORITY);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/event.sql")), StandardCharsets.UTF_8);
        for (String statement : sql.split(";\\s*\n")) {
            EventContentProvider.getDatabase().execSQL(statement);
        }
    }

    /** Runs the main looper, with the clock, until done holds (at most about ten seconds). */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 300 && !(i > 5 && done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the schedule has its days and its list is loaded. */
    public static void settle(Activity activity) {
        settle(() -> ((Spinner) activity.findViewById(R.id.date_spinner)).getCount() > 0
                && !activity.findViewById(R.id.progress_bar).isShown());
    }

    public static List<String> screen(Activity activity) {
        List<View> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        return shown.stream().sorted(Comparator.comparingInt((View view) -> top(view)).thenComparingInt(view -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return location[0];
        })).map(view -> view instanceof TextView ? ((TextView) view).getText().toString()
                : "[image " + view.getResources().getResourceEntryName(
                        shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]")
                .collect(Collectors.toList());
    }

    /** The sessions that the schedule lists, e.g. "09:00  Opening keynote". */
    public static List<String> sessions(Activity activity) {
        return screen(activity).stream().filter(line -> line.matches("\\d\\d:\\d\\d  .*")).collect(Collectors.toList());
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static void collect(View view, List<View> shown) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() > 0) {
            shown.add(view);
        }
    }
}
