/*
 * Declares a marker interface with no methods, so implementing it requires nothing.
 */
package com.Evtatro.tvapp.interfaces;

public interface IForMainUIHandler {
}
