/*
 * Declares a share class whose body is empty, with no members.
 */
package com.Evtatro.tvapp.share.platform.instagram;

public class InstagramShare {
}
