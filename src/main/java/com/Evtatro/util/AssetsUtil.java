/*
 * Reads a semicolon-separated country list from the app assets and splits it into localized
 * country entries, extra entries keyed by name, and per-section frequency lists. It also builds
 * service and rating tables from resources. The constructor creates empty containers and sets the
 * target directory; initCountryList clears and refills mCountryList, mQAMCountry and mFreqList.
 * The getters hand out those same live objects, so they stay empty until the init methods run.
 * initAssetsResource separately copies the same asset to a file in that directory.
 */
package com.Evtatro.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;

import com.Evtatro.tvapp.R;
import com.evmero.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AssetsUtil {
    private static final String TAG = "AssetsUtil";
    public static final String ITEM_COUNTRY_FLAG = "country_flag";
    public static final String ITEM_COUNTRY_NAME = "country_name";
    public static final String ITEM_COUNTRY_NATIONAL_NAME = "country_national_name";
    public static final String ITEM_COUNTRY_INDEX = "country_index";
    public static final String ITEM_COUNTRY_POSITION_INDEX = "country_position_index";
    public static final String ITEM_FREQ_LIST = "freq_list";
    public static final String ITEM_FREQ_INDEX = "freq_index";
    public static final String ITEM_FREQ_ITEM = "freq_item";

    public static final String MAP_QAM_SERVICE_DRAWABLE = "qam_drawable_id";
    public static final String MAP_QAM_SERVICE_NAME = "qam_service_name";

    public static final String QAM_APPENDIX = " QAM";

    /**
     * One map per country line that has a localized name, holding the five ITEM_COUNTRY_* keys.
     */
    private ArrayList<HashMap<String, Object>> mCountryList;
    /**
     * Frequency lists keyed by the section number as a string, for example "7" for a [DVB7]
     * header.
     */
    private HashMap<String, ArrayList<Integer>> mFreqList;
    private ArrayList<HashMap<String, Object>> mSettingList;
    /**
     * Country lines beyond the localized name count, keyed by their first field and holding only
     * the position and index keys.
     */
    private HashMap<String, HashMap<String, Object>> mQAMCountry = new HashMap<String, HashMap<String, Object>>();
    /**
     * Filled with 36 interleaved values by initPGList.
     */
    private ArrayList<Integer> mPGList;

    private Context mContext;
    /**
     * Replaced by the constructor's path before any use.
     */
    private String strDir = "/storage/sdcard0";
    /**
     * Asset name read by initCountryList and copied by initAssetsResource; the copy keeps the same
     * name.
     */
    private final String strFileName = "Genia_country_list";

    public AssetsUtil(Context context, String path) {
        mContext = context;
        strDir = path;
        mCountryList = new ArrayList<HashMap<String, Object>>();
        mFreqList = new HashMap<String, ArrayList<Integer>>();
        mSettingList = new ArrayList<HashMap<String, Object>>();
        mPGList = new ArrayList<Integer>();
    }

    /**
     * Copies the asset byte for byte to strDir/strFileName, replacing any existing file, in
     * 1024-byte reads through 128 KB buffers. A failure is only logged, so callers get no sign of
     * whether the copy happened.
     */
    public void initAssetsResource() {

        AssetManager assetManager = mContext.getAssets();
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        int length = 0;
        try {

            File outputFile = new File(strDir, strFileName);
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 128 * 1024);
            inputStream = new BufferedInputStream(assetManager.open(strFileName,
                    AssetManager.ACCESS_STREAMING), 128 * 1024);
            byte[] buffer = new byte[1024];

            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();

        } catch (Exception ex) {
            Log.e(TAG, "Error! Install failed.");
            Log.e(TAG, ex.getMessage());
        }

    }

    /**
     * Parses the asset line by line into the three collections, which it clears first, so a
     * repeated call rebuilds them rather than appending.
     */
    public void initCountryList() {
        int index = 0;
        boolean isCountry = false, isDVB = false;

        ArrayList<Integer> list = null;

        if (mCountryList.size() > 0) {
            mCountryList.clear();
        }
        if (mFreqList.size() > 0) {
            mFreqList.clear();
        }

        mQAMCountry.clear();

        Resources resources = mContext.getResources();
        // Localized names and flag drawables are parallel arrays in file order, so the nth country
        // line takes the nth entry of each.
        String[] countryNameList = resources.getStringArray(R.array.country_name_array);

        TypedArray countryIdArray = resources.obtainTypedArray(R.array.country_id_array);
        int count = countryIdArray.length();
        int[] countryIDList = new int[count];
        for (int i = 0; i < count; i++) {
            // getResourceId returns 0 for an entry that is not a resource reference.
            countryIDList[i] = countryIdArray.getResourceId(i, 0);
        }
        // Recycled only after every id has been copied out, since a recycled TypedArray must not
        // be read.
        countryIdArray.recycle();

        AssetManager assetManager = mContext.getAssets();
        // Open the file.
        try {
            InputStream inputStream = assetManager.open(strFileName, AssetManager.ACCESS_STREAMING);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null) {

                // Lines that are empty or start with '#' or a space are ignored, and lines before
                // any section header match neither branch below, so they are dropped.
                if (strLine.startsWith("#") == false && strLine.equals("") == false && strLine.startsWith(" ") == false) {
                    if (strLine.equals("[Country]")) {
                        isCountry = true;
                    } else if (strLine.startsWith("[DVB")) {
                        isCountry = false;
                        isDVB = true;
                        list = new ArrayList<Integer>();
                        // Takes the text between "[DVB" and the last character, so "[DVB7]" gives
                        // 7. A non-numeric value throws and ends the whole parse in the catch
                        // below.
                        index = Integer.valueOf(strLine.substring(4, strLine.length() - 1));
                        // A repeated section number replaces the earlier list in the map.
                        mFreqList.put("" + index, list);
                    } else {
                        if (isCountry == true) {
                            int localizedNameCount = countryNameList.length;
                            int countryCount = mCountryList.size();
                            int qamCountryCount = mQAMCountry.size();

                            String array[] = strLine.split(";");
                            // Only the first localizedNameCount country lines become full entries;
                            // with three localized names, lines four onward go to mQAMCountry.
                            if (countryCount < localizedNameCount) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put(ITEM_COUNTRY_NAME, array[0]);
                                map.put(ITEM_COUNTRY_NATIONAL_NAME, countryNameList[countryCount]);
                                // The second field must parse as an integer, and the line needs a
                                // ';', or the exception ends the parse.
                                map.put(ITEM_COUNTRY_INDEX, Integer.valueOf(array[1]));
                                map.put(ITEM_COUNTRY_POSITION_INDEX, countryCount);
                                map.put(ITEM_COUNTRY_FLAG, countryIDList[countryCount]);
                                mCountryList.add(map);
                            } else {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // Positions continue after the full entries. With 3 full entries
                                // and 1 extra stored, the next line gets 3 + 1 = 4; a repeated
                                // name overwrites its earlier entry without raising the count.
                                int positionIndex = countryCount + qamCountryCount;
                                map.put(ITEM_COUNTRY_POSITION_INDEX, positionIndex);
                                map.put(ITEM_COUNTRY_INDEX, Integer.valueOf(array[1]));
                                mQAMCountry.put(array[0], map);
                            }

                        } else if (isDVB == true) {
                            String arrayDVB[] = strLine.split(";");
                            // Only lines with at least three fields are kept, and only the first
                            // field is stored as the frequency.
                            if (arrayDVB.length >= 3) {
                                if (list != null)
                                    list.add(Integer.valueOf(arrayDVB[0]));

                            }
                        }
                    }
                }
            }

            inputStream.close();
        } catch (Exception ex) {
            // Any parse or I/O error is logged, and the collections keep whatever was read before
            // it.
            Log.e(TAG, ex.getMessage());
        }

    }

    /**
     * Appends 36 values column by column: for each i from 0 to 5 it adds entry i of the six arrays
     * in ALL, FV, V, S, L, D order. Element 6 * i + row therefore holds that row's entry i; for
     * example, index 7 is Rating_status_FV[1], which is 1. The list is not cleared, so each call
     * adds 36 more.
     */
    public void initPGList() {
        int Rating_status_ALL[] = {1, 1, 1, 1, 1, 1};
        int Rating_status_FV[] = {-1, 1, -1, -1, -1, -1};
        int Rating_status_V[] = {-1, -1, -1, 1, 1, 1};
        int Rating_status_S[] = {-1, -1, -1, 1, 1, 1};
        int Rating_status_L[] = {-1, -1, -1, 1, 1, 1};
        int Rating_status_D[] = {-1, -1, -1, 1, 1, -1};
        for (int i = 0; i < 6; i++) {
            mPGList.add(Rating_status_ALL[i]);
            mPGList.add(Rating_status_FV[i]);
            mPGList.add(Rating_status_V[i]);
            mPGList.add(Rating_status_S[i]);
            mPGList.add(Rating_status_L[i]);
            mPGList.add(Rating_status_D[i]);

        }
    }

    /**
     * This getter and the ones below return the live internal objects, so callers see later init
     * results, and their own changes affect this instance.
     */
    public ArrayList<HashMap<String, Object>> getCountryList() {
        if (mCountryList == null) {
            mCountryList = new ArrayList<HashMap<String, Object>>();
        }
        return mCountryList;
    }

    /**
     * Builds a fresh list on every call, pairing each drawable id from qam_services_id with the
     * name at the same index. The names array must be at least as long as the id array.
     */
    public ArrayList<HashMap<String, Object>> getScanServices() {
        ArrayList<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();

        Resources resources = mContext.getResources();

        TypedArray serviceIdArray = resources.obtainTypedArray(R.array.qam_services_id);
        int serviceCount = serviceIdArray.length();
        int[] serviceIDList = new int[serviceCount];
        for (int i = 0; i < serviceCount; i++) {
            serviceIDList[i] = serviceIdArray.getResourceId(i, 0);
        }

        serviceIdArray.recycle();

        String[] serviceName = resources.getStringArray(R.array.qam_services_names);

        for (int i = 0; i < serviceIDList.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(AssetsUtil.MAP_QAM_SERVICE_DRAWABLE, serviceIDList[i]);
            map.put(AssetsUtil.MAP_QAM_SERVICE_NAME, serviceName[i]);
            services.add(map);
        }
        return services;
    }

    public HashMap<String, HashMap<String, Object>> getQAMCountry() {
        return mQAMCountry;
    }

    /**
     * The match is exact and case-sensitive: the name "X" is looked up as "X QAM" in the
     * enable_qam_list resource.
     */
    public boolean isQAMCountryEnable(String countryName) {
        String countryString = countryName + QAM_APPENDIX;
        boolean isEnable = getEnableQAMList().contains(countryString);
        LogUtils.d(LogUtils.TAG, "AssetsUtil--isQAMCountryEnable s=" + countryString + " contains=" + isEnable);

        return isEnable;
    }

    /**
     * Rereads the resource on each call and returns a fixed-size list backed by the array, so add
     * and remove throw.
     */
    public List<String> getEnableQAMList() {
        String[] qamCountryArry = mContext.getResources().getStringArray(R.array.enable_qam_list);
        return Arrays.asList(qamCountryArry);
    }

    public HashMap<String, ArrayList<Integer>> getFreqList() {
        if (mFreqList == null) {
            mFreqList = new HashMap<String, ArrayList<Integer>>();
        }

        return mFreqList;
    }

    public ArrayList<HashMap<String, Object>> getSettingList() {
        if (mSettingList == null) {
            mSettingList = new ArrayList<HashMap<String, Object>>();
        }

        return mSettingList;
    }

    public ArrayList<Integer> getPGList() {
        if (mPGList == null) {
            mPGList = new ArrayList<Integer>();
        }
        return mPGList;
    }

}
