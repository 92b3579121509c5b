/*
 * Sends postal and channel queries to the EPG server as XML POSTs over OkHttp, then passes the
 * parsed replies to the base class's handlers. Each request method first writes the shared request
 * fields (auth, statetype, stateinfo, email, stamp, device ID), and only then does initBody build
 * the body from them, so those fields must be set before it runs. The asynchronous variants
 * enqueue the call and answer through callbacks, while the synchronous ones block the calling
 * thread. The host's TV-guide flag picks the STATEINFO for postal queries and the WHO tag used for
 * parsing and failure hints.
 */
package com.evmero.onlineepg

import android.content.Context
import android.text.TextUtils

import com.evmero.common.utils.DeviceInfoUtils
import com.evmero.common.utils.LogUtils
import com.evmero.onlineepg.database.Protocol

import java.io.IOException
import java.util.HashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OnlineEPG(context: Context, iForOnlineEPG: IForOnlineEPG) :
    EPGBase(context, iForOnlineEPG) {

    /**
     * These request fields persist between calls and hold whatever the last request method wrote.
     * initBody reads all six of them.
     */
    private var auth = ""
    private var stateinfo = ""
    private var email = ""
    private var stamp = ""
    /**
     * Builds the QUERIES document by inlining the current field values. trimIndent drops the empty
     * first line and the whitespace-only last line, so the body starts with <QUERIES> and ends
     * with </QUERIES>.
     */
    private fun initBody(): String {
        val result = """
<QUERIES>
<AUTH>$auth</AUTH>
<STATETYPE>$statetype</STATETYPE>
<STATEINFO>$stateinfo</STATEINFO>
<STAMP>$stamp</STAMP>
<EMAIL>$email</EMAIL>
<DEVICE>$deviceUUID</DEVICE>
</QUERIES>
    """.trimIndent()
        // The log replaces the exact AUTH element with ***. With an empty auth the element is
        // <AUTH></AUTH>, and it is still masked.
        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--OnlineEPG initBody result=${result.replace("<AUTH>$auth</AUTH>", "<AUTH>***</AUTH>")}"
        )
        return result
    }

    /**
     * Set to POSTAL or CHANNEL by the request methods. deviceUUID is refreshed from
     * DeviceInfoUtils on every request.
     */
    private var statetype = ""
    private var deviceUUID = ""

    /**
     * Asynchronous postal query. With an empty server address it returns without any callback.
     * Otherwise the reply is parsed and handled on OkHttp's callback thread, with no channel ID.
     */
    override fun getPostalInfo(auth: String, email: String, stamp: String, statePostInfo: String?) {
        val epgServerInfoUrl = mIForOnlineEPG.getEPGServerAddress()
        val empty = TextUtils.isEmpty(epgServerInfoUrl)

        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getPostalInfo epgServerInfoUrl=${epgServerInfoUrl}"
        )
        if (empty) return
        this.auth = auth
        this.statetype = POSTAL
        // In TV-guide mode statePostInfo becomes STATEINFO and must not be null, or this throws
        // NullPointerException. Outside TV-guide mode it is ignored and SETUPEU is sent instead.
        if (mIForOnlineEPG.isTVGuide()) {
            stateinfo = statePostInfo ?: throw NullPointerException()
        } else {
            stateinfo =
                    SETUPEU
        }
        this.email = email
        this.stamp = stamp
        deviceUUID = DeviceInfoUtils.getUniqueID(mContext)
        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getPostalInfo  $statetype $stateinfo $email $stamp $deviceUUID"
        )

        // The postal requests add fixed extra headers that the channel requests do not send.
        val mediaType = MediaType.parse("application/xml")
        val body = RequestBody.create(mediaType, initBody())
        val request = Request.Builder().url(epgServerInfoUrl).post(body)
            .addHeader("User-Agent", "PostmanRuntime/7.15.0").addHeader("Accept", "*/*")
            .addHeader("Postman-Token", "c3244904-b5b0-4b80-9069-18939e006849,61fbc70a-8a61-4a42-b3c5-e07235d58213")
            .addHeader("Connection", "keep-alive")
            .addHeader("cache-control", "no-cache").build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            // Only transport errors reach here and report getPostalFailed. HTTP errors take the
            // status branch below.
            override fun onFailure(call: Call, e: IOException) {
                mIForOnlineEPG.getPostalFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                LogUtils.d(LogUtils.TAG, "${TAG}--WHO_POSTAL code=$code")

                // A non-OK status shows a failure hint tagged WHO_POSTAL in TV-guide mode, or
                // WHO_POSTAL_GRACENOTE otherwise, and nothing is parsed.
                if (Protocol.HTTP_RESPONSE_OK != code) {
                    if (mIForOnlineEPG.isTVGuide()) {
                        hintUserAboutFailResultForGracenoteServer(WHO_POSTAL)
                    } else {
                        hintUserAboutFailResultForGracenoteServer(WHO_POSTAL_GRACENOTE)
                    }
                    return
                }

                // A missing body throws NullPointerException inside the callback.
                val body = response.body() ?: throw NullPointerException()
                val bodyStr = body.string()
                LogUtils.d(
                    LogUtils.TAG,
                    "${TAG}--RequestCallbackImp bodyStr=${bodyStr}"
                )
                val who: String
                who = if (mIForOnlineEPG.isTVGuide()) {
                    WHO_POSTAL
                } else {
                    WHO_POSTAL_GRACENOTE
                }
                val hashMap = parseResponseXMLWithPull(who, bodyStr)
                // The parsed fields go to the shared handler with a null channel ID and with true
                // in the slot that the synchronous variant fills with UIOperation.
                handleResponsePostalOrChannel(who, hashMap, null, true)
            }
        })
    }

    /**
     * Same query as getPostalInfo, but it blocks the calling thread until the reply arrives.
     * UIOperation is passed through to the response handler.
     */
    override fun getPostalInfoSync(auth: String, email: String, stamp: String, statePostInfo: String?, UIOperation: Boolean) {
        val epgServerInfoUrl = mIForOnlineEPG.getEPGServerAddress()
        val empty = TextUtils.isEmpty(epgServerInfoUrl)

        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getPostalInfoSync epgServerInfoUrl=${epgServerInfoUrl}"
        )
        if (empty) return
        this.auth = auth
        this.statetype = POSTAL
        if (mIForOnlineEPG.isTVGuide()) {
            stateinfo = statePostInfo ?: throw NullPointerException()
        } else {
            stateinfo = SETUPEU
        }
        this.email = email
        this.stamp = stamp
        deviceUUID = DeviceInfoUtils.getUniqueID(mContext)
        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getPostalInfo  $statetype $stateinfo $email $stamp $deviceUUID"
        )

        val mediaType = MediaType.parse("application/xml")
        val body = RequestBody.create(mediaType, initBody())
        val request = Request.Builder().url(epgServerInfoUrl).post(body)
            .addHeader("User-Agent", "PostmanRuntime/7.15.0").addHeader("Accept", "*/*")
            .addHeader("Postman-Token", "c3244904-b5b0-4b80-9069-18939e006849,61fbc70a-8a61-4a42-b3c5-e07235d58213")
            .addHeader("Connection", "keep-alive")
            .addHeader("cache-control", "no-cache").build()

        // The try covers the call, a missing body and parsing, so any exception among them becomes
        // getPostalFailed. A non-OK status instead shows the failure hint and returns.
        try {
            val response = okHttpClient.newCall(request).execute()
            val code = response.code()
            LogUtils.d(LogUtils.TAG, "${TAG}--WHO_POSTAL code=$code")

            if (Protocol.HTTP_RESPONSE_OK != code) {
                if (mIForOnlineEPG.isTVGuide()) {
                    hintUserAboutFailResultForGracenoteServer(WHO_POSTAL)
                } else {
                    hintUserAboutFailResultForGracenoteServer(WHO_POSTAL_GRACENOTE)
                }
                return
            }

            val body = response.body() ?: throw NullPointerException()
            val bodyStr = body.string()
            LogUtils.d(
                LogUtils.TAG,
                "${TAG}--RequestCallbackImp bodyStr=${bodyStr}"
            )
            val who: String
            who = if (mIForOnlineEPG.isTVGuide()) {
                WHO_POSTAL
            } else {
                WHO_POSTAL_GRACENOTE
            }
            val hashMap = parseResponseXMLWithPull(who, bodyStr)
            handleResponsePostalOrChannel(who, hashMap, null, UIOperation)
        } catch (e: Exception) {
            mIForOnlineEPG.getPostalFailed()
        }
    }

    /**
     * Asynchronous query for one channel. STATEINFO carries the channel GNID, which is also passed
     * on to the response handler.
     */
    override fun getChannelInfo(auth: String, email: String, stamp: String, channelGNID: String) {
        val epgServerInfoUrl = mIForOnlineEPG.getEPGServerAddress()
        val empty = TextUtils.isEmpty(epgServerInfoUrl)

        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getChannelInfo epgServerInfoUrl=${epgServerInfoUrl}"
        )
        if (empty) return
        this.auth = auth
        this.statetype = CHANNEL
        this.stateinfo = channelGNID
        this.email = email
        this.stamp = stamp
        deviceUUID = DeviceInfoUtils.getUniqueID(mContext)

        val mediaType = MediaType.parse("application/xml")
        val body = RequestBody.create(mediaType, initBody())
        val request = Request.Builder().url(epgServerInfoUrl).post(body).build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            // Transport failures are logged and reported as getChannelDetailFailed. Non-OK
            // statuses only show the WHO_CHANNEL or WHO_CHANNEL_GRACENOTE hint.
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e(LogUtils.TAG, "${TAG}--getChannelInfo onFailure", e)
                mIForOnlineEPG.getChannelDetailFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                LogUtils.d(LogUtils.TAG, "${TAG}--WHO_POSTAL code=$code")
                if (Protocol.HTTP_RESPONSE_OK != code) {
                    if (mIForOnlineEPG.isTVGuide()) {
                        hintUserAboutFailResultForGracenoteServer(WHO_CHANNEL)
                    } else {
                        hintUserAboutFailResultForGracenoteServer(WHO_CHANNEL_GRACENOTE)
                    }
                    return
                }

                val body = response.body() ?: throw NullPointerException()
                val bodyStr = body.string()
                LogUtils.d(
                    LogUtils.TAG,
                    "${TAG}--RequestCallbackImp bodyStr=${bodyStr}"
                )

                val who: String
                who = if (mIForOnlineEPG.isTVGuide()) {
                    WHO_CHANNEL
                } else {
                    WHO_CHANNEL_GRACENOTE
                }
                val hashMap = parseResponseXMLWithPull(who, bodyStr)
                handleResponsePostalOrChannel(who, hashMap, channelGNID, true)
            }
        })
    }

    /**
     * Blocking channel query that returns the parsed field map instead of handing it to the
     * response handler. AUTH and EMAIL come from the host's getToken2 and getEmail rather than
     * from parameters.
     */
    override fun getChannelInfoSync(channelGNID: String, stamp: String): HashMap<String, String>? {
        val epgServerInfoUrl = mIForOnlineEPG.getEPGServerAddress()
        val empty = TextUtils.isEmpty(epgServerInfoUrl)

        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getChannelInfoSync epgServerInfoUrl=${epgServerInfoUrl}"
        )
        // Returns null for an empty server address, a thrown call or a non-OK status, so callers
        // cannot tell these cases apart.
        if (empty) return null
        this.auth = mIForOnlineEPG.getToken2()
        this.statetype = CHANNEL
        this.stateinfo = channelGNID
        this.email = mIForOnlineEPG.getEmail()
        this.stamp = stamp
        deviceUUID = DeviceInfoUtils.getUniqueID(mContext)

        val mediaType = MediaType.parse("application/xml")
        val requestBody = initBody()
        LogUtils.d(
            LogUtils.TAG,
            "${TAG}--getChannelInfoSync requestBody=${requestBody.replace("<AUTH>$auth</AUTH>", "<AUTH>***</AUTH>")}"
        )
        val body = RequestBody.create(mediaType, requestBody)
        val request = Request.Builder().url(epgServerInfoUrl).post(body).build()
         val response = try {
             okHttpClient.newCall(request).execute()
        } catch (e: Exception) {
            return null
        }
        if (response == null || response.code() != Protocol.HTTP_RESPONSE_OK) {
            return null
        } else {
            // This is outside the try, so a missing body throws NullPointerException to the
            // caller.
            val body = response.body() ?: throw NullPointerException()
            val bodyStr = body.string()
            LogUtils.d(
                LogUtils.TAG,
                "${TAG}--getChannelInfoSync bodyStr=${bodyStr}"
            )

            // Always parsed as WHO_CHANNEL, even when the host is not in TV-guide mode.
            return parseResponseXMLWithPull(WHO_CHANNEL, bodyStr)
        }
    }

    /**
     * Picks request_name from the TV-guide flag, then runs the base account check with the same
     * email and auth.
     */
    override fun authAccount(email: String, auth: String) {
        if (mIForOnlineEPG.isTVGuide()) {
            request_name = "CheckAccountTVGuide"
        } else {
            request_name = "CheckAccountGracenote"
        }
        super.authAccount(email, auth)
    }

    /**
     * POSTAL and CHANNEL are the STATETYPE values. SETUPEU is the STATEINFO sent for postal
     * queries outside TV-guide mode.
     */
    companion object {
        private val TAG = OnlineEPG::class.java.simpleName
        private const val POSTAL = "POSTAL"
        private const val CHANNEL = "CHANNEL"
        private const val SETUPEU = "SETUPEU"
    }
}
