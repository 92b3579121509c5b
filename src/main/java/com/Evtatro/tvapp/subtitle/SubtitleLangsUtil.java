/*
 * Declares a class with no fields or methods.
 */
package com.Evtatro.tvapp.subtitle;

public class SubtitleLangsUtil {
}
