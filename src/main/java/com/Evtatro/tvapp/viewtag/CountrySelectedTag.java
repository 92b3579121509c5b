/*
 * Mutable holder of a country index and a type set at construction; startFreq stays 0 until
 * setStartFreq is called.
 */
package com.Evtatro.tvapp.viewtag;

public class CountrySelectedTag {
    public int index;
    public int type;
    public int startFreq;

    public CountrySelectedTag(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public void setStartFreq(int startFreq){
        this.startFreq = startFreq;
    }
}
