/*
 * Reports a check's outcome: the fetched info text or an error.
 */
package com.evtatro.upgrade;

public interface ICheckAgent {
    void setInfo(String info);
    void setError(UpdateError error);
}
