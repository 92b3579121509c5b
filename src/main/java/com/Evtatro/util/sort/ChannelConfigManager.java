/*
 * Holds the sort options for channel lists and a static helper that sorts them ascending by
 * displayed channel number. A lazily created singleton is reached through a holder class.
 */
package com.Evtatro.util.sort;

import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChannelConfigManager {

    public static ChannelConfigManager getInstance() {
        return FileConfigManagerHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static final class FileConfigManagerHolder {
        public static ChannelConfigManager INSTANCE = new ChannelConfigManager();
    }


    public enum SortType {
        Descend, Ascend
    }

    public enum SortContent {
        by_name
    }


    /**
     * Sorts the given list in place, then returns a new list holding the same maps. An empty list
     * is returned as the same object, and a null list throws. If sorting throws, for example on a
     * map with a missing number key, the error is logged and the input list is returned instead of
     * the copy.
     */
    public static List<Map<String, Object>> formatSort(List<Map<String, Object>> listDate) {
        if (listDate.isEmpty())
            return listDate;
        List<Map<String, Object>> sortedCopy = new ArrayList<>();
        try {
            Collections.sort(listDate, new ChannelComparator(ChannelConfigManager.SortContent.by_name, ChannelConfigManager.SortType.Ascend));
            sortedCopy.addAll(listDate);
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelConfigManager--formatSort ", e);
            return listDate;
        }
        return sortedCopy;
    }
}
