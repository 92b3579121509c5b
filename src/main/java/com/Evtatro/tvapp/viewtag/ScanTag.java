/*
 * Public holder of four integers, freq, endFreq, srate and modulation, all set together by the
 * constructor.
 */
package com.Evtatro.tvapp.viewtag;

public class ScanTag {

    public int freq;
    public int endFreq;
    public int srate;
    public int modulation;

    public ScanTag(int freq,int endFreq, int srate,int modulation) {
        this.freq = freq;
        this.endFreq = endFreq;
        this.srate = srate;
        this.modulation = modulation;
    }

}
