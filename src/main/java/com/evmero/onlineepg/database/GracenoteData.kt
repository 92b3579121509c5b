/*
 * Collects mostly upper-case string names in a companion object, so callers use them as
 * GracenoteData.X without an instance; being const, each value is inlined where it is used.
 */
package com.evmero.onlineepg.database

class GracenoteData {
    companion object {
        /**
         * Same text as the db_id constants in TVGuideData, so code keyed by either name reaches
         * the same key.
         */
        const val GRNT_CHANNELS_ITEM0 = "db_id"
        const val GRNT_CHANNELS_ITEM1 = "BATCH_TYPE"
        const val GRNT_CHANNELS_ITEM2 = "UPDATE_INST"
        const val GRNT_CHANNELS_ITEM3 = "STAMP"
        const val GRNT_CHANNELS_ITEM5 = "GN_ID"
        const val GRNT_CHANNELS_ITEM6 = "TMSSTATIONID"
        const val GRNT_CHANNELS_ITEM7 = "NAME"
        const val GRNT_CHANNELS_ITEM8 = "NAME_SHORT"
        const val GRNT_CHANNELS_ITEM9 = "CALLSIGN"
        const val GRNT_CHANNELS_ITEM10= "COUNTRY"
        const val GRNT_CHANNELS_ITEM11= "REGION_DIFF"
        const val GRNT_CHANNELS_ITEM12= "EDITORIALLANG"
        const val GRNT_CHANNELS_ITEM13= "URLGROUP"
        const val GRNT_CHANNELS_ITEM14= "URLGROUP_TYPE"
        const val GRNT_CHANNELS_ITEM15= "URL"
        const val GRNT_CHANNELS_ITEM16= "RANK"
        const val GRNT_CHANNELS_ITEM17= "CHANNELTYPE"
        const val GRNT_CHANNELS_ITEM18= "LAST_UPDATED"

        /**
         * TVCHANNEL, GN_ID, NAME and COUNTRY share their text with TVGuideData constants, so
         * changing only one side breaks matches between them.
         */
        const val GRNT_CHANNELS_TVCHANNEL = "TVCHANNEL"
        const val GRNT_CHANNELS_ONID = "ONID"
        const val GRNT_CHANNELS_TSID = "TSID"
        const val GRNT_CHANNELS_SID = "SID"
        const val GRNT_CHANNELS_ASSOCIATED = "ASSOCIATED"

        const val GRNT_CHANNELS_DVBIDS = "DVBIDS"
        const val GRNT_CHANNELS_DVBIDS_TYPE = "TYPE"
    }
}
