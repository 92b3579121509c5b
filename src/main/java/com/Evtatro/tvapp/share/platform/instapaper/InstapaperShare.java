/*
 * Declares an empty share class holding no state or methods.
 */
package com.Evtatro.tvapp.share.platform.instapaper;

public class InstapaperShare {
}
