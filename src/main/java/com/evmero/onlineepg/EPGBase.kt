/*
 * Runs the online programme guide: account creation, login with device authorization, renewal, and
 * downloading provider, channel and airing data into SQLite. Requests go out through one
 * OkHttpClient, and response XML is flattened into tag-to-text maps by the pull-parser helpers.
 * Results are reported through the IForOnlineEPG callbacks, which also keep the token, email,
 * server addresses and stamps between calls. handleResponsePostalOrChannel turns a parsed postal
 * or channel response into a gzip download, and downloadFinish rebuilds the matching tables and
 * streams the XML into them through the companion parsers, which write rows in batched
 * transactions. authAccount has to succeed before the postal and channel paths, because they read
 * back the token, email and EPG auth address it stores.
 */
package com.evmero.onlineepg

import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import com.evmero.common.utils.DeviceInfoUtils
import com.evmero.common.utils.FileDownloaderUtils
import com.evmero.common.utils.FileUtil
import com.evmero.common.utils.LogUtils
import com.evmero.onlineepg.database.Protocol
import com.evmero.onlineepg.database.SQLiteOnlineEPGOpenHelperWrapper
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.security.SecureRandom
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Subclasses supply the four postal and channel info requests. The base class implements
 * FileDownloaderUtils.DownloadFinish and passes itself as the listener for every download it
 * starts, so the outcome of each download comes back to downloadFinish or downloadFailure.
 */
abstract class EPGBase(context: Context, iForOnlineEPG: IForOnlineEPG): FileDownloaderUtils.DownloadFinish {

    /**
     * firstName through dateOfBirth, with createEmail and creatPasscode, hold the arguments of the
     * last createAccount call and are read only while that call builds its XML.
     */
    private var firstName = ""
    private var lastName = ""
    private var createEmail = ""
    private var creatPasscode = ""
    private var dateOfBirth = ""
    /**
     * These device details are sent in the account and authorization XML. initParams fills them
     * once during construction, and country is replaced by every createAccount call.
     */
    private var clientVersion = ""
    private var osVersion = ""
    private var country = ""
    private var language = ""
    /**
     * Sent both as client and as platform in the authorization XML.
     */
    private val clientName = "DTVPlayer"
    private var mac = ""
    private var cpucores = ""
    private var cpuspeed = ""
    private var cpuarchitecture = ""
    private var ram = ""
    private var screen = ""
    private var machine = ""

    protected val mIForOnlineEPG: IForOnlineEPG
    protected val mContext: Context
    protected val mResources: Resources

    protected val mSQLiteOnlineEPGOpenHelperWrapper: SQLiteOnlineEPGOpenHelperWrapper
    /**
     * Both handles are taken from the helper once, at construction. The companion parsers receive
     * the writable one as a parameter instead of reaching into an instance.
     */
    protected val mWritableDatabase: SQLiteDatabase
    protected val mReadableDatabase: SQLiteDatabase

    /**
     * Assigned on mThread only after its looper is prepared, so it can still be null for a short
     * time after the constructor returns. autoCheckUpdateData and startAutoAssignChannel post
     * nothing while it is null.
     */
    private var mThreadHandler: ThreadHandler? = null

    /**
     * One client with 40 second connect and read timeouts serves every request, whether it is
     * enqueued or executed synchronously.
     */
    protected val okHttpClient: OkHttpClient
    private val mThread: Thread

    init {
        mIForOnlineEPG = iForOnlineEPG
        mContext = context
        mResources = mContext.resources

        mSQLiteOnlineEPGOpenHelperWrapper = iForOnlineEPG.getOnlineEpgSqliteHelper()
        mWritableDatabase = mSQLiteOnlineEPGOpenHelperWrapper.writableDatabase
        mReadableDatabase = mSQLiteOnlineEPGOpenHelperWrapper.readableDatabase

        okHttpClient = OkHttpClient.Builder().connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build()
        // initParams runs after mContext and mResources are assigned, because it reads the display
        // metrics and device details through them.
        initParams()

        // Worker thread with its own looper that handles the update / assign messages
        mThread = Thread(Runnable{
            // prepare comes first so that this thread has a looper before ThreadHandler is
            // constructed here. loop then blocks this thread and dispatches its messages.
            Looper.prepare()
            mThreadHandler = ThreadHandler(this)
            Looper.loop()
        }, "thread_epgbase")
        mThread.start()
    }

    fun destroy(){
        if(mThread.isAlive && !mThread.isInterrupted){
            mThread.interrupt()
        }
    }

    /**
     * Collects the device details once. For example, display metrics of 1920 by 1080 give screen
     * "1920x1080". ram and cpucores become strings by concatenation with an empty string, and a
     * null MAC address is stored as an empty string.
     */
    private fun initParams(){
        clientVersion = DeviceInfoUtils.getVersionName(mContext)
        osVersion = DeviceInfoUtils.getOSVersion()
        language = DeviceInfoUtils.getLanguage()
        country = "China"
        mac = DeviceInfoUtils.getLocalMacAddress(mContext) ?: ""
        machine = Build.MODEL
        var width = mResources.displayMetrics.widthPixels
        var height = mResources.displayMetrics.heightPixels
        screen = "" + width + "x" + height
        ram = "" + DeviceInfoUtils.getRAM(mContext)
        cpuspeed = DeviceInfoUtils.getCPUFreq()
        cpucores = ""+ Runtime.getRuntime().availableProcessors()
        cpuarchitecture = Build.CPU_ABI
    }

    /**
     * The Sync variants are blocking calls. authAccount calls getPostalInfoSync from its OkHttp
     * callback, and checkUpdateAndDownloadAllHasAssignedEPG expects getChannelInfoSync to return
     * either null or a map holding STATUS, plus URL when STATUS is 100.
     */
    abstract fun getChannelInfo(token2: String, email: String,
                                stamp: String, channelGNID: String)
    abstract fun getChannelInfoSync(channelGNID: String, stamp: String): HashMap<String,String>?
    abstract fun getPostalInfo(token2: String, email: String, stamp: String,
                               statePostInfo: String?)
    abstract fun getPostalInfoSync(auth: String, email: String,
                                   stamp: String, statePostInfo: String?, UIOperation: Boolean)

