/*
 * Groups integer codes, namely result codes, HTTP statuses and dialog type selectors, which
 * callers reach as Protocol.X without an instance.
 */
package com.evmero.onlineepg.database

class Protocol {
    companion object {
        const val EYETV_XML_RESPONSE_AUTH_ACCOUNT_EXPIRED: Int = 3
        const val EYETV_XML_RESPONSE_AUTH_ACCOUNT_SUCCESS: Int = 0

        const val HTTP_RESPONSE_ACCOUNT_CREATED: Int = 201
        const val HTTP_RESPONSE_ACCOUNT_AUTH_FAILURE: Int = 401
        const val HTTP_RESPONSE_ACCOUNT_OCCUPY: Int = 409
        /**
         * A plain val, not const, so it is read at run time rather than inlined.
         */
        val HTTP_RESPONSE_OK: Int = 200
        const val UPDATE_LOADING_DIALOG_TYPE_DOWNLOAD = 0
        const val UPDATE_LOADING_DIALOG_TYPE_PARSE_CHANNELS = 1

    }
}
