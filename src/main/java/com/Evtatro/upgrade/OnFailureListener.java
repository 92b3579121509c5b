/*
 * Single callback taking the UpdateError when an upgrade step fails.
 */
package com.evtatro.upgrade;

public interface OnFailureListener {
    void onFailure(UpdateError error);
}
