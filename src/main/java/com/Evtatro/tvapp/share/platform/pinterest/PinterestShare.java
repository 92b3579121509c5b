/*
 * Declares an empty share class with no state and no methods.
 */
package com.Evtatro.tvapp.share.platform.pinterest;

public class PinterestShare {
}
