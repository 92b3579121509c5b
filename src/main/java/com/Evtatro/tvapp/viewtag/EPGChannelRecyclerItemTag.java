/*
 * Immutable holder of a position, a channel name and a channel index, all fixed at construction.
 */
package com.Evtatro.tvapp.viewtag;

public class EPGChannelRecyclerItemTag {

    private int position;
    private String channelName;
    private int channelIndex;

    public EPGChannelRecyclerItemTag(int position,String channelName,int channelIndex){
        this.position = position;
        this.channelName = channelName;
        this.channelIndex = channelIndex;
    }

    public int getPosition(){
        return position;
    }

    /**
     * Returns the channel name passed to the constructor, under the getter name getChannel.
     */
    public String getChannel(){
        return channelName;
    }
    public int getChannelIndex(){
        return channelIndex;
    }

}
