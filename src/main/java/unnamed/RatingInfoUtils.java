package unnamed;

import android.content.Context;

import com.Evtatro.util.TVDimension;

/**
 * Judges an event's content rating against the parental lock grid (TVDimension, set in
 * ParentControlFragment). An event rating is one "region dimension value" item of the event
 * table's rrt_ratings column; dimensions and values are those of DVBDatabase's dimension_table.
 */
public class RatingInfoUtils {

    /** dimension_table index_j of region 1 -> the grid's dimension name; null where the grid has none. */
    private static final String[] DIMENSIONS = {"All", "Dialogue", "Language", "Sex", "Violence", "All", "Fantasy violence", null};
    /** The value labels of each index_j, as dimension_table's abbrev columns. */
    private static final String[][] LABELS = {
            {"", "None", "TV-G", "TV-PG", "TV-14", "TV-MA"},
            {"", "D", "TV-G", "TV-PG", "TV-14", "TV-MA"},
            {"", "L", "TV-G", "TV-PG", "TV-14", "TV-MA"},
            {"", "S", "TV-G", "TV-PG", "TV-14", "TV-MA"},
            {"", "V", "TV-G", "TV-PG", "TV-14", "TV-MA"},
            {"", "TV-Y", "TV-Y7"},
            {"", "FV", "TV-Y7"},
            {}};

    public RatingInfoUtils() {
    }

    public class EventRatingInfo {
        public int region;
        public int dimension;
        public int value;

        public EventRatingInfo(int region, int dimension, int value) {
            this.region = region;
            this.dimension = dimension;
            this.value = value;
        }
    }

    /**
     * True only while parental control is on and the grid locks the rating's label in its
     * dimension. A null rating, another region or an unknown dimension or value is not blocked.
     */
    public static boolean isBlocked(Context context, EventRatingInfo info) {
        if (info == null || !MetadataCache.getInstance(context).isParentControlOn()) {
            return false;
        }
        if (info.region != 1 || info.dimension < 0 || info.dimension >= DIMENSIONS.length
                || DIMENSIONS[info.dimension] == null
                || info.value < 0 || info.value >= LABELS[info.dimension].length) {
            return false;
        }
        String label = LABELS[info.dimension][info.value];
        int[] ratings = TVDimension.create(context, info.region, DIMENSIONS[info.dimension]).getRatings(new String[]{label});
        return ratings[0] == 1;
    }
}
