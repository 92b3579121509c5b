package com.evmero.onlineepg

import android.os.Handler
import android.os.Message

/**
 * Handler() binds to the Looper of the constructing thread, which must have one.
 */
internal class ThreadHandler(private val mEpgBase: EPGBase) : Handler() {
    override fun handleMessage(msg: Message) {
        when(msg.what) {
            // Check and download assigned EPG, then reschedule every two hours
            EPGBase.MSG_WHAT_CHECK_UPDATE -> {
                mEpgBase.checkUpdateAndDownloadAllHasAssignedEPG()
                // Clearing pending MSG_WHAT_CHECK_UPDATE messages keeps a single two-hour cycle even
                // if it arrives twice.
                removeMessages(EPGBase.MSG_WHAT_CHECK_UPDATE)
                sendEmptyMessageDelayed(
                    EPGBase.MSG_WHAT_CHECK_UPDATE,
                    EPGBase.MSG_DELAY_TIME
                )
            }
            EPGBase.MSG_WHAT_ASSIGN_CHANNELS -> mEpgBase.asyncAutoAssignChannel()
        }
    }
}
