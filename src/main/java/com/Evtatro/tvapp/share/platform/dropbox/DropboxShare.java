/*
 * Declares an empty share class with no fields, constructors or methods.
 */
package com.Evtatro.tvapp.share.platform.dropbox;

public class DropboxShare {
}
