/*
 * Static helpers for channel display: building virtual channel text, zero-padding channel indices,
 * picking channel logo resources and setting signal, favourite and sharpness icons on views. No
 * state is shared between them.
 */
package com.Evtatro.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.ImageView;

import com.Evtatro.tvapp.R;
import unnamed.PlayerController;
import com.evmero.common.utils.LogUtils;

/**
 * 
 * Mixed Util Class, for some small use's static method.
 *
 */
public class MixedUtil {
	/**
	 * @param major
	 *            major
	 * @param minor
	 *            minor
	 * @return result
	 */
	public static String getVirualChannelBy(int major, int minor) {
		// Small numbers give "major-minor", so (5, 1) gives "5-1".
		if (major < 1000 && minor < 1000) {
			return major + "-" + minor;
		} else {
			// Only the low 4 bits of major are kept and shifted above a 10-bit minor, then masked
			// to 14 bits. For example, (1001, 5) gives 9, then 9216, then 9221.
			byte majorLowBits = (byte) (major & 0xF);
			major = majorLowBits;
			major = major << 10;
			int virtualChannel = minor + major;
			// 16384 ^14(13+1)
			virtualChannel = virtualChannel & 16383;
			return "" + virtualChannel;
		}
	}

	/**
	 * @param channelIndexInt
	 * @return result
	 */
	public static String getChannelIndexInSpecialFormat(int channelIndexInt) {
		String result = "000";
		if (channelIndexInt < 0) {
			throw new IllegalArgumentException(
					"getChannelIndexInSpecialForma--channel index can't be negative number");
		}
		// Pads to three digits: 7 gives "007" and 42 gives "042". Values of 1000 or more keep
		// "000".
		if (channelIndexInt < 10) {
			result = "00" + channelIndexInt;
		} else if (channelIndexInt < 100) {
			result = "0" + channelIndexInt;
		} else if (channelIndexInt < 1000) {
			result = "" + channelIndexInt;
		}
		LogUtils.d(LogUtils.TAG,
				"ChannelRecyclerViewAdapter--getChannelIndexInSpecialFormat result="
						+ result);
		return result;
	}

	/*********
	 * @param context
	 * @param channelName
	 * @return int
	 */
	public static int getChannelLogo(Context context, String channelName) {
		if (TextUtils.isEmpty(channelName)) {
			return 0;
		}
		int resource = -1;
		String[] channellogoArray = context.getResources().getStringArray(
				R.array.channel_name_array);
		String name = channelName.toLowerCase();
		name = name.replaceAll(" ", "");
		LogUtils.d(LogUtils.TAG, "ChannelFragment--getChannelLogo name="
				+ name);
		TypedArray array = context.getResources().obtainTypedArray(
				R.array.channel_id_array);
		int length = channellogoArray.length;
		// The name and id arrays are read as parallel by index. The loop does not stop at a match,
		// so a later duplicate name wins.
		for (int i = 0; i < length; i++) {
			if (name.equals(channellogoArray[i])) {
				resource = array.getResourceId(i, -1);
			}
		}
		array.recycle();
		if (resource == -1) {
			array = context.getResources().obtainTypedArray(
					R.array.default_channel_logos);
			length = array.length();
			// With no match, the first character's code modulo the count of default logos picks
			// one. "BBC" with five logos gives 66 % 5 = 1.
			int ch = channelName.charAt(0);
			ch = ch & 0xffff;
			int i = ch % length;
			LogUtils.d(LogUtils.TAG,
					"MixedUtil--getChannelLogo channelName="
							+ channelName
							+ " charNumber="
							+ ch + " i=" + i);
			resource = array.getResourceId(i, 0);
			array.recycle();
		}
		LogUtils.d(LogUtils.TAG, "ChannelFragment--getChannelLogo resource="
				+ resource);
		return resource;
	}

	/******
	 * @param imageView
	 *            ImageView
	 * @param signalLevel
	 *            int
	 */
	public static void updateSignalImage(ImageView imageView, int signalLevel) {
		// Only exactly 100 shows signal_05, and 80–99 shows signal_04. A negative level leaves the
		// background unchanged.
		if (signalLevel == 100) {
			imageView.setBackgroundResource(R.drawable.signal_05);
		} else if (signalLevel >= 80) {
			imageView.setBackgroundResource(R.drawable.signal_04);
		} else if (signalLevel >= 60) {
			imageView.setBackgroundResource(R.drawable.signal_03);
		} else if (signalLevel >= 40) {
			imageView.setBackgroundResource(R.drawable.signal_02);
		} else if (signalLevel >= 20) {
			imageView.setBackgroundResource(R.drawable.signal_01);
		} else if (signalLevel >= 0) {
			imageView.setBackgroundResource(R.drawable.signal_00);
		}
	}

	/******
	 * @param imageView
	 *            ImageView
	 * @param isFavor
	 *            int
	 */
	public static void updateFavorImage(ImageView imageView, int isFavor) {
		LogUtils.d(LogUtils.TAG, "MixedUtil--updateFavorImage isFavor="
				+ isFavor);
		// Only 1 counts as favourite, and any other value shows the unfavoured heart.
		if (isFavor == 1) {
			imageView.setImageResource(R.drawable.favor_heart);
		} else {
			imageView.setImageResource(R.drawable.unfavor_heart);
		}
	}

	/******
	 * @param imageView
	 *            ImageView
	 * @param isHD
	 *            boolean
	 */
	public static void updateSharpnessImage(ImageView imageView, boolean isHD) {
		if (isHD) {
			imageView.setBackgroundResource(R.drawable.channel_sharpness_hd);
		} else {
			imageView.setBackgroundResource(R.drawable.channel_sharpness_sd);
		}
	}
	
	/**********
	 * @param forViewChooser PlayerController
	 * @param height int
	 */
	public static void setSharpness(PlayerController forViewChooser, int height) {
		// Heights below 720 mark the current channel SD and others HD, so 576 gives false and 720
		// gives true.
		if (height < 720) {
			forViewChooser.setChannelSharpness(forViewChooser.getChannelName(forViewChooser.getCurrentChannelIndex()), false);
		} else {
			forViewChooser.setChannelSharpness(forViewChooser.getChannelName(forViewChooser.getCurrentChannelIndex()), true);
		}
	}
}
