/*
 * Declares a share class whose body defines no members at all.
 */
package com.Evtatro.tvapp.share.platform.tumblr;

public class TumblrShare {
}
