/*
 * Declares a share class that holds no state and defines no behavior.
 */
package com.Evtatro.tvapp.share.platform.facebookmessenger;

public class FacebookMessengerShare {
}
