/*
 * Gathers the string names used for TV guide data in one companion object: provider and postal
 * entries, channel entries, per-programme fields, contributor roles and assignment map keys.
 * Several constants carry the same text under different names, so a lookup with either name hits
 * the same key. Lower-case and mixed-case values must be matched exactly, because string
 * comparison is case-sensitive.
 */
package com.evmero.onlineepg.database

class TVGuideData {
    companion object {
        /**
         * Lower-case, unlike most names here, so it does not equal GracenoteData's STAMP in a
         * case-sensitive comparison.
         */
        const val stamp = "stamp"
        const val postal_code = "postal_code"

        const val TVPROVIDER = "TVPROVIDER"
        const val NAME = "NAME"
        /**
         * Same text as POSTAL_CHANNELS_ITEM1, CHANNEL_ITEM23 and GracenoteData's GN_ID, so all
         * four name one key.
         */
        const val POSTAL_ITEM4/* GN_ID */ = "GN_ID"
        const val POSTAL_ITEM5 = "COUNTRY"
        const val POSTAL_ITEM6 = "PROVIDERTYPE"
        const val POSTAL_ITEM7 = "PLACE"
        const val POSTAL_ITEM8 = "DATE"

        const val TVCHANNEL_GN_ID = "TVCHANNEL_GN_ID"
        /**
         * Equal to ASSIGN_MAP_ITEM1, so the assignment map and channel entries share this key
         * text.
         */
        const val POSTAL_CHANNELS_ITEM0/* CHANNEL_GN_ID */ = "CHANNEL_GN_ID"
        const val POSTAL_CHANNELS_ITEM1/* GN_ID */ = "GN_ID"
        const val POSTAL_CHANNELS_ITEM2/* NAME */ = "NAME"
        const val POSTAL_CHANNELS_ITEM3/* IMAGE */ = "IMAGE"
        const val POSTAL_CHANNELS_ITEM4/* SIZE */ = "SIZE"
        const val POSTAL_CHANNELS_ITEM5/* TYPE */ = "TYPE"
        /**
         * Lower-case, like minor below, so matching must use this exact case.
         */
        const val POSTAL_CHANNELS_MAJOR = "major"
        const val POSTAL_CHANNELS_MINOR = "minor"
        const val POSTAL_CHANNELS_ITEM6/* CHANNEL_NUM */ = "CHANNEL_NUM"
        /**
         * Shares its text with CHANNEL_ITEM0, so both name the same db_id key.
         */
        const val POSTAL_CHANNELS_ITEM7/* db_id */ = "db_id"
        const val POSTAL_CHANNELS_ITEM8/* CHANNEL_LOCATOR */  = "CHANNEL_LOCATOR"
        const val POSTAL_CHANNELS_ITEM9/* TVCHANNEL */ = "TVCHANNEL"


        const val CHANNEL_ITEM0/* db_id */ = "db_id"
        const val CHANNEL_ITEM1/* EPGCAPTION_TYPE */ = "EPGCAPTION_TYPE"
        const val CHANNEL_ITEM2/* TVPROGRAM_GN_ID */ = "TVPROGRAM_GN_ID"
        const val CHANNEL_ITEM3/* END */ = "END"
        const val CHANNEL_ITEM4/* START */ = "START"
        const val CHANNEL_ITEM5/* EPGAUDIO_TYPE */ = "EPGAUDIO_TYPE"
        const val CHANNEL_ITEM6/* EPGVIEWING_TYPE */ = "EPGVIEWING_TYPE"
        const val CHANNEL_ITEM7/* ORIGIN */ = "ORIGIN"
        const val CHANNEL_ITEM8/* TITLE */ = "TITLE"
        const val CHANNEL_ITEM9/* TITLE_LANG */ = "TITLE_LANG"
        /**
         * Same text as POSTAL_CHANNELS_ITEM3.
         */
        const val CHANNEL_ITEM10/* IMAGE */ = "IMAGE"
        const val CHANNEL_ITEM11/* GROUPREF */ = "GROUPREF"
        const val CHANNEL_ITEM12/* RANK */ = "RANK"
        const val CHANNEL_ITEM13/* EPGPRODUCTION_TYPE */ = "EPGPRODUCTION_TYPE"
        const val CHANNEL_ITEM14/* SERIESTMSID */ = "SERIESTMSID"
        const val CHANNEL_ITEM15/* SYNOPSIS */ = "SYNOPSIS"
        const val CHANNEL_ITEM16/* SYNOPSIS_LANG */ = "SYNOPSIS_LANG"
        const val CHANNEL_ITEM17/* LISTING */ = "LISTING"
        const val CHANNEL_ITEM18/* DATE */ = "DATE"
        const val CHANNEL_ITEM19/* DATE_TYPE */ = "DATE_TYPE"
        const val CHANNEL_ITEM20/* TMSID */ = "TMSID"
        const val CHANNEL_ITEM21/* TVAIRING */ = "TVAIRING"
        const val CHANNEL_ITEM22/* IMAGE_SIZE */ = "IMAGE_SIZE"
        const val CHANNEL_ITEM23/* GN_ID */ = "GN_ID"
        const val CHANNEL_ITEM24/* IPGCATEGORY_L1 */ = "IPGCATEGORY_L1"
        const val CHANNEL_ITEM25/* IPGCATEGORY_L2 */ = "IPGCATEGORY_L2"
        const val CHANNEL_ITEM26/* IPGCATEGORY_L1_ID */ = "IPGCATEGORY_L1_ID"
        const val CHANNEL_ITEM27/* IPGCATEGORY_L2_ID */ = "IPGCATEGORY_L2_ID"
        const val CHANNEL_ITEM28/* EPGPRODUCTION_TYPE_ID */ = "EPGPRODUCTION_TYPE_ID"
        const val CHANNEL_ITEM29/* ORIGIN_ID */ = "ORIGIN_ID"
        const val CHANNEL_ITEM30/* TVGRIDBATCH */ = "TVGRIDBATCH"

        const val CHANNEL_CHARACTER = "CHARACTER"  // 角色名
        const val CHANNEL_CONTRIBUTOR = "CONTRIBUTOR"
        const val CHANNEL_CONTRIBUTION_TYPE = "CONTRIBUTION_TYPE"
        /**
         * The contribution type values are mixed case, and PRODUCTION_DESIGN contains a space, so
         * they must match incoming text exactly.
         */
        const val CHANNEL_ACTOR = "Actor"
        const val CHANNEL_ART = "Art"
        const val CHANNEL_DIRECTOR = "Director"
        const val CHANNEL_EDITOR = "Editor"
        const val CHANNEL_PRODUCER = "Producer"
        const val CHANNEL_PRODUCTION_DESIGN = "Production Design"
        const val CHANNEL_SCREENWRITER = "Screenwriter"


        /**
         * PROVIDER_GN_ID and LOCAL_CHANNEL_ID appear nowhere else in these classes, while
         * CHANNEL_GN_ID repeats POSTAL_CHANNELS_ITEM0.
         */
        const val ASSIGN_MAP_ITEM0 = "PROVIDER_GN_ID"
        const val ASSIGN_MAP_ITEM1 = "CHANNEL_GN_ID"
        const val ASSIGN_MAP_ITEM2 = "LOCAL_CHANNEL_ID"
    }
}
