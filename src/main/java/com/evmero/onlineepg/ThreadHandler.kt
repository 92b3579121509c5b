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
            291 -> {
                mEpgBase.checkUpdateAndDownloadAllHasAssignedEPG()
                // Clearing pending 291 messages keeps a single two-hour cycle even if 291 arrives
                // twice.
                removeMessages(291)
                sendEmptyMessageDelayed(
                    291,
                    7200000L
                )
            }
            292 -> mEpgBase.asyncAutoAssignChannel()
        }
    }
}
