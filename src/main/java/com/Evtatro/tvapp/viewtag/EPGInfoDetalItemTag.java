/*
 * Public mutable pair of a channel index and a position, set by the constructor.
 */
package com.Evtatro.tvapp.viewtag;

public class EPGInfoDetalItemTag {
    public int channelIndex;
    public int position;

    public EPGInfoDetalItemTag(int channelIndex, int position) {
        this.channelIndex = channelIndex;
        this.position = position;
    }
}
