/*
 * Declares an empty share class that stores nothing and does nothing.
 */
package com.Evtatro.tvapp.share.platform.tencent.qq;

public class QQShare {
}
