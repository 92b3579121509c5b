/*
 * Declares what a host supplies to the online EPG request code and what it gets told back: login,
 * account, renewal, postal and channel-detail outcomes, user-facing hints, stored credentials,
 * channel data and server addresses. OnlineEPG reads the server address, token, email and TV-guide
 * flag through it, and reports request failures back through it.
 */
package com.evmero.onlineepg

import android.os.Bundle

import com.evmero.onlineepg.database.SQLiteOnlineEPGOpenHelperWrapper
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause

interface IForOnlineEPG {
    fun loginFinished()
    fun loginFailure(reason: String)
    fun createUserFinished()
    fun createUserFailed()
    fun renewalFinished()
    fun renewalFailed()
    fun getPostalFinished()
    /**
     * OnlineEPG calls this when an asynchronous postal request fails in transport, or when any
     * exception escapes the synchronous variant. A non-OK HTTP status does not reach it.
     */
    fun getPostalFailed()
    fun getChannelDetailFinished()
    /**
     * Called from the asynchronous channel request's transport-failure path.
     */
    fun getChannelDetailFailed()
    fun setValidDate(renewalTime: String)
    fun setAuthorization(value: String)
    fun setToken2(token: String)
    fun getAuthorization(): String
    /**
     * OnlineEPG.getChannelInfoSync sends this value as AUTH, together with getEmail as EMAIL.
     */
    fun getToken2(): String
    fun getPostalCode(): String
    fun setEmail(email: String)
    fun getEmail(): String
    fun setLoginState(isLogin: Boolean)
    fun isLoginState(): Boolean
    fun updateLoadingDialog(type: Int, data: Int)
    fun showAuthFailed(who: String)
    fun hideLoadingProgress()
    fun showLoadingProgress()
    fun showUnknown(who: String, value: Int)
    fun showOperationTooOften()
    fun showAuthOccupied(who: String)
    fun accountExpired()
    fun showDataNotExist()
    fun showMaxDeviceAmountLimit()
    fun showEnterZipCode(noCache: Boolean)
    fun showRenewalSuccess(renewalTime: String)
    fun showRenewalInvalid()
    fun showRenewalHasUsed()
    fun showReqFormError()
    fun showEPGChannelDetail()
    fun showEmailPasswordEmpty(value: Int)
    //-----------OnlineEPG--------------
    fun setEPGServerAddress(address: String)
    /**
     * An empty value makes every OnlineEPG request method return without sending anything.
     */
    fun getEPGServerAddress(): String
    fun setEPGServerAuthAddress(address: String)
    fun getEPGServerAuthAddress(): String
    fun isTVGuide(): Boolean
    fun getProviderChannelsStamp(): String
    fun getChannelEPGStamp(isTVGuide: Boolean, channelGNID: String): String
    fun getChannelSize(): Int
    fun getChannelInfo(index: Int): Bundle
    fun saveOnlineEpgChannelAssignMap(channelIndex: Int, channelGNID: String)
    fun getProviderAndChannelsStampInResponse(): String
    fun isOnlineEPGOn(): Boolean
    fun setProviderAndChannelsStampInResponse(stamp: String)
    fun getOnlineEpgSqliteHelper(): SQLiteOnlineEPGOpenHelperWrapper
    fun downloadFailure(downloadListener: DownloadListener?, downloadTask: DownloadTask?, cause: EndCause?, e: Exception?)
}
