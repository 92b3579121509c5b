/*
 * Declares a share class with an empty body and no members.
 */
package com.Evtatro.tvapp.share.platform.foursquare;

public class FourSquareShare {
}
