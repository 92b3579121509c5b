/*
 * Routes key presses to IKeyHandler objects in two separate modes that share no state: onKeyEvent
 * tries a set of handlers one by one, and onKeyEventSingle uses one handler alone. Removals from
 * the set are queued in a second set, so the set is never changed while onKeyEvent iterates over
 * it.
 */
package com.Evtatro.tvapp.remotecontrol;

import android.view.KeyEvent;

import com.evmero.common.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class KeyEventDispatcher {

    /**
     * Being a HashSet, it holds each handler once and tries handlers in no fixed order, not their
     * binding order.
     */
    private Set<IKeyHandler> eventHandlerSet = new HashSet<IKeyHandler>();
    private Set<IKeyHandler> eventRemoveHandlerSet = new HashSet<IKeyHandler>();
    private IKeyHandler mIKeyHandler=null;

    /**
     * Returns false if the handler was already bound.
     */
    public boolean bindKeyEventHandlerView(IKeyHandler handler) {
        eventRemoveHandlerSet.remove(handler);
        return eventHandlerSet.add(handler);
    }

    public boolean bindKeyEventHandlerViewSingle(IKeyHandler handler) {
        mIKeyHandler=handler;
        return true;
    }

    /**
     * Only queues the removal; binding the handler again cancels it. Otherwise it stays in the set
     * until an onKeyEvent call where no handler consumes the key.
     */
    public boolean unbindKeyEventHandlerView(IKeyHandler handler) {
        return  eventRemoveHandlerSet.add(handler);
    }

    public boolean unbindKeyEventHandlerViewSingle() {
        mIKeyHandler=null;
        return true;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        LogUtils.d( LogUtils.TAG,"KeyEventDispatcher--onKeyEvent eventHandlerSet.size="+eventHandlerSet.size() );
        // The first handler that returns true ends dispatch, and pending removals then wait for a
        // later unconsumed key.
        for (IKeyHandler h : eventHandlerSet) {
            if (h.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        boolean removed = eventHandlerSet.removeAll( eventRemoveHandlerSet );
        LogUtils.d( LogUtils.TAG,"KeyEventDispatcher--onKeyEvent b="+removed );

        eventRemoveHandlerSet.clear();

        return false;
    }

    public boolean onKeyEventSingle(int keyCode, KeyEvent event) {
        LogUtils.d( LogUtils.TAG,"KeyEventDispatcher--onKeyEventSingle mIKeyHandler="+mIKeyHandler );
        if (mIKeyHandler !=null)
        {
            return mIKeyHandler.onKeyDown(keyCode, event);
        }
        else {
            return false;
        }
    }
}
