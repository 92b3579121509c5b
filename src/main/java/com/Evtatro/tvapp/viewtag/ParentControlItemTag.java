/*
 * Holds a single public position value set at construction.
 */
package com.Evtatro.tvapp.viewtag;

public class ParentControlItemTag {

    public int position;

    public ParentControlItemTag(int position) {
        this.position = position;
    }

}
