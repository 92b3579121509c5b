/*
 * Declares a share class that has an empty body and no members.
 */
package com.Evtatro.tvapp.share.platform.line;

public class LineShare {
}