    /**
     * Registers a new user by posting XML and reports the result through createUserFinished or
     * createUserFailed. The values the user entered are escaped with TextUtils.htmlEncode so that
     * characters such as < and & become entities. The client, version and language values are
     * inserted as they are.
     */
    fun createAccount(context: Context, email: String, password: String,
                      firstName: String, lastName: String, dateOfBirth: String, country: String){
        this.firstName = firstName
        this.lastName = lastName
        this.createEmail = email
        this.creatPasscode = password
        this.dateOfBirth = dateOfBirth
        this.country = country
        val usersXML = """
        <?xml version="1.0" encoding="UTF-8" ?>
<user>
<client>$clientName</client>
<first_name>${TextUtils.htmlEncode(firstName)}</first_name>
<last_name>${TextUtils.htmlEncode(lastName)}</last_name>
<email>${TextUtils.htmlEncode(createEmail)}</email>
<date_of_birth>${TextUtils.htmlEncode(dateOfBirth)}</date_of_birth>
<password>${TextUtils.htmlEncode(creatPasscode)}</password>
<client_version>$clientVersion</client_version>
<os_version>$osVersion</os_version>
<country>${TextUtils.htmlEncode(country)}</country>
<language>$language</language>
</user>

        """.trimIndent()

        val mediaType = MediaType.parse("application/xml")
        val body = RequestBody.create(mediaType, usersXML)
        LogUtils.d(LogUtils.TAG, TAG + "--createAccount email=" + createEmail)
        val request = Request.Builder()
                .url("https://services.vendor.example/users.xml")
                .post(body)
                .addHeader("Accept", "text/xml")
                .addHeader("Content-Type", "application/xml")
                .addHeader("cache-control", "no-cache")
                .addHeader("Postman-Token", "ae8f032e-2ac4-462d-b6a8-a03950b4ea9f")
                .build()
        // enqueue runs this callback on an OkHttp worker thread, so the mIForOnlineEPG calls made
        // here never run on the main thread. A transport failure reports only createUserFailed and
        // shows no message.
        okHttpClient.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                mIForOnlineEPG.createUserFailed()
            }
            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                LogUtils.d(LogUtils.TAG, TAG + "--RequestCallbackImp onResponse WHO_CREATE_ACCOUNT code=" + code)
                // Only the HTTP code decides the outcome; the response body is never read.
                handleResponseCreateAccount(code)
            }
        })
    }
    /**
     * Sent as request_name in the authorization XML. authAccount overwrites it from isTVGuide on
     * every call, so the initial value only matters to code that reads it before the first login.
     */
    protected var request_name = REQUEST_NAME_TVGUIDE
    /**
     * Logs in using auth as the Basic credential. On success it stores the token, expiry, server
     * addresses, email and auth, authorizes this device, and starts the postal info request. Only
     * a 201 response with status 0, a non-empty token and a passing device authorization reaches
     * loginFinished. Every other path ends in loginFailure, including a transport failure, and
     * status 3 calls accountExpired before loginFailure.
     */
    open fun authAccount(email: String, auth: String){
        request_name = if(mIForOnlineEPG.isTVGuide()) REQUEST_NAME_TVGUIDE else REQUEST_NAME_GRACENOTE
        val guideAuth = """
<?xml version="1.0" encoding="UTF-8" ?>
<guide-authorization>
<client>$clientName</client>
<client_version>$clientVersion</client_version>
<os_version>$osVersion</os_version>
<platform>$clientName</platform>
<client_address>${DeviceInfoUtils.getUniqueID(mContext)}</client_address>
<request_name>$request_name</request_name>
<hardwares>
<hardware>54</hardware>
</hardwares>
<country>$country</country>
<language>$language</language>
<machine>$machine</machine>
<screen>$screen</screen>
<ram>$ram</ram>
<cpucores>$cpucores</cpucores>
<cpuspeed>$cpuspeed</cpuspeed>
<cpuarchitecture>$cpuarchitecture</cpuarchitecture>
</guide-authorization>
    """.trimIndent()
        LogUtils.d(LogUtils.TAG, TAG + "--authAccount guideAuth=" + guideAuth)
        val mediaType = MediaType.parse("application/xml")
        val body = RequestBody.create(mediaType, guideAuth)
        val request = Request.Builder()
                .url(URL_ACCOUNT_SERVER)
                .post(body)
                .addHeader("Accept", "text/xml")
                .addHeader("Content-Type", "application/xml")
                .addHeader("Authorization", "$PREFIX_AUTHORIZATION $auth")
                .addHeader("cache-control", "no-cache")
                .addHeader("Postman-Token", "d40a82b6-655a-4740-bfa5-b9648d244324")
                .build()
        okHttpClient.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e(LogUtils.TAG, TAG + "--authAccount onFailure",e)
                mIForOnlineEPG.loginFailure("token is null!!!")
            }
            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                LogUtils.d(LogUtils.TAG, TAG + "--authAccount onResponse code=" + code)
                // Any code other than 201 reports its number. For example, a 401 response gives
                // "response code:401".
                if(201 != code){
                    mIForOnlineEPG.loginFailure("response code:$code")
                    return
                }
                val body = response.body()!!.string()
                LogUtils.d(LogUtils.TAG, TAG + "--authAccount onResponse body.length=" + body.length)
                val parseResponseXMLWithPull = parseResponseXMLWithPull(WHO_GET_TOKEN, body)
                if(parseResponseXMLWithPull != null){
                    // status and token2 are read with !! and status is converted with toInt. A 201
                    // body that lacks them, or has a non-numeric status, throws inside this
                    // callback instead of reaching loginFailure. epg-server and epg-server-auth
                    // are optional.
                    val state = parseResponseXMLWithPull[XML_TAG_STATUS_LOWER_CAST]!!
                    if(0 == state.toInt()){
                        val token2 = parseResponseXMLWithPull[XML_TAG_TOKEN]!!
                        LogUtils.d(LogUtils.TAG, TAG + "--authAccount onResponse token2 isEmpty=" + TextUtils.isEmpty(token2))
                        if(!TextUtils.isEmpty(token2))  {
                            // An empty expiry does not call setValidDate, so whatever
                            // mIForOnlineEPG held before is kept.
                            val accountValidDate = parseResponseXMLWithPull[XML_TAG_ACCOUNT_EXPIRATION]!!
                            if(!TextUtils.isEmpty(accountValidDate)) {
                                mIForOnlineEPG.setValidDate(accountValidDate)
                            }
                            // The token and the server addresses are stored before authDeviceSync
                            // runs. authDeviceSync reads the auth address back through
                            // getEPGServerAuthAddress and returns false without sending anything
                            // when that address is empty.
                            mIForOnlineEPG.setToken2(token2)
                            val epgServer = parseResponseXMLWithPull[XML_TAG_EPG_SERVER]
                            if(epgServer != null){
                                mIForOnlineEPG.setEPGServerAddress(epgServer)
                            }

                            val epgServerAuth = parseResponseXMLWithPull[XML_TAG_EPG_SERVER_AUTH]
                            if(epgServerAuth != null){
                                mIForOnlineEPG.setEPGServerAuthAddress(epgServerAuth)
                            }

                            mIForOnlineEPG.setEmail(email)
                            mIForOnlineEPG.setAuthorization(auth)
                            // authDeviceSync blocks on a second request. That works here because
                            // this callback already runs on an OkHttp thread and not on the main
                            // thread.
                            val authDeviceSync = authDeviceSync(token2, DeviceInfoUtils.getUniqueID(mContext), email)
                            LogUtils.d(LogUtils.TAG, TAG + "--onResponse authDeviceSync=" + authDeviceSync)
                            if(authDeviceSync){
                                mIForOnlineEPG.loginFinished()
                                val postalCode = mIForOnlineEPG.getPostalCode()
                                val tvGuide = mIForOnlineEPG.isTVGuide()
                                LogUtils.d(LogUtils.TAG, TAG + "--authAccount postalCode=" + postalCode)
                                // A TV guide account with no stored postal code asks the user to
                                // enter one instead of loading data. A Gracenote account skips
                                // this check and passes null as the postal info.
                                if(TextUtils.isEmpty(postalCode) && tvGuide){
                                    mIForOnlineEPG.showEnterZipCode(true)
                                }else{
                                    val stamp = mIForOnlineEPG.getProviderAndChannelsStampInResponse()
                                    LogUtils.d(LogUtils.TAG, TAG + "--authAccount tvGuide=" + tvGuide)
                                    if(tvGuide){
                                        getPostalInfoSync(token2, email,
                                                stamp, postalCode, true)
                                    }else{
                                        getPostalInfoSync(token2, email,
                                                stamp, null, true)
                                    }
                                }

                                // This return skips the loginFailure call at the end, which would
                                // otherwise follow loginFinished.
                                return
                            }
                        }
                    }else if( 3 == state.toInt()){
                        // After accountExpired, control falls through to loginFailure with an
                        // empty message.
                        mIForOnlineEPG.accountExpired()
                    }
                }
                // Reached after a 201 by every path that does not succeed: a null parse result, a
                // status other than 0, an empty token, or a failed device authorization.
                mIForOnlineEPG.loginFailure("")
            }
        })
    }

    /**
     * Turns the device authorization STATUS into a yes or no. 200 returns true. 206 and 207 show
     * the device limit or the too-often message and return false. Any other status, or a null map,
     * returns false. Once the map is non-null, its STATUS entry must be present and numeric.
     */
    fun handleResponseForAuthDevice(parseResult: HashMap<String, String>?): Boolean{
        if(parseResult != null){
            val s = parseResult[XML_TAG_STATUS]
            LogUtils.d(LogUtils.TAG, TAG + "--handleResponseForAuthDevice s=" + s)
            when(s!!.toInt()){
                200 ->{
                    return true
                }
                206 ->{
                    mIForOnlineEPG.showMaxDeviceAmountLimit()
                }
                207 ->{
                    mIForOnlineEPG.showOperationTooOften()
                }
            }
        }
        return false
    }

    /**
     * Posts the token, device id and email to the stored EPG auth address and returns whether
     * handleResponseForAuthDevice accepts the reply. It blocks on execute, so it must run off the
     * main thread, where Android refuses network calls. It needs an address stored by authAccount
     * first; with an empty address it returns false at once.
     */
    open fun authDeviceSync(token2: String, device: String, email: String): Boolean{

        val epgAuthAddress = mIForOnlineEPG.getEPGServerAuthAddress()
        LogUtils.d(LogUtils.TAG, TAG + "--authDeviceSync epgAuthAddress=" + epgAuthAddress)
        if(TextUtils.isEmpty(epgAuthAddress)){
            return false
        }

        val mediaType = MediaType.parse("application/xml")
        val body = RequestBody.create(mediaType, "<QUERIES>\r\n<AUTH>${token2}</AUTH>\r\n" +
                "<DEVICE>${device}</DEVICE>\r\n<EMAIL>$email</EMAIL>\r\n</QUERIES>")
        val request = Request.Builder()
                .url(epgAuthAddress)
                .post(body)
                .addHeader("Content-Type", "application/xml")
                .addHeader("User-Agent", "PostmanRuntime/7.15.0")
                .addHeader("Accept", "*/*")
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "51c0546e-09f5-4da3-9a04-16872ec15260,d2e4ef4a-9eac-4fd2-84cb-34f73cf58356")
                .addHeader("Connection", "keep-alive")
                .build()
        // A transport failure comes out of execute as an IOException, which is not caught here and
        // reaches the caller.
        val response = okHttpClient.newCall(request).execute()
        val code = response.code()
        LogUtils.d(LogUtils.TAG, TAG + "--authDeviceSync onResponse code=" + code)
        // Any code other than Protocol.HTTP_RESPONSE_OK returns false before the body is read.
        if(Protocol.HTTP_RESPONSE_OK != code){
            return false
        }
        val body1 = response.body()!!.string()
        LogUtils.d(LogUtils.TAG, TAG + "--authDeviceSync onResponse body=" + body1)
        // WHO_AUTH_DEVICE falls into the default branch of parseResponseXMLWithPull, so the
        // upper-case STATUS element is the one read.
        val parseResponseXMLWithPull = parseResponseXMLWithPull(WHO_AUTH_DEVICE, body1)
        LogUtils.d(LogUtils.TAG, TAG + "--authDeviceSync parseResponseXMLWithPull=" + parseResponseXMLWithPull)
        return handleResponseForAuthDevice(parseResponseXMLWithPull)
    }

    /**
     * Holds the key of the last renewal call; nothing else in this class reads it.
     */
    private var renewalKey = ""
    /**
     * The Authorization header is "Basic " followed by the value stored by authAccount, which is
     * its auth argument as given.
     */
    fun renewal(renewalKey: String){
        this.renewalKey = renewalKey
        // The key is escaped with htmlEncode before it goes into the XML. The reply is handled on
        // an OkHttp thread: a 201 is parsed and passed to handleResponseRenewal, while any other
        // code or a transport failure reports renewalFailed.
        val guideRenewal = """
<?xml version="1.0" encoding="UTF-8"?>
<renewal>
<renewal_key>${TextUtils.htmlEncode(renewalKey)}</renewal_key>
</renewal>
    """.trimIndent()
        val mediaType = MediaType.parse("application/xml")
        LogUtils.d(LogUtils.TAG, TAG + "--renewal")
        val body = RequestBody.create(mediaType, guideRenewal)
        val request = Request.Builder()
                .url("https://services.vendor.example/guide_renewal.xml")
                .post(body)
                .addHeader("Accept", "text/xml")
                .addHeader("Content-type", "application/xml")
                .addHeader("Authorization", "$PREFIX_AUTHORIZATION ${mIForOnlineEPG.getAuthorization()}")
                .addHeader("cache-control", "no-cache")
                .addHeader("Postman-Token", "811dc76e-83c2-488a-b35c-fdd434eb624b")
                .build()
        okHttpClient.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                mIForOnlineEPG.renewalFailed()
            }
            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                LogUtils.d(LogUtils.TAG, TAG + "--WHO_RENEWAL code=" + code)
                if (201 != code) {
                    mIForOnlineEPG.renewalFailed()
                } else {
                    val body = response.body()!!
                    val bodyStr = body.string()
                    LogUtils.d(LogUtils.TAG, TAG + "--RequestCallbackImp bodyStr=" + bodyStr)
                    val parsedResultMap = parseResponseXMLWithPull(
                            WHO_RENEWAL, bodyStr)
                    handleResponseRenewal(parsedResultMap)
                }
            }
        })
    }

    /**
     * 201 reports createUserFinished. Every failing code first calls a show method tagged
     * WHO_CREATE_ACCOUNT and then createUserFailed, so the message comes before the failure state.
     * For example, a 500 response reaches showUnknown(WHO_CREATE_ACCOUNT, 500).
     */
    fun handleResponseCreateAccount(value: Int){
        when(value){
            201 ->{
                mIForOnlineEPG.createUserFinished()
            }
            401 ->{
                mIForOnlineEPG.showAuthFailed(WHO_CREATE_ACCOUNT)
                mIForOnlineEPG.createUserFailed()
            }
            409 ->{
                mIForOnlineEPG.showAuthOccupied(WHO_CREATE_ACCOUNT)
                mIForOnlineEPG.createUserFailed()
            }
            else ->{
                mIForOnlineEPG.showUnknown(WHO_CREATE_ACCOUNT, value)
                mIForOnlineEPG.createUserFailed()
            }
        }
    }

    /**
     * A null map reports renewalFailed. Status 0 passes the account-expiration text to
     * showRenewalSuccess and then calls renewalFinished. Statuses 1 and 2 show their messages and
     * then call renewalFailed. Any other status calls nothing, so the caller gets neither a
     * finished nor a failed signal. The lower-case status entry is required, and
     * account-expiration is also required when status is 0.
     */
    fun handleResponseRenewal(parseResult: HashMap<String,String>?){
        LogUtils.d(LogUtils.TAG, TAG + "--handleResponseRenewal parseResult=" + parseResult)
        if (parseResult == null) {
            mIForOnlineEPG.renewalFailed()
        }else{
            val o = parseResult[XML_TAG_STATUS_LOWER_CAST]!!.toInt()
            LogUtils.d(LogUtils.TAG, TAG + "--handleResponseRenewal toInt=" + o)
            when (o) {
                0 -> {
                    val endTime = parseResult[XML_TAG_ACCOUNT_EXPIRATION]!!
                    mIForOnlineEPG.showRenewalSuccess(endTime)
                    mIForOnlineEPG.renewalFinished()
                }
                1 -> {
                    mIForOnlineEPG.showRenewalInvalid()
                    mIForOnlineEPG.renewalFailed()
                }
                2 -> {
                    mIForOnlineEPG.showRenewalHasUsed()
                    mIForOnlineEPG.renewalFailed()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Acts on a parsed postal or channel info response. A null map means the request or the parse
     * failed; it is reported only for UI operations, through
     * hintUserAboutFailResultForGracenoteServer, and background calls stay silent. who,
     * channelGNID and UIOperation go into the task map under FileDownloaderUtils keys, matching
     * the parameters that downloadFinish receives.
     */
    protected fun handleResponsePostalOrChannel(who: String, parseResult: HashMap<String, String>?, channelGNID: String?, UIOperation: Boolean){
        if (parseResult == null) {
            if(UIOperation){
                hintUserAboutFailResultForGracenoteServer(who)
            }
        }else{
            // STATUS must be present and numeric in any non-null map. Without it, !! or toInt
            // throws.
            val o = parseResult[XML_TAG_STATUS]!!.toInt()
            LogUtils.d(LogUtils.TAG, TAG + "--handleResponsePostalOrChannel toInt=" + o)
            when (o) {
                100 -> {
                    // For a URL ending in /data/x.xml.gz, fileName is x.xml.gz and realUrl appends
                    // ?EMAIL=<email>&AUTH=<token2>, using the current names in the EMAIL and AUTH
                    // fields. For a URL with no slash, lastIndexOf returns -1, so fileName is the
                    // whole URL.
                    val url = parseResult[XML_TAG_URL]!!
                    val fileName = url.substring(url.lastIndexOf("/") + 1)
                    val token2 = mIForOnlineEPG.getToken2()
                    val email = mIForOnlineEPG.getEmail()
                    var realUrl = url +
                            "?" + EMAIL + "=" + email +
                            "&" + AUTH + "=" + token2
                    LogUtils.d(LogUtils.TAG, TAG + "--handleResponsePostalOrChannel url=" + url + " UIOperation=" + UIOperation)
                    val map = HashMap<String,Any?>()
                    // Only UI operations open the loading dialog. They also attach a progress
                    // callback that forwards each progress value to updateLoadingDialog with the
                    // download dialog type.
                    if(UIOperation){
                        mIForOnlineEPG.showLoadingProgress()
                        map[FileDownloaderUtils.DOWNLOAD_TASK_CALLBACK] = object :
                                FileDownloaderUtils.DonwloadProgress {
                            override fun updateProgress(it: Int) {
                                mIForOnlineEPG.updateLoadingDialog(Protocol.UPDATE_LOADING_DIALOG_TYPE_DOWNLOAD, it)
                            }
                        }
                    }
                    map[FileDownloaderUtils.DOWNLOAD_TASK_WHO_TAG_KEY] =
                            who
                    map[FileDownloaderUtils.DOWNLOAD_TASK_DOWNLOAD_TYPE] =
                            FileDownloaderUtils.DOWNLOAD_TASK_TYPE_WHO
                    map[FileDownloaderUtils.DOWNLOAD_TASK_CHANNEL_GN_ID_TAG_KEY] = channelGNID
                    map[FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION] = UIOperation
                    // Passing this as the listener routes the result of the download back to
                    // downloadFinish or downloadFailure on this object.
                    FileDownloaderUtils.downloadSingleTask(
                            FileDownloaderUtils.getDownloadTask(true,
                                    realUrl, fileName, FileUtil.getStoreCacheFile(mContext), map),
                            this)
                }
                // Status 101 downloads nothing and, for UI calls, reports the request as finished.
                // Statuses 103 and 104 show their messages and report failure. Any other status
                // does nothing at all.
                101 -> {
                    if(UIOperation){
                        hintUserAboutResult(who,101)
                    }
                }
                103 -> {
                    if(UIOperation){
                        mIForOnlineEPG.showDataNotExist()
                        hintUserAboutResult(who,103)
                    }
                }
                104 -> {
                    if(UIOperation){
                        mIForOnlineEPG.showReqFormError()
                        hintUserAboutResult(who,104)
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Takes a finished download, opens it as gzip, and rebuilds the tables chosen by who before
     * streaming the XML into them. Each postal branch clears its list tables and also the matching
     * airing detail table, so old airings go away whenever the channel list is replaced. On a
     * successful postal parse, the stamp is read back from the new rows and stored, and
     * authAccount later sends it to getPostalInfoSync. An unknown who parses nothing and counts as
     * a failed parse.
     */
    override fun downloadFinish(who: String, des: String, channelGNID: String?, UIOperation: Boolean) {
        LogUtils.d(LogUtils.TAG,TAG+"--downloadFinish des="+des+" who="+who+" thread="+Thread.currentThread().name)
        var parseXMLWithPullSuccess = false
        // A file name that does not end in gz gives null. This method then returns before touching
        // any table or calling mIForOnlineEPG, so a UI operation gets neither a finished nor a
        // failed call from here.
        val unzipInputStream = unzipFile(des)
        if(unzipInputStream == null){
            return
        }
        when(who){
            WHO_CHANNEL ->{
                // Channel downloads need a non-null channelGNID. That channel's old rows are
                // removed before the table is created and filled again.
                mSQLiteOnlineEPGOpenHelperWrapper.deleteOldEPGDataByChannelID(channelGNID!!, true)
                // END and START are integer columns here but text columns in the Gracenote table;
                // parseChannelEPG writes epoch seconds into both. END is bracketed because END is
                // an SQL keyword.
                val sql1 = "CREATE TABLE IF NOT EXISTS channel_detail (db_id integer primary key autoincrement, stamp text," +
                        "TVCHANNEL_GN_ID text,EPGCAPTION_TYPE text, TVPROGRAM_GN_ID text, [END] integer, START integer, " +
                        "EPGAUDIO_TYPE text,EPGVIEWING_TYPE text,ORIGIN text,TITLE text,TITLE_LANG text,IMAGE text,GROUPREF text," +
                        "RANK text,EPGPRODUCTION_TYPE text,SERIESTMSID text,SYNOPSIS text,SYNOPSIS_LANG text,LISTING text,DATE text," +
                        "DATE_TYPE text,TMSID text,IMAGE_SIZE text,GN_ID text,IPGCATEGORY_L1 text,IPGCATEGORY_L2 text," +
                        "IPGCATEGORY_L1_ID text,IPGCATEGORY_L2_ID text,EPGPRODUCTION_TYPE_ID text,ORIGIN_ID text,CONTRIBUTOR text)"
                mSQLiteOnlineEPGOpenHelperWrapper.createTable(sql1)
                parseXMLWithPullSuccess = parseChannelEPG(mWritableDatabase, unzipInputStream, true)
            }
            WHO_CHANNEL_GRACENOTE ->{
                mSQLiteOnlineEPGOpenHelperWrapper.deleteOldEPGDataByChannelID(channelGNID!!, false)
                val sql1 = "CREATE TABLE IF NOT EXISTS gracenote_channel_detail (db_id integer primary key autoincrement, stamp text," +
                        "TVCHANNEL_GN_ID text,EPGCAPTION_TYPE text, TVPROGRAM_GN_ID text, [END] text, START text, " +
                        "EPGAUDIO_TYPE text,EPGVIEWING_TYPE text,ORIGIN text,TITLE text,TITLE_LANG text,IMAGE text," +
                        "GROUPREF text,RANK text,EPGPRODUCTION_TYPE text,SERIESTMSID text,SYNOPSIS text,SYNOPSIS_LANG text," +
                        "LISTING text,DATE text,DATE_TYPE text,TMSID text,IMAGE_SIZE text,GN_ID text,IPGCATEGORY_L1 text," +
                        "IPGCATEGORY_L2 text,IPGCATEGORY_L1_ID text,IPGCATEGORY_L2_ID text," +
                        "EPGPRODUCTION_TYPE_ID text,ORIGIN_ID text,CONTRIBUTOR text)"
                mSQLiteOnlineEPGOpenHelperWrapper.createTable(sql1)
                parseXMLWithPullSuccess = parseChannelEPG(mWritableDatabase, unzipInputStream, false)
            }
            WHO_POSTAL ->{
                // Both postal tables are cleared through deleteTable and then created if missing,
                // so afterwards they hold only the new document.
                mSQLiteOnlineEPGOpenHelperWrapper.deleteTable("postal_provider")
                mSQLiteOnlineEPGOpenHelperWrapper.deleteTable("postal_channels")

                // GN_ID is unique in postal_provider. A provider repeated in the document fails
                // its insert, and only its first copy is kept.
                val sql1 = "CREATE TABLE IF NOT EXISTS postal_provider (db_id integer primary key autoincrement,stamp text,postal_code text," +
                        "GN_ID text unique, NAME text, COUNTRY text,PROVIDERTYPE text,PLACE text, DATE text)"
                mSQLiteOnlineEPGOpenHelperWrapper.createTable(sql1)
                val sql2 = "CREATE TABLE IF NOT EXISTS postal_channels (db_id integer primary key autoincrement,stamp text,postal_code text,CHANNEL_GN_ID text, GN_ID text," +
                        "NAME text, IMAGE text, SIZE text,TYPE text,CHANNEL_NUM text,major integer,minor integer)"
                mSQLiteOnlineEPGOpenHelperWrapper.createTable(sql2)

                // channel_detail is cleared along with the postal tables, so airings from the
                // replaced channel list are not kept.
                mSQLiteOnlineEPGOpenHelperWrapper.deleteTable("channel_detail")

                parseXMLWithPullSuccess = parseTVGuideChannels(mWritableDatabase, unzipInputStream, UIOperation, mIForOnlineEPG)
                if(parseXMLWithPullSuccess){
                    mIForOnlineEPG.setProviderAndChannelsStampInResponse(
                            mSQLiteOnlineEPGOpenHelperWrapper.getProvidersAndChannelsStamp(true))
                }
            }

            WHO_POSTAL_GRACENOTE ->{
                mSQLiteOnlineEPGOpenHelperWrapper.deleteTable("gracenote_channels")
                val sql1 = "CREATE TABLE IF NOT EXISTS gracenote_channels (db_id integer primary key autoincrement,STAMP text," +
                        "GN_ID text,TMSSTATIONID text,NAME text,NAME_SHORT text,CALLSIGN text," +
                        "COUNTRY text,REGION_DIFF text,EDITORIALLANG text,URLGROUP_TYPE text," +
                        "URL text,RANK text,CHANNELTYPE text,DVBIDS text)"
                mSQLiteOnlineEPGOpenHelperWrapper.createTable(sql1)

                mSQLiteOnlineEPGOpenHelperWrapper.deleteTable("gracenote_channel_detail")
                parseXMLWithPullSuccess = parseGRNTChannels(mWritableDatabase, unzipInputStream, UIOperation, mIForOnlineEPG)
                if(parseXMLWithPullSuccess){
                    mIForOnlineEPG.setProviderAndChannelsStampInResponse(
                            mSQLiteOnlineEPGOpenHelperWrapper.getProvidersAndChannelsStamp(false))
                }
            }
            else ->{

            }
        }
        LogUtils.d(LogUtils.TAG, TAG + "--downloadFinish parseXMLWithPullSuccess=$parseXMLWithPullSuccess UIOperation=" + UIOperation)
        // Only UI operations get feedback: showEPGChannelDetail on success, then
        // hintUserAboutResult with state 101. That reports getPostalFinished or
        // getChannelDetailFinished whether or not the parse succeeded.
        if(UIOperation){
            if(parseXMLWithPullSuccess){
                mIForOnlineEPG.showEPGChannelDetail()
            }
            hintUserAboutResult(who,101)
        }
    }

    /**
     * Background downloads fail silently. UI downloads hide the progress dialog and pass the
     * listener, task, cause and exception on to mIForOnlineEPG.
     */
    override fun downloadFailure(downloadListener: DownloadListener?, downloadTask: DownloadTask?,
                                 cause: EndCause?, UIOperation: Boolean, realCause: Exception?){
        if(UIOperation){
            mIForOnlineEPG.hideLoadingProgress()
            mIForOnlineEPG.downloadFailure(downloadListener, downloadTask, cause, realCause)
        }
    }

    /**
     * Used when a postal or channel response could not be obtained or parsed. Both channel kinds
     * share one failure callback and both postal kinds share the other; any other who is ignored.
     */
    fun hintUserAboutFailResultForGracenoteServer(who: String){
        when(who){
            WHO_CHANNEL, WHO_CHANNEL_GRACENOTE ->{
                mIForOnlineEPG.getChannelDetailFailed()
            }
            WHO_POSTAL ->{
                mIForOnlineEPG.getPostalFailed()
            }
            WHO_POSTAL_GRACENOTE ->{
                mIForOnlineEPG.getPostalFailed()
            }
            else ->{

            }
        }
    }

    /**
     * State 101 means finished for the postal or channel kind named by who, and any other state
     * means failed. For example, WHO_CHANNEL_GRACENOTE with state 104 calls
     * getChannelDetailFailed. Other who values, such as WHO_RENEWAL, do nothing.
     */
    private fun hintUserAboutResult(who: String, state: Int){
        when(who){
            WHO_POSTAL, WHO_POSTAL_GRACENOTE ->{
                if(101 == state){
                    mIForOnlineEPG.getPostalFinished()
                }else{
                    mIForOnlineEPG.getPostalFailed()
                }
            }
            WHO_CHANNEL, WHO_CHANNEL_GRACENOTE ->{
                if(101 == state){
                    mIForOnlineEPG.getChannelDetailFinished()
                }else{
                    mIForOnlineEPG.getChannelDetailFailed()
                }
            }
        }
    }

    /**
     * Reads a response body into a tag-to-text map, using the reader that who selects.
     * WHO_GET_TOKEN and WHO_RENEWAL have their own lower-case tag sets. Every other who, including
     * WHO_AUTH_DEVICE and the postal and channel requests, uses the upper-case STATUS reader. Any
     * exception, such as malformed XML, is logged and gives null, because array is assigned only
     * after the reader returns; callers treat null as failure.
     */
    protected fun parseResponseXMLWithPull(who: String, xmlData: String): HashMap<String, String>?{
        var array: HashMap<String, String>? = null
        try {
            val factory = XmlPullParserFactory.newInstance()
            val xmlPullParser = factory.newPullParser()
            xmlPullParser.setInput(StringReader(xmlData))
            when(who){
                WHO_GET_TOKEN ->{
                    array = handleParseForGetToken(xmlPullParser)
                }
                WHO_RENEWAL ->{
                    array = handleParseForRenewal(xmlPullParser)
                }
                else ->{
                    array = handleParseForGetPostalInfo(xmlPullParser)
                }
            }
        } catch (e: Exception) {
           LogUtils.e(LogUtils.TAG, TAG + "--parseResponseXMLWithPull  ",e)
        }
        LogUtils.d(LogUtils.TAG, TAG + "--parseResponseXMLWithPull array=" + array?.keys)
        return array
    }

    /**
     * Walks the whole document and keeps only the text of status and account-expiration elements,
     * wherever they are nested. A repeated element overwrites the earlier value, and a missing one
     * leaves no key. nextText leaves the parser on the element's end tag, so the next call to next
     * continues after it.
     */
    private fun handleParseForRenewal(xmlPullParser: XmlPullParser): HashMap<String, String>{
        val array = HashMap<String, String>()
        var eventType = xmlPullParser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val nodeName = xmlPullParser.name
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (nodeName != null) {
                        when(nodeName){
                            XML_TAG_STATUS_LOWER_CAST ->{
                                // nextText throws XmlPullParserException when a matched element
                                // contains child elements. parseResponseXMLWithPull then catches
                                // the exception and returns null.
                                val s1 = xmlPullParser.nextText()
                                array[XML_TAG_STATUS_LOWER_CAST] = s1
                            }
                            XML_TAG_ACCOUNT_EXPIRATION ->{
                                val s1 = xmlPullParser.nextText()
                                array[XML_TAG_ACCOUNT_EXPIRATION] = s1
                            }
                            else ->{

                            }
                        }
                    }
                }

                XmlPullParser.END_TAG -> {
                }

                else ->{}
            }
            eventType = xmlPullParser.next()
        }
        return array
    }

    /**
     * Makes the same walk as handleParseForRenewal but keeps STATUS, RESPONSEINFO, URL and STAMP.
     * Names are matched exactly, so a lower-case status element is not read here.
     */
    private fun handleParseForGetPostalInfo(xmlPullParser: XmlPullParser): HashMap<String, String>{
        val array = HashMap<String, String>()
        var eventType = xmlPullParser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val nodeName = xmlPullParser.name
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (nodeName != null) {
                        when(nodeName){
                            XML_TAG_STATUS ->{
                                val s1 = xmlPullParser.nextText()
                                array[XML_TAG_STATUS] = s1
                            }
                            XML_TAG_RESPONSEINFO ->{
                                val s2 = xmlPullParser.nextText()
                                array[XML_TAG_RESPONSEINFO] = s2
                            }
                            XML_TAG_URL ->{
                                val s3 = xmlPullParser.nextText()
                                array[XML_TAG_URL] = s3
                            }
                            XML_TAG_STAMP ->{
                                val s7 = xmlPullParser.nextText()
                                array[XML_TAG_STAMP] = s7
                            }
                            else ->{

                            }
                        }
                    }
                }

                XmlPullParser.END_TAG -> {
                }

                else ->{}
            }
            eventType = xmlPullParser.next()
        }
        return array
    }

    /**
     * Makes the same walk for login replies, keeping status, token2, error, account-expiration,
     * max-days and both EPG server addresses. authAccount reads neither error nor max-days.
     */
    private fun handleParseForGetToken(xmlPullParser: XmlPullParser): HashMap<String, String>{
        var array = HashMap<String, String>()
        var eventType = xmlPullParser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val nodeName = xmlPullParser.name
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (nodeName != null) {
                        when(nodeName){
                            XML_TAG_STATUS_LOWER_CAST ->{
                                val s1 = xmlPullParser.nextText()
                                array[XML_TAG_STATUS_LOWER_CAST] = s1
                            }
                            XML_TAG_TOKEN ->{
                                val s2 = xmlPullParser.nextText()
                                array[XML_TAG_TOKEN] = s2
                            }
                            XML_TAG_ERROR ->{
                                val s3 = xmlPullParser.nextText()
                                array[XML_TAG_ERROR] = s3
                            }
                            XML_TAG_ACCOUNT_EXPIRATION ->{
                                val s4 = xmlPullParser.nextText()
                                array[XML_TAG_ACCOUNT_EXPIRATION] = s4
                            }
                            XML_TAG_MAX_DAYS ->{
                                val s5 = xmlPullParser.nextText()
                                array[XML_TAG_MAX_DAYS] = s5
                            }
                            XML_TAG_EPG_SERVER ->{
                                val s6 = xmlPullParser.nextText()
                                array[XML_TAG_EPG_SERVER] = s6
                            }
                            XML_TAG_EPG_SERVER_AUTH ->{
                                val s7 = xmlPullParser.nextText()
                                array[XML_TAG_EPG_SERVER_AUTH] = s7
                            }
                            else ->{

                            }
                        }
                    }
                }

                XmlPullParser.END_TAG -> {
                }

                else ->{}
            }
            eventType = xmlPullParser.next()
        }
        return array
    }

    /**
     * Checks only how the name ends. "guide.xml.gz" is opened, while "guide.xml" gives null. The
     * caller's parser reads the decompressed XML lazily from the returned stream.
     */
    private fun unzipFile(srcZipFile: String): InputStream?{
        if(!srcZipFile.endsWith("gz")){
            return null
        }

        var fileInputStream = FileInputStream(srcZipFile)
        // The GZIPInputStream constructor reads the gzip header at once. A file with a gz name
        // that is not gzip data therefore throws IOException out of downloadFinish.
        return GZIPInputStream(fileInputStream)
    }

    /**
     * Schedules one check-update message on the worker thread 60,000 ms (one minute) from now.
     * Removing pending messages first means repeated calls push the check back instead of queuing
     * several. Does nothing when online EPG is off or before the worker has created its handler.
     */
    fun autoCheckUpdateData(){
        val onlineEPGOn = mIForOnlineEPG.isOnlineEPGOn()
        if(!onlineEPGOn){
            return
        }
        mThreadHandler?.let {
            it.removeMessages(MSG_WHAT_CHECK_UPDATE)
            it.sendEmptyMessageDelayed(MSG_WHAT_CHECK_UPDATE, 1*60*1000L)
        }
    }

    /**
     * 创建忽略证书校验的SSL
     * @param sslVersion
     * @param trustManagers
     * @return
     * @throws Exception
     */
    fun createIgnoreVerifySSL(sslVersion: String,trustManagers: Array<TrustManager>): SSLSocketFactory {
        //指定TLS版本
        val sc = SSLContext.getInstance(sslVersion)
        // 设置信任证书
        sc.init(null, trustManagers, SecureRandom())
        // Key managers are null, so no client certificate is offered, and the given trust managers
        // alone decide which server certificates are accepted. sslVersion must be a protocol name
        // that SSLContext.getInstance recognizes, such as "TLSv1.2"; otherwise it throws
        // NoSuchAlgorithmException.
        return sc.socketFactory
    }

    /**
     * Posts the assign-channel message to the worker thread immediately, replacing any pending
     * one. Unlike autoCheckUpdateData, it does not check isOnlineEPGOn.
     */
    fun startAutoAssignChannel(){
        mThreadHandler?.let {
            it.removeMessages(MSG_WHAT_ASSIGN_CHANNELS)
            it.sendEmptyMessage(MSG_WHAT_ASSIGN_CHANNELS)
        }
    }

    /**
     * Repeats device authorization with the stored token and email and ignores the result. Any
     * visible effect therefore comes only from the 206 or 207 branches of
     * handleResponseForAuthDevice. It blocks on the network, so it has to run off the main thread.
     */
    fun asyncAutoAssignChannel(){
        val onlineEPGOn = mIForOnlineEPG.isOnlineEPGOn()
        if(!onlineEPGOn){
            return
        }
        val token2 = mIForOnlineEPG.getToken2()
        authDeviceSync(token2, DeviceInfoUtils.getUniqueID(mContext), mIForOnlineEPG.getEmail())
    }

    /**
     * For every channel returned by getAllHasAssignedChannels, calls getChannelInfoSync with that
     * channel's stored stamp and queues a download only for status 100; other statuses and null
     * results are skipped. The calls run one after another and block, so the time grows with the
     * number of assigned channels. All queued tasks run with UIOperation false and start together
     * after the loop, so downloadFinish updates the tables without any UI feedback.
     */
    fun checkUpdateAndDownloadAllHasAssignedEPG(){
        val onlineEPGOn = mIForOnlineEPG.isOnlineEPGOn()
        if(!onlineEPGOn){
            return
        }
        val token2 = mIForOnlineEPG.getToken2()
        val email = mIForOnlineEPG.getEmail()
        val allHasAssignedChannels = mSQLiteOnlineEPGOpenHelperWrapper.getAllHasAssignedChannels(mIForOnlineEPG.isTVGuide())
        LogUtils.d(LogUtils.TAG,TAG+"--downloadAllHasAssignedEPG size="+allHasAssignedChannels.size)
        val downloadTasks = ArrayList<DownloadTask>()
        allHasAssignedChannels.forEach { item->
            val channelGNID = item as String
            // isTVGuide selects the stamp store here and, below, chooses WHO_CHANNEL or
            // WHO_CHANNEL_GRACENOTE, which decides the detail table that downloadFinish fills.
            val stamp = mIForOnlineEPG.getChannelEPGStamp(mIForOnlineEPG.isTVGuide(), channelGNID)
            val parseResult = getChannelInfoSync(channelGNID, stamp)
            parseResult?.let { it ->
                val url = it[XML_TAG_URL]
                // STATUS must be present and numeric in every non-null result. URL is needed only
                // when the status is 100.
                val responseCode = it[XML_TAG_STATUS]!!.toInt()
                LogUtils.d(LogUtils.TAG,TAG+"--downloadAllHasAssignedEPG "+responseCode)
                when(responseCode){
                    100->{
                        val fileName = url!!.substring(url.lastIndexOf("/") + 1)
                        var realUrl = url +"?" + EMAIL+"="+email+"&"+ AUTH+ "=" + token2
                        var who = WHO_CHANNEL
                        if(!mIForOnlineEPG.isTVGuide()){
                            who = WHO_CHANNEL_GRACENOTE
                        }
                        val map = HashMap<String,Any>()
                        map[FileDownloaderUtils.DOWNLOAD_TASK_WHO_TAG_KEY] = who
                        map[FileDownloaderUtils.DOWNLOAD_TASK_DOWNLOAD_TYPE] = FileDownloaderUtils.DOWNLOAD_TASK_TYPE_WHO
                        map[FileDownloaderUtils.DOWNLOAD_TASK_CHANNEL_GN_ID_TAG_KEY] = channelGNID
                        map[FileDownloaderUtils.DOWNLOAD_TASK_UI_OPERATION] = false
                        val downloadTask = FileDownloaderUtils.getDownloadTask(true, realUrl,
                                fileName, FileUtil.getStoreCacheFile(mContext), map)
                        downloadTasks.add(downloadTask)
                    }
                }
            }
        }
        // All collected tasks go to downloadMoreTasks in one call, with this object as the
        // listener.
        FileDownloaderUtils.downloadMoreTasks(downloadTasks, this)
    }

    companion object {

        private val TAG = EPGBase::class.java.simpleName

        private val mExector: ExecutorService = Executors.newCachedThreadPool()

        /**
         * Always returns an OnlineEPG. Constructing it runs this class's init, which opens the
         * databases and starts the worker thread.
         */
        fun createInstance(context: Context, iForOnlineEPG: IForOnlineEPG): EPGBase{
            return OnlineEPG(context, iForOnlineEPG)
        }

        /**
         * A fixed progress value that the channel parsers pass to updateLoadingDialog; it does not
         * count rows.
         */
        const val mMaxUpdateProgress = 50

        /**
         * The flush threshold for batched inserts. A batch is written once the cache holds more
         * than this, so a full batch has 1001 rows.
         */
        const val mMaxCacheCount = 1000

        //用于检查EPG资源是否有更新
        const val MSG_WHAT_CHECK_UPDATE = 291
        //自动分配频道
        const val MSG_WHAT_ASSIGN_CHANNELS = 292

        //每两个小时检查一次
        const val MSG_DELAY_TIME = 2*60*60*1000L

        /**
         * The scheme word for Authorization headers, followed by a space and the stored
         * credential, for example "Basic abc".
         */
        const val PREFIX_AUTHORIZATION = "Basic"

        //url
        const val URL_ACCOUNT_SERVER = "https://services.vendor.example/guide_authorizations_v2.xml"

        //who
        const val WHO_CREATE_ACCOUNT = "createAccount"
        /**
         * who values tag requests and downloads. parseResponseXMLWithPull, downloadFinish and the
         * hint methods branch on them, so each value must stay distinct.
         */
        const val WHO_GET_TOKEN = "authAccount"
        const val WHO_AUTH_DEVICE = "authDevice"
        const val WHO_RENEWAL = "renewal"
        const val WHO_POSTAL = "getPostalInfoTVGuide"
        const val WHO_POSTAL_GRACENOTE = "getPostalInfoGrace"
        const val WHO_CHANNEL = "getChannelInfoTVGuide"
        const val WHO_CHANNEL_GRACENOTE = "getChannelInfoGrace"

        //URL Name
        const val REQUEST_NAME_TVGUIDE = "CheckAccountTVGuide"
        /**
         * authAccount chooses between these two request_name values according to isTVGuide.
         */
        const val REQUEST_NAME_GRACENOTE = "CheckAccountGracenote"

        //xml解析的tag
        const val XML_TAG_STATUS = "STATUS"
        /**
         * Login and renewal replies use the lower-case status tag, while postal, channel and
         * device replies use the upper-case STATUS tag; the readers match names exactly.
         */
        private const val XML_TAG_STATUS_LOWER_CAST = "status"
        const val XML_TAG_URL = "URL"
        const val XML_TAG_STAMP = "STAMP"
        private const val XML_TAG_EPG_SERVER_AUTH = "epg-server-auth"
        private const val XML_TAG_EPG_SERVER = "epg-server"
        private const val XML_TAG_MAX_DAYS = "max-days"
        private const val XML_TAG_ACCOUNT_EXPIRATION = "account-expiration"
        private const val XML_TAG_TOKEN = "token2"
        private const val XML_TAG_ERROR = "error"
        const val XML_TAG_RESPONSEINFO = "RESPONSEINFO"

        /**
         * Query parameter names appended to download URLs, as in ?EMAIL=...&AUTH=.... Only code
         * inside the companion can change them.
         */
        var EMAIL = "EMAIL"
            private set
        var AUTH = "AUTH"
            private set

        /**
         * 把字符串格式的时间转换成毫秒
         * @param time，如：2009-12-03T15:30
         */
        private fun convertToUTC(time: String): Long{
            // Empty input gives 0, which parseChannelEPG stores as 0 seconds.
            if (TextUtils.isEmpty(time)) {
                return 0
            } else {
                // Expects a date and a time separated by T, the date split by - and the time by :.
                // For example, "2009-12-03T15:30" gives year 2009, month 12, day 3, hour 15 and
                // minute 30. Extra :ss fields are ignored. Missing parts throw
                // IndexOutOfBoundsException, and a non-number such as "30Z" makes toInt throw,
                // which ends the whole parse with false.
                var dateTime = time.split("T")
                var date =
                        dateTime[0].split("-")
                var year = date[0].toInt()
                var month = date[1].toInt()
                var day = date[2].toInt()
                var daytime =
                        dateTime[1].split(":")
                var hour = daytime[0].toInt()
                var minute = daytime[1].toInt()
                var calendar = Calendar.getInstance()
                // Seconds and milliseconds start at zero instead of the current time's.
                calendar.clear()
                // Calendar counts months from 0, hence month - 1. The instance uses the device's
                // default time zone, so the fields are read as local time, and timeInMillis gives
                // that instant in epoch milliseconds.
                calendar.set(year, month - 1, day)
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                val utcMillis: Long = calendar.timeInMillis
                return utcMillis
            }

        }

        /**
         * Streams one channel's airing XML into channel_detail, or into gracenote_channel_detail
         * when isTVGuide is false. Every child element of an airing fills one shared
         * ContentValues. When each TVAIRING ends, the channel id, stamp and contributor text are
         * added and a copy is cached, and insertDBOneTime writes the cache in transactions.
         * Returns false if reading or parsing fails, with batches already written left in the
         * table, and true otherwise.
         */
        fun parseChannelEPG(mWritableDatabase: SQLiteDatabase, inputStream: InputStream,
                            isTVGuide: Boolean): Boolean {
            val airingValues =
                    ContentValues()
            // stringBuilder collects the parts of one CONTRIBUTOR, and contributions joins all the
            // contributors of the current airing.
            val stringBuilder = StringBuilder()
            val contributions = StringBuilder()
            var mTVGuide_Grace_stamp = ""
            var mChannelGNID = ""

            var cacheList = ArrayList<ContentValues>(mMaxCacheCount)
            try {
                var xmlPullParserFactory = XmlPullParserFactory.newInstance()
                var xmlPullParser = xmlPullParserFactory.newPullParser()
                xmlPullParser.setInput(inputStream, "UTF-8")
                var eventType = xmlPullParser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    var nodeName = xmlPullParser.name
                    if(!TextUtils.isEmpty(nodeName)){
                        when (xmlPullParser.eventType) {
                            XmlPullParser.START_TAG -> {
                                when (nodeName) {
                                    "TVCHANNEL_GN_ID" ->{
                                        mChannelGNID = xmlPullParser.nextText()
                                    }

                                    "CONTRIBUTION_TYPE" ->{
                                        // The parts are appended in document order. With NAME Ann,
                                        // CONTRIBUTION_TYPE Actor and CHARACTER Bob in that order,
                                        // stringBuilder becomes "Ann:Actor,(Bob),".
                                        val contributorType = xmlPullParser.nextText()
                                        stringBuilder.append("$contributorType,")
                                    }

                                    "CHARACTER" ->{
                                        val contribuColor = xmlPullParser.nextText()
                                        stringBuilder.append("($contribuColor),")
                                    }

                                    "NAME" ->{
                                        val contributorName = xmlPullParser.nextText()
                                        stringBuilder.append("$contributorName:")}

                                    "CONTRIBUTOR" ->{
                                        // Clearing at the CONTRIBUTOR start tag keeps one
                                        // contributor's parts from running into the next.
                                        stringBuilder.clear()
                                    }

                                    "SYNOPSIS" ->{
                                        // For these elements only the first attribute is read, by
                                        // position, whatever its name. It is read before nextText
                                        // because nextText moves the parser past the start tag,
                                        // after which the attributes can no longer be read.
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val synopsis_lang = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("SYNOPSIS_LANG", synopsis_lang)
                                        }
                                        var synopsis = xmlPullParser.nextText()
                                        airingValues.put("SYNOPSIS", synopsis)
                                    }

                                    "stamp" ->{
                                        mTVGuide_Grace_stamp = xmlPullParser.nextText()}

                                    "TVAIRING" ->{
                                        // airingValues is shared by all airings and cleared here.
                                        // mChannelGNID and the stamp are not cleared, so every
                                        // airing in the document carries them.
                                        airingValues.clear()
                                        contributions.clear()}

                                    "TVPROGRAM_GN_ID" -> {
                                        val programGnId = xmlPullParser.nextText()
                                        airingValues.put("TVPROGRAM_GN_ID", programGnId)
                                    }

                                    "EPGPRODUCTION_TYPE" ->{
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val market_unit = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("EPGPRODUCTION_TYPE_ID", market_unit)
                                        }

                                        var epgProductionType = xmlPullParser.nextText()
                                        airingValues.put("EPGPRODUCTION_TYPE", epgProductionType)
                                    }

                                    "END" ->{
                                        val date = xmlPullParser.nextText()
                                        val end = convertToUTC(date)
                                        // Stored in seconds. For example, 1,700,000,000,000 ms is
                                        // stored as 1,700,000,000.
                                        airingValues.put("END", end/1000)}

                                    "START" ->{
                                        val date = xmlPullParser.nextText()
                                        val start = convertToUTC(date)
                                        airingValues.put("START", start/1000)}

                                    "EPGAUDIO_TYPE" ->{
                                        val epgAudioType = xmlPullParser.nextText()
                                        airingValues.put("EPGAUDIO_TYPE", epgAudioType)
                                    }

                                    "EPGCAPTION_TYPE" ->{
                                        val epgCaptionType = xmlPullParser.nextText()
                                        airingValues.put("EPGCAPTION_TYPE", epgCaptionType)
                                    }

                                    "EPGVIEWING_TYPE" ->{
                                        val viewingType = xmlPullParser.nextText()
                                        airingValues.put("EPGVIEWING_TYPE", viewingType)
                                    }

                                    "ORIGIN" ->{
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount>0){
                                            val originId = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("ORIGIN_ID", originId)
                                        }
                                        var origin = xmlPullParser.nextText()
                                        airingValues.put("ORIGIN", origin)}

                                    "TITLE" ->{
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount>0){
                                            val title_lang = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("TITLE_LANG", title_lang)
                                        }
                                        var title = xmlPullParser.nextText()
                                        airingValues.put("TITLE", title)}

                                    "IMAGE" ->{
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount>0){
                                            val image_size = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("IMAGE_SIZE", image_size)
                                        }
                                        var image = xmlPullParser.nextText()
                                        airingValues.put("IMAGE", image)}

                                    "GROUPREF" -> {
                                        val groupRef = xmlPullParser.nextText()
                                        airingValues.put("GROUPREF", groupRef)}

                                    "RANK" -> {
                                        val rank = xmlPullParser.nextText()
                                        airingValues.put("RANK", rank)}

                                    "SERIESTMSID" ->{
                                        val seriesTmsId = xmlPullParser.nextText()
                                        airingValues.put("SERIESTMSID", seriesTmsId)}

                                    "LISTING" -> {
                                        val listing = xmlPullParser.nextText()
                                        airingValues.put("LISTING", listing)}

                                    "DATE" ->{
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val dateType = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("DATE_TYPE", dateType)
                                        }
                                        var date = xmlPullParser.nextText()
                                        airingValues.put("DATE", date)}

                                    "TMSID" ->{
                                        val tmsId = xmlPullParser.nextText()
                                        airingValues.put("TMSID", tmsId)}

                                    "GN_ID" -> {
                                        val gnId = xmlPullParser.nextText()
                                        airingValues.put("GN_ID", gnId)}

                                    "IPGCATEGORY_L1" -> {
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val l1_id = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("IPGCATEGORY_L1_ID", l1_id)
                                        }
                                        var categoryL1 = xmlPullParser.nextText()
                                        airingValues.put("IPGCATEGORY_L1", categoryL1)
                                    }

                                    "IPGCATEGORY_L2" ->{
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val l2_id = xmlPullParser.getAttributeValue(0)
                                            airingValues.put("IPGCATEGORY_L2_ID", l2_id)
                                        }
                                        var categoryL2 = xmlPullParser.nextText()
                                        airingValues.put("IPGCATEGORY_L2", categoryL2)}
                            }
                            }
                            XmlPullParser.END_TAG ->
                                when (nodeName) {
                                    "TVAIRING"  -> {
                                        val contributor = contributions.toString()
                                        LogUtils.d(LogUtils.TAG, TAG + "--parseChannelEPG toString=" + contributor)
                                        airingValues.put("TVCHANNEL_GN_ID", mChannelGNID)
                                        airingValues.put("stamp", mTVGuide_Grace_stamp)
                                        airingValues.put("CONTRIBUTOR", contributor)
                                        val insert = -1L

                                        // A copy is stored because airingValues is cleared and refilled
                                        // for the next airing.
                                        cacheList.add(ContentValues(airingValues))
                                        // Writes once the cache holds more than mMaxCacheCount
                                        // rows, that is, at the 1001st airing of a batch, and then
                                        // starts a new batch.
                                        if(cacheList.size > mMaxCacheCount){
                                            if(isTVGuide){
                                                insertDBOneTime(mWritableDatabase, "channel_detail", cacheList)
                                            }else{
                                                insertDBOneTime(mWritableDatabase, "gracenote_channel_detail", cacheList)
                                            }
                                            LogUtils.d(LogUtils.TAG, TAG + "--handleChannelDetailWithDatabase CHANNEL_ITEM21 insert=" + insert +
                                                    "  contentValues=" + airingValues)
                                            cacheList.clear()
                                        }
                                    }
                                    "CONTRIBUTOR" ->{
                                        // Each finished contributor adds "|" followed by its
                                        // parts. Two contributors give, for example,
                                        // "|Ann:Actor,(Bob),|Cy:Director,".
                                        contributions.append("|$stringBuilder")
                                    }

                                    "TVGRIDBATCH" ->{
                                        // The remaining rows are written when TVGRIDBATCH closes.
                                        // Rows cached after the last closing TVGRIDBATCH are not
                                        // written.
                                        if(cacheList.size > 0){
                                            if(isTVGuide){
                                                insertDBOneTime(mWritableDatabase, "channel_detail", cacheList)
                                            }else{
                                                insertDBOneTime(mWritableDatabase, "gracenote_channel_detail", cacheList)
                                            }
                                            cacheList.clear()
                                        }
                                    }
                                    else ->   {

                                    }
                                }
                            else -> {

                            }
                        }
                    }

                    // Errors from next are logged here and rethrown to the outer catch, which
                    // returns false.
                    try {
                        eventType = xmlPullParser.next()
                    }catch (e: Exception){
                        LogUtils.e(LogUtils.TAG, TAG + "--parseTVGuideXMLWithPull ",e)
                        throw e
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
                return false
            }
            return true
        }

        /**
         * Inserts the rows of one batch inside a single transaction. The caller keeps the list and
         * clears it afterwards. Returns false when an exception is thrown.
         */
        fun insertDBOneTime(mWritableDatabase: SQLiteDatabase, table: String, cacheList: ArrayList<ContentValues>): Boolean{
            LogUtils.d(LogUtils.TAG, TAG + "--insertDBOneTime cacheList.size=" + cacheList.size)
            var result = true
            try {
                mWritableDatabase.beginTransaction()
                for (contentVales in cacheList) {
                    val insert = mWritableDatabase.insert(table, null, contentVales)
                    LogUtils.d(LogUtils.TAG, TAG + "--insertDBOneTime insert=" + insert)
                    // SQLiteDatabase.insert returns -1 on failure, for example on a
                    // unique-constraint conflict. The loop stops at the first such row, and
                    // because the transaction is then not marked successful, endTransaction rolls
                    // back the whole batch.
                    if (insert < 0) {
                        LogUtils.d(LogUtils.TAG, TAG + "--insertDBOneTime false")
                        result = false
                        break
                    }
                }
                // Only a batch in which every insert returned a row id is committed.
                if(result){
                    mWritableDatabase.setTransactionSuccessful()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                try {
                    mWritableDatabase.endTransaction()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return true
        }

        /**
         * Streams a Gracenote channel list into gracenote_channels, one row per top-level
         * TVCHANNEL. Several values are joined into text: DVB ids become comma-separated groups
         * each ended by a colon, and callsigns, countries and URLs are stored as list strings such
         * as "[ABC, XYZ]". Rows are batched and written the same way as in parseChannelEPG. UI
         * operations get a progress update whenever the cache size is a multiple of 50, which
         * includes the first channel.
         */
        fun parseGRNTChannels(mWritableDatabase: SQLiteDatabase, inputStream: InputStream, UIOperation: Boolean,
                              iForOnlineEPG: IForOnlineEPG): Boolean {

            // whetherAssociated is true between the ASSOCIATED start and end tags.
            // whetherRestartLine is true from NAME_SHORT until the next COUNTRY.
            var whetherAssociated = false
            var whetherRestartLine = false
            // demNICSID_CNTY is reused for three lists in turn: callsigns, then countries, then
            // URLs. Each stage clears it or stores it before the next one fills it.
            var demNICSID_CNTY = ArrayList<String>(3)
            var bsid = StringBuilder()
            var demNICSID_CNTYS = StringBuilder()
            val stringArrayList:ArrayList<ContentValues> = ArrayList<ContentValues>()
            val channelValues =
                    ContentValues()
            var mTVGuide_Grace_stamp = ""
            try {
                var xmlPullParserFactory = XmlPullParserFactory.newInstance()
                var xmlPullParser = xmlPullParserFactory.newPullParser()
                xmlPullParser.setInput(inputStream, "UTF-8")
                var eventType = xmlPullParser.eventType
                loop@ while (eventType != XmlPullParser.END_DOCUMENT) {
                    var nodeName = xmlPullParser.name
                    if(!TextUtils.isEmpty(nodeName)){
                        when (xmlPullParser.eventType) {
                            XmlPullParser.START_TAG -> {
                                when (nodeName) {
                                    "ASSOCIATED" ->{
                                        whetherAssociated = true
                                    }

                                    "TVCHANNEL" ->{
                                        // A channel nested inside ASSOCIATED does not start a new
                                        // row. Its child elements write into the same channelValues as
                                        // the enclosing channel.
                                        if(!whetherAssociated){
                                            demNICSID_CNTYS.clear()
                                            channelValues.clear()
                                        }
                                    }

                                    "DVBIDS" ->{
                                        // A DVBIDS with one attribute a and children ONID 1, TSID
                                        // 2 and SID 3 builds "a,1,2,3". Without the attribute it
                                        // builds "1,2,3".
                                        bsid.clear()
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val consumer_id = xmlPullParser.getAttributeValue(0)
                                            bsid.append(consumer_id)
                                            bsid.append(",")
                                        }
                                    }

                                    "ONID" -> {
                                        val consumer_id = xmlPullParser.nextText()
                                        bsid.append(consumer_id)
                                        bsid.append(",")
                                    }

                                    "TSID" -> {
                                        val consumer_id = xmlPullParser.nextText()
                                        bsid.append(consumer_id)
                                        bsid.append(",")
                                    }

                                    "SID" ->{
                                        val consumer_id = xmlPullParser.nextText()
                                        bsid.append(consumer_id)
                                    }

                                    "GN_ID" -> {
                                        val gnid = xmlPullParser.nextText()
                                        channelValues.put("GN_ID", gnid)
                                    }

                                    "TMSSTATIONID" -> {
                                        var tmsstationid = xmlPullParser.nextText()
                                        channelValues.put("TMSSTATIONID", tmsstationid)
                                    }

                                    "NAME_SHORT" -> {
                                        // NAME_SHORT starts a new callsign list. The flag tells
                                        // the next COUNTRY to store the callsigns collected so far
                                        // before it starts collecting countries.
                                        whetherRestartLine = true
                                        demNICSID_CNTY.clear()
                                        val name_short = xmlPullParser.nextText()
                                        channelValues.put("NAME_SHORT", name_short)
                                    }

                                    "NAME" -> {
                                        var name = xmlPullParser.nextText()
                                        channelValues.put("NAME",name)
                                    }

                                    "RANK" ->{
                                        var rank = xmlPullParser.nextText()
                                        channelValues.put("RANK", rank)
                                    }

                                    "CALLSIGN" ->{
                                        var callsign = xmlPullParser.nextText()
                                        demNICSID_CNTY.add(callsign)
                                    }

                                    "COUNTRY" ->{
                                        if(whetherRestartLine){
                                            var callsigns = demNICSID_CNTY.toString()
                                            // For example, the CALLSIGN values ABC and XYZ are
                                            // stored as "[ABC, XYZ]", after which the list holds
                                            // only countries.
                                            channelValues.put("CALLSIGN", callsigns)
                                            demNICSID_CNTY.clear()
                                            whetherRestartLine = false
                                        }

                                        var country = xmlPullParser.nextText()
                                        demNICSID_CNTY.add(country)
                                    }

                                    "REGION_DIFF" ->{
                                        // The countries collected so far are stored when
                                        // REGION_DIFF starts, for example "[US]". A channel
                                        // without REGION_DIFF gets no COUNTRY value.
                                        var country = demNICSID_CNTY.toString()
                                        channelValues.put("COUNTRY", country)
                                        val region_diff = xmlPullParser.nextText()
                                        channelValues.put("REGION_DIFF", region_diff)
                                    }

                                    "EDITORIALLANG" ->{
                                        var editoriallang = xmlPullParser.nextText()
                                        channelValues.put("EDITORIALLANG", editoriallang)
                                    }

                                    "URLGROUP" ->{
                                        // Each URLGROUP starts an empty URL list, and its first
                                        // attribute becomes URLGROUP_TYPE. Its end tag stores the
                                        // URLs, for example "[u1, u2]", so when a channel has
                                        // several groups, only the last one is kept.
                                        demNICSID_CNTY.clear()
                                        val attributeCount = xmlPullParser.getAttributeCount()
                                        if(attributeCount > 0){
                                            val consumer_id = xmlPullParser.getAttributeValue(0)
                                            channelValues.put("URLGROUP_TYPE",consumer_id)
                                        }
                                    }

                                    "URL" -> {
                                        var url = xmlPullParser.nextText()
                                        demNICSID_CNTY.add(url)
                                    }

                                    "CHANNELTYPE" ->{
                                        var channeltype = xmlPullParser.nextText()
                                        channelValues.put("CHANNELTYPE", channeltype)
                                    }

                                    "STAMP" -> {
                                        mTVGuide_Grace_stamp = xmlPullParser.nextText()}
                            }
                            }
                            XmlPullParser.END_TAG ->
                                when (nodeName) {
                                    "ASSOCIATED" ->{
                                        whetherAssociated = false
                                    }

                                    "TVCHANNEL"  -> {
                                        if(!whetherAssociated){
                                            // The check runs before the row is added, so updates
                                            // fire at cache sizes 0, 50, 100 and so on.
                                            if(UIOperation && stringArrayList.size % 50 == 0){
                                                iForOnlineEPG.updateLoadingDialog(Protocol.UPDATE_LOADING_DIALOG_TYPE_PARSE_CHANNELS, mMaxUpdateProgress)
                                            }
                                            channelValues.put("STAMP",mTVGuide_Grace_stamp)
                                            // A channel with two DVBIDS groups stores, for
                                            // example, "a,1,2,3:b,4,5,6:".
                                            channelValues.put("DVBIDS", demNICSID_CNTYS.toString())
                                            // A copy is stored because channelValues is reused for the
                                            // next channel.
                                            stringArrayList.add(ContentValues(channelValues))
                                            LogUtils.d(LogUtils.TAG, TAG + "--parseGRNTChannels cacheList.size=" + stringArrayList.size)
                                            // Same flush rule as parseChannelEPG: a batch is
                                            // written when it passes 1000 rows.
                                            if(stringArrayList.size > mMaxCacheCount){
                                                insertDBOneTime(mWritableDatabase, "gracenote_channels", stringArrayList)
                                                stringArrayList.clear()
                                            }
                                            demNICSID_CNTYS.clear()
                                        }
                                    }

                                    "URLGROUP" ->{
                                        channelValues.put("URL", demNICSID_CNTY.toString())
                                    }

                                    "DVBIDS" ->{
                                        // Each closed DVBIDS appends its group plus ":" to the
                                        // channel's list, which is cleared after the row is
                                        // cached.
                                        demNICSID_CNTYS.append(bsid.toString()).append(":")
                                    }

                                    "TVGRIDBATCH" ->{
                                        // The remaining rows are written when TVGRIDBATCH closes.
                                        if(stringArrayList.size > 0){
                                            insertDBOneTime(mWritableDatabase, "gracenote_channels", stringArrayList)
                                            stringArrayList.clear()
                                        }
                                    }

                                    else ->   {

                                    }
                                }
                            else -> {

                            }
                        }
                    }

                    try {
                        eventType = xmlPullParser.next()
                    }catch (e: Exception){
                        LogUtils.e(LogUtils.TAG, TAG + "--parseGRNTChannels",e)
                        throw e
                    }
                }
            }catch (e: Exception){
                LogUtils.e(LogUtils.TAG, TAG + "--parseGRNTChannels",e)
                return false
            }
            return true
        }

        /**
         * Streams a postal code's provider and channel XML. Each TVPROVIDER becomes one
         * postal_provider row, inserted when it closes. Each TVCHANNEL becomes one postal_channels
         * row, cached and written in batches. Channels take the stamp, the postal code read from
         * the postal_code element's attribute, and the latest non-empty GN_ID. On an exception the
         * input stream is closed and false is returned, and rows already written stay.
         */
        fun parseTVGuideChannels(mWritableDatabase: SQLiteDatabase,
                                 inputStream: InputStream, UIOperation: Boolean,
                                 iForOnlineEPG: IForOnlineEPG): Boolean {
            var cacheList = ArrayList<ContentValues>(mMaxCacheCount)
            var mTVGuide_Grace_stamp = ""
            var mTVGuide_GRNT_postal_code = ""
            // true while inside a TVCHANNEL, so NAME belongs to the channel instead of the provider
            var isChannelName = false
            val providerValues = ContentValues()
            val channelValues = ContentValues()
            // Every GN_ID element, inside or outside a channel, is written to providerValues and,
            // when non-empty, to this variable. A channel's GN_ID column therefore holds the last
            // non-empty GN_ID read before the channel closes.
            var Provider_GN_ID = ""
            try {
                val factory = XmlPullParserFactory.newInstance()
                val parser = factory.newPullParser()
                parser.setInput(inputStream, "UTF-8")
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                var nodeName = parser.name
                if(!TextUtils.isEmpty(nodeName)){
                    when (parser.eventType) {
                        XmlPullParser.START_TAG -> {
                            when (nodeName) {
                                "PROVIDERTYPE" ->
                                {
                                    val nextText = parser.nextText()
                                    providerValues.put("PROVIDERTYPE", "$nextText")
                                }

                                "GN_ID" -> {
                                    val nextText = parser.nextText()
                                    providerValues.put("GN_ID", "$nextText")
                                    if(!TextUtils.isEmpty(nextText)){
                                        Provider_GN_ID = nextText
                                    }
                                }

                                "NAME" -> {
                                    val nextText = parser.nextText()
                                    if(!isChannelName)
                                        providerValues.put("NAME", "$nextText")
                                    else
                                        channelValues.put("NAME", "$nextText")
                                }

                                "COUNTRY" ->
                                {
                                    val nextText = parser.nextText()
                                    providerValues.put("COUNTRY", "$nextText")
                                }

                                "DATE" -> {
                                    val nextText = parser.nextText()
                                    providerValues.put("DATE", "$nextText")
                                }

                                "PLACE" -> {
                                    val nextText = parser.nextText()
                                    providerValues.put("PLACE", "$nextText")
                                }

                                "TVPROVIDER" -> {
                                    // providerValues is cleared when a provider starts, so fields from the
                                    // previous provider are not carried over.
                                    providerValues.clear()
                                }

                                "CHANNEL_GN_ID" -> {
                                    val nextText = parser.nextText()
                                    channelValues.put("CHANNEL_GN_ID", "$nextText")
                                }

                                "CHANNEL_NUM" -> {
                                    // TYPE must come before CHANNEL_NUM within the channel for the
                                    // DBC split to apply. For a DBC channel, "12.1" stores major
                                    // 12 and minor 1, while a number without a dot throws at index
                                    // 1 and ends parsing with false. Any other type, such as "7",
                                    // stores major 7 and minor 0. The text is trimmed first.
                                    val nextText = parser.nextText().trim()
                                    channelValues.put("CHANNEL_NUM", "$nextText")
                                    val channelType =
                                            channelValues.getAsString("TYPE")
                                    if("DBC" == channelType){
                                        val dbcChannelSplit = nextText.split(".")
                                        val major_num = dbcChannelSplit[0]
                                        val minor_num = dbcChannelSplit[1]
                                        channelValues.put("major", "$major_num")
                                        channelValues.put("minor", "$minor_num")
                                    }else{
                                        channelValues.put("major", "$nextText")
                                        channelValues.put("minor", 0)
                                    }
                                }

                                "IMAGE" -> {
                                    val attributeCount = parser.getAttributeCount()
                                    // SIZE is read only when IMAGE has exactly one attribute;
                                    // otherwise the IMAGE text alone is stored.
                                    if (1 == attributeCount) {
                                        val index = 0 //Specifies the index of the attribute
                                        val size = parser.getAttributeValue(index)
                                        channelValues.put("SIZE", "$size")
                                    }

                                    val nextText = parser.nextText()
                                    channelValues.put("IMAGE", "$nextText")
                                }

                                "TYPE" -> {
                                    val nextText = parser.nextText()
                                    channelValues.put("TYPE", "$nextText")
                                }

                                "TVCHANNEL" -> {
                                    isChannelName = true
                                }

                                "db_id" -> {
                                    val nextText = parser.nextText()
                                    channelValues.put("db_id", "$nextText")
                                }

                                "postal_code" -> {

                                    val attributeCount = parser.getAttributeCount()
                                    // The postal code comes from the element's only attribute.
                                    // Without exactly one attribute, the earlier value, which
                                    // starts empty, is kept for the following rows.
                                    if (1 == attributeCount) {
                                        val postalCodeIdentification =
                                                0 //Specifies the index of the attribute
                                        val postalCode =
                                                parser.getAttributeValue(postalCodeIdentification)
                                        mTVGuide_GRNT_postal_code = "$postalCode"
                                    }

                                    LogUtils.d(LogUtils.TAG, TAG + "--parseTVGuideChannels mPostalCode= " + mTVGuide_GRNT_postal_code)
                                }


                                "stamp" -> {
                                    val nextText = parser.nextText()
                                    mTVGuide_Grace_stamp = "$nextText"
                                }
                            }
                            }
                            XmlPullParser.END_TAG -> {
                                when (nodeName.trim()) {
                                    "TVGRIDBATCH" -> {
                                        if (cacheList.size > 0) {
                                            var result = insertDBOneTime(mWritableDatabase, "postal_channels", cacheList)
                                            LogUtils.d(LogUtils.TAG, TAG + "--parseTVGuideChannels $result")
                                            cacheList.clear()
                                        }
                                    }

                                    "TVCHANNEL" -> {
                                        if(UIOperation && cacheList.size % 50 == 0){
                                            iForOnlineEPG.updateLoadingDialog(Protocol.UPDATE_LOADING_DIALOG_TYPE_PARSE_CHANNELS, mMaxUpdateProgress)
                                        }
                                        isChannelName = false

                                        channelValues.put("stamp", "$mTVGuide_Grace_stamp")
                                        channelValues.put("postal_code", mTVGuide_GRNT_postal_code)
                                        // The channel row takes the GN_ID tracked in
                                        // Provider_GN_ID in place of any GN_ID of its own.
                                        channelValues.put("GN_ID", Provider_GN_ID)
                                        LogUtils.d(LogUtils.TAG, TAG + "--parseTVGuideChannels cacheList.size=" +
                                                cacheList.size + " contentValues=" + channelValues)
                                        cacheList.add(ContentValues(channelValues))
                                        // Here channelValues is cleared after each channel is stored; the
                                        // other parsers clear at the start tag.
                                        channelValues.clear()

                                        if (cacheList.size > mMaxCacheCount) {
                                            val result =
                                                insertDBOneTime(mWritableDatabase, "postal_channels", cacheList)
                                            LogUtils.d(LogUtils.TAG, TAG + "--parseTVGuideChannels $result")
                                            cacheList.clear()
                                        }
                                    }

                                    "TVPROVIDER" -> {
                                        // Providers are inserted one at a time, outside the
                                        // batched transactions. A duplicate GN_ID makes insert
                                        // return -1, which is only logged.
                                        providerValues.put("stamp", "$mTVGuide_Grace_stamp")
                                        providerValues.put("postal_code", mTVGuide_GRNT_postal_code)
                                        val insert =
                                            mWritableDatabase.insert("postal_provider", null, providerValues)
                                        LogUtils.d(LogUtils.TAG, TAG + "--parseTVGuideChannels $insert  contentValuesProvider=" + providerValues)
                                    }
                                }
                            }
                        }
                    }

                    try {
                        eventType = parser.next()
                    }catch (e: Exception){
                        // passed to the outer handler, which ends parsing with false
                        throw e
                    }
                }
            }catch (e: Exception){
                // On this failure path the stream is closed before false is returned.
                inputStream.close()
                e.printStackTrace()
                return false
            }
            return true
        }
    }
}
