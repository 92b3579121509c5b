/*
 * Immutable holder of a channel index and an item position, both fixed at construction and read
 * only through getters.
 */
package com.Evtatro.tvapp.viewtag;

public class ChannelRecyclerItemTag {
    private int channelIndex;
    private int position;

    public ChannelRecyclerItemTag(int channelIndex, int position) {
        this.channelIndex = channelIndex;
        this.position = position;
    }

    public int getChannelIndex() {
        return channelIndex;
    }
    public int getPosition(){
        return position;
    }
}
