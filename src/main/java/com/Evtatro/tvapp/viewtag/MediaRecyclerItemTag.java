/*
 * Pairs a position with a data map. The map reference is stored as given, so later changes to it
 * show through getData.
 */
package com.Evtatro.tvapp.viewtag;

import java.util.HashMap;

public class MediaRecyclerItemTag {
    public int position;

    private HashMap<String, Object> mDataHashMap;

    public MediaRecyclerItemTag(HashMap<String, Object> dataHashMap, int position) {
        mDataHashMap = dataHashMap;
        this.position = position;
    }

    public HashMap<String, Object> getData() {
        return mDataHashMap;
    }
}
