/*
 * Declares an empty share class; it has no fields or methods at all.
 */
package com.Evtatro.tvapp.share.platform.flickr;

public class FlickerShare {
}
