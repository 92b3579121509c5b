/*
 * Declares a share class with no fields or methods in it.
 */
package com.Evtatro.tvapp.share.platform.telegram;

public class TelegramShare {
}
