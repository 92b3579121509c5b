/*
 * Declares an empty share class; its body holds no members.
 */
package com.Evtatro.tvapp.share.platform.reddit;

public class RedditShare {
}
