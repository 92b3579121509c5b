/*
 * Declares a share class defining no fields, constructors or behavior.
 */
package com.Evtatro.tvapp.share.platform.pocket;

public class PocketShare {
}
