package com.Evtatro.tvapp.viewtag;

/**
 * Channel index and adapter position, fixed at construction with no setters.
 */
public class ChannelRecyclerItemTag {
    private int channelIndexInt;
    private int position;

    public ChannelRecyclerItemTag(int channelIndexInt, int position) {
        this.channelIndexInt = channelIndexInt;
        this.position = position;
    }

    public int getChannelIndex() {
        return channelIndexInt;
    }
    public int getPosition(){
        return position;
    }
}
