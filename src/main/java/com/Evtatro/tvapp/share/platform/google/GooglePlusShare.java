/*
 * Declares an empty share class that defines no fields or methods.
 */
package com.Evtatro.tvapp.share.platform.google;

public class GooglePlusShare {
}
