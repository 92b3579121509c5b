/*
 * Mutable holder for a single channel index, which reads 0 until it is set.
 */
package com.Evtatro.tvapp.views.data;

public class EPGContainerTagWrap {
    int channelIndex;
    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }


}
