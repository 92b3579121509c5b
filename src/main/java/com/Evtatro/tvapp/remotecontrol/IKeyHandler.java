/*
 * A handler returns true to consume a key, which stops the dispatcher from trying other handlers.
 */
package com.Evtatro.tvapp.remotecontrol;

import android.view.KeyEvent;

public interface IKeyHandler {
    boolean onKeyDown(int keyCode,
            KeyEvent event);
}
