/*
 * Orders channel maps by their displayed channel number. That number is a virtual major/minor
 * number when both parts are set, otherwise the formatted channel index. The two strings are
 * compared as plain text. Ascend keeps the natural string order, while any other sort type
 * reverses it by negation.
 */
package com.Evtatro.util.sort;

import com.Evtatro.util.MixedUtil;

import java.util.Comparator;
import java.util.Map;

public class ChannelComparator implements Comparator<Map<String, Object>> {

    private ChannelConfigManager.SortContent mSortContent;
    private ChannelConfigManager.SortType mSortType;

    public ChannelComparator(ChannelConfigManager.SortContent sortContent, ChannelConfigManager.SortType sortType) {
        this.mSortContent = sortContent;
        this.mSortType = sortType;
    }

    @Override
    public int compare(Map<String, Object> channelMapOne, Map<String, Object> channelMapTwo) {
        int result = 0;
        // If mSortContent is not by_name (for example null), every pair compares as equal and the
        // order is left unchanged.
        if (mSortContent == ChannelConfigManager.SortContent.by_name) {
            if (mSortType == ChannelConfigManager.SortType.Ascend) {
                // String.compareTo works character by character, so formatted values "10" and "9"
                // put "10" first because '1' is less than '9'.
                result = formatObject(channelMapOne).compareTo(formatObject(channelMapTwo));
            } else {
                // Negating the comparison reverses the ascending order for any non-Ascend type,
                // including null.
                result = -formatObject(channelMapOne).compareTo(formatObject(channelMapTwo));
            }
        }
        return result;
    }

    private String formatObject(Map<String, Object> objectMap) {
        String channelNumber = "";
        // A null map formats to "", which sorts before any non-empty channel number.
        if (objectMap == null)
            return channelNumber;
        // Each cast unboxes, so a missing key throws NullPointerException and a non-Integer value
        // throws ClassCastException. Both propagate out of compare.
        int index_channel = (int) objectMap.get("item_epg_channel_index");
        int major_channel = (int) objectMap.get("ITEM_EPG_CHANNEL_MAJOR");
        int minor_channel = (int) objectMap.get("ITEM_EPG_CHANNEL_MINOR");

        // -1 marks a channel without a virtual major/minor number
        if (major_channel != -1 && minor_channel != -1) {
            channelNumber = MixedUtil.getVirualChannelBy(major_channel, minor_channel);
        } else {
            channelNumber = MixedUtil.getChannelIndexInSpecialFormat(index_channel);
        }
        return channelNumber;
    }
}
