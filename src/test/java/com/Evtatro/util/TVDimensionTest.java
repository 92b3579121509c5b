package com.Evtatro.util;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parental-control rating grid (ParentControlFragment's rows): which label a dimension applies
 * to, and that the lock states the user sets survive a new TVDimension of the same dimension.
 */
@RunWith(RobolectricTestRunner.class)
public class TVDimensionTest {
    private static final String[] LABELS = {"TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA"};

    @Test
    public void lockStatesAreStoredPerDimensionAndInapplicableCellsStayOut() {
        Context context = RuntimeEnvironment.getApplication();
        // Unset cells start locked; cells a dimension does not apply to are -1.
        assertArrayEquals(new int[]{-1, 1, -1, -1, -1, -1}, TVDimension.create(context, 1, "Fantasy violence").getRatings(LABELS));
        assertArrayEquals(new int[]{-1, -1, -1, 1, 1, -1}, TVDimension.create(context, 1, "Dialogue").getRatings(LABELS));

        // A 0 written into an inapplicable cell is ignored; the others are kept.
        TVDimension.create(context, 1, "Violence").setRatings(LABELS, new int[]{0, 0, 0, 0, 1, 0});
        assertArrayEquals(new int[]{-1, -1, -1, 0, 1, 0}, TVDimension.create(context, 1, "Violence").getRatings(LABELS));
        // Another dimension keeps its own states.
        assertArrayEquals(new int[]{-1, -1, -1, 1, 1, 1}, TVDimension.create(context, 1, "Sex").getRatings(LABELS));
        // Another region has no such dimension.
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1}, TVDimension.create(context, 2, "Violence").getRatings(LABELS));
    }
}
