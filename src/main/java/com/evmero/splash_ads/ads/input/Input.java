/*
 * Holds one ad's field map and turns it into Android layout parameters, text colour and size, and
 * view content. When the authored resolution is wider or taller than the screen, sizes and
 * positions are scaled by ratio, one axis at a time. As a Handler, it shows content on its target
 * view on the looper thread it was built on. setBundle must come before any getter, and
 * setTargetView before messages are handled.
 */
package com.evmero.splash_ads.ads.input;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.ScreenUtils;
import com.evmero.splash_ads.ads.data.DataKeys;

import java.io.File;
import java.util.Map;

public class Input extends Handler implements Runnable{

	/**
	 * Because this is true, getResolution always returns the map's resolution field.
	 */
	private static final boolean USE_ZOOM_PROGRAM = true;//用不用比例设置
	/**
	 * This is set by setBundle, and every getter except getAdKey dereferences it without a null
	 * check.
	 */
	protected Map<String, String> mData;
	private static final int MSG_SHOW_CONTENT=1;
	private static final int MSG_SHOW_FROM_NET=2;
	private String localPath;
	private View targetView;//显示到此view
	private Integer tartgetViewType;
	
	public final static int LP_TEXT_VIEW = 0;
	public final static int LP_IMAGE_VIEW = 1;
	public final static int LP_WEBVIEW_VIEW = 2;
	public final static int LP_SURFACE_VIEW = 3;
	public final static int LP_RELATIVE_LAYOUT = 4;
	
	/**
	 * Text gets wrap-content size and only margins, the three media types and the relative layout
	 * get scaled size plus margins, and any other type returns null.
	 */
	public ViewGroup.LayoutParams getLayoutParams (final int type) {
		RelativeLayout.LayoutParams layoutParams = null;
		switch(type){
		case LP_TEXT_VIEW:
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			String textX = mData.get(DataKeys.TEXTX);
			String textY = mData.get(DataKeys.TEXTY);
			// Integer.parseInt throws NumberFormatException when the key is missing or not a
			// number.
			int relativeTextXI = Integer.parseInt(textX);
			int relativeTextYI = Integer.parseInt(textY);
			LogUtils.d(LogUtils.TAG,"Input--getLayoutParams relativeTextXI="+relativeTextXI+" relativeTextYI="+relativeTextYI);
			// Negative offsets are clamped to 0 before the bound check.
			if(relativeTextXI<0){
				relativeTextXI = 0;
			}
			if(relativeTextYI<0){
				relativeTextYI = 0;
			}
			
			// An offset at or beyond the ad's width or height is reset to 0.
			int[] textRealPosition = getTextRealPosition(relativeTextXI, relativeTextYI);
			int correctTextX= textRealPosition[0];
			int correctTextY= textRealPosition[1];
			LogUtils.d(LogUtils.TAG,"Input--getLayoutParams correctTextX="+correctTextX+" correctTextY="+correctTextY);
			int textXScaleResult = correctTextX, textYScaleResult=correctTextY;
			int[] resolutionInt = null;
			// A parse failure is only logged, and the coordinates then stay unscaled.
			try {
				resolutionInt = ScreenUtils.resolutionParser(getResolution());
			} catch (Exception e) {
				LogUtils.e(LogUtils.TAG,"Input--getLayoutParams ",e);
			}
			if(resolutionInt!=null){
				// Only width decides scaling, but then both axes scale: authored 1920 by 1080 on a
				// 1280 by 720 screen turns x 960 into 0.5 of 1280, which is 640.
				if(resolutionInt[0]>ScreenUtils.mWidth){
					//进行乘法拉伸
					double i = correctTextX*1.0/resolutionInt[0];
					double j = correctTextY*1.0/resolutionInt[1];
					textXScaleResult = (int)(ScreenUtils.mWidth*i);
					textYScaleResult = (int)(ScreenUtils.mHeight*j);
				}
			}
			LogUtils.d(LogUtils.TAG,"Input--getLayoutParams LP_TEXT_VIEW textXScaleResult="+textXScaleResult+" textYScaleResult="+textYScaleResult);
			layoutParams.leftMargin = textXScaleResult;
			layoutParams.topMargin = textYScaleResult;
			return layoutParams;
		case LP_SURFACE_VIEW:
		case LP_IMAGE_VIEW:
		case LP_WEBVIEW_VIEW:{
			// The array order is width, height, left margin, top margin.
			int[] dataPos = sizeConversion(getAdWidth(),getAdHeight(),getAdPositionX(),getAdPositionY());
			
			layoutParams = new RelativeLayout.LayoutParams(
					dataPos[0],
					dataPos[1]);
			layoutParams.leftMargin = dataPos[2];
			layoutParams.topMargin = dataPos[3];
			return layoutParams;
		}
		case LP_RELATIVE_LAYOUT:{
			// This is the same computation as the media case.
			int[] dataPos = sizeConversion(getAdWidth(),getAdHeight(),getAdPositionX(),getAdPositionY());
			
			layoutParams = new RelativeLayout.LayoutParams(
					dataPos[0],
					dataPos[1]);
			layoutParams.leftMargin = dataPos[2];
			layoutParams.topMargin = dataPos[3];
			return layoutParams;
		}
		default:
			return null;
		}
	}
	/**
	 * Uses the passed w and h as the scaling target in place of the ScreenUtils size, though the
	 * check still compares against ScreenUtils.mWidth.
	 */
	public static RelativeLayout.LayoutParams getTextViewLayout(int w,int h,String x,String y,String resolution){
		RelativeLayout.LayoutParams layoutParams = null;
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int relativeTextXI = Integer.parseInt(x);
		int relativeTextYI = Integer.parseInt(y);
		LogUtils.d(LogUtils.TAG,"Input--getLayoutParams relativeTextXI="+relativeTextXI+" relativeTextYI="+relativeTextYI);
		if(relativeTextXI<0){
			relativeTextXI = 0;
		}
		if(relativeTextYI<0){
			relativeTextYI = 0;
		}
		// The resolution must contain a lowercase "x"; otherwise split[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] split = resolution.split("x");
		int[] textRealPosition = getTextRealPositionStatic(relativeTextXI, relativeTextYI,Integer.parseInt(split[0]),Integer.parseInt(split[1])	);
		int correctTextX= textRealPosition[0];
		int correctTextY= textRealPosition[1];
		LogUtils.d(LogUtils.TAG,"Input--getLayoutParams correctTextX="+correctTextX+" correctTextY="+correctTextY);
		int textXScaleResult = correctTextX, textYScaleResult=correctTextY;
		int[] resolutionInt = null;
		try {
			resolutionInt = ScreenUtils.resolutionParser(resolution);
		} catch (Exception e) {
			LogUtils.e(LogUtils.TAG,"Input--getLayoutParams ",e);
		}
		if(resolutionInt!=null){
			if(resolutionInt[0]>ScreenUtils.mWidth){
				//进行乘法拉伸
				double i = correctTextX*1.0/resolutionInt[0];
				double j = correctTextY*1.0/resolutionInt[1];
				textXScaleResult = (int)(w*i);
				textYScaleResult = (int)(h*j);
			}
		}
		LogUtils.d(LogUtils.TAG,"Input--getLayoutParams LP_TEXT_VIEW textXScaleResult="+textXScaleResult+" textYScaleResult="+textYScaleResult);
		layoutParams.leftMargin = textXScaleResult;
		layoutParams.topMargin = textYScaleResult;
		return layoutParams;
	}
	/**
	 * Expects text like "rgb(255,0,0)": substring(4, length-1) keeps "255,0,0", giving opaque red.
	 * An empty string gives white, and null throws on substring.
	 */
	public static int getTextColor(String textColor){
		LogUtils.d(LogUtils.TAG,"Input--getTextColor textColor="+textColor);
		if("".equals(textColor))return Color.WHITE;
		String substring = textColor.substring(4, textColor.length()-1);
		LogUtils.d(LogUtils.TAG,"Input--getTextColor substring="+substring);
		String[] split = substring.split(",");
		return Color.argb(255, Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
	}
	
	public int[] getTextRealPosition(int relativeTextXI, int relativeTextYI) {
		int adright = getAdWidth();
		int adbottom = getAdHeight();
		// The bound uses >=, so an offset equal to the ad width is also reset to 0.
		boolean beyondWidth = relativeTextXI>=adright;
		boolean beyondHeight = relativeTextYI>=adbottom;
		
		return new int[]{beyondWidth?0:relativeTextXI,
				beyondHeight?0:relativeTextYI};
	}
	private static int[] getTextRealPositionStatic(int relativeTextXI,
			int relativeTextYI, int w, int h) {
		boolean beyondWidth = relativeTextXI>=w;
		boolean beyondHeight = relativeTextYI>=h;
		
		return new int[]{beyondWidth?0:relativeTextXI,
				beyondHeight?0:relativeTextYI};
	}
	/**
	 * Converts sp to pixels with the scaled density, e.g. 20 sp at 1.5 gives 30 px.
	 */
	public float textSpToPx(final float textSize){
		return ScreenUtils.mScaledDensity*textSize;
	}
	private String getResolution(){
		if(!USE_ZOOM_PROGRAM)return null;
		return mData.get(DataKeys.RESOLUTION);
	}
	
	private int getAdWidth(){
		return Integer.parseInt(mData.get(DataKeys.ADWIDTH));
	}
	private int getAdHeight(){
		return Integer.parseInt(mData.get(DataKeys.ADHEIGHT));
	}
	private int getAdPositionX(){
		return Integer.parseInt(mData.get(DataKeys.ADPOSITIONX));
	}
	private int getAdPositionY(){
		return Integer.parseInt(mData.get(DataKeys.ADPOSITIONY));
	}
	/**
	 * Clamps negative positions, then scales each axis on its own when the authored size exceeds
	 * the screen. For example, a 960-wide ad at x 480, authored at 1920 wide on a 1280 screen,
	 * becomes width 640 at x 320.
	 */
	private int[] sizeConversion(final int adWidth,final int adHeight
			,int adPositionX,int adPositionY){
		LogUtils.d(LogUtils.TAG,"Input--sizeConversion before adWidth="+adWidth+" adHeight="+adHeight+" adPositionX="+adPositionX+" adPositionY="+adPositionY);
		if (adPositionX<0) adPositionX=0;
		if (adPositionY<0) adPositionY=0;
		int adWidthResult = adWidth, adHeightResult = adHeight, adPositionXResult = adPositionX, adPositionYResult = adPositionY;
		int[] resolutionInt = null;
		try {
			resolutionInt = ScreenUtils.resolutionParser(getResolution());
		} catch (Exception e) {
			LogUtils.e(LogUtils.TAG,"Input--sizeConversion ",e);
		}
		if(resolutionInt!=null){
			final int resolutionWidth = resolutionInt[0];
			final int resolutionHeigth = resolutionInt[1];

			if(resolutionWidth>ScreenUtils.mWidth){
				//使用double
				double w = adWidth*1.0/resolutionWidth;
				double x = adPositionX*1.0/resolutionWidth;
				
				adPositionXResult = (int)(ScreenUtils.mWidth*x);
				adWidthResult = (int)(ScreenUtils.mWidth*w);
			}
			
			if(resolutionHeigth>ScreenUtils.mHeight){
				double h = adHeight*1.0/resolutionHeigth;
				double y = adPositionY*1.0/resolutionHeigth;
				
				adPositionYResult = (int)(ScreenUtils.mHeight*y);
				adHeightResult = (int)(ScreenUtils.mHeight*h);
				
			}
		}
		LogUtils.d(LogUtils.TAG,"Input--sizeConversion after adWidthResult="+adWidthResult+" adHeightResult="+adHeightResult+" adPositionXResult="+adPositionXResult+" adPositionYResult="+adPositionYResult);
		return new int[]{adWidthResult,adHeightResult,adPositionXResult,adPositionYResult};
	}
	
	public void setTargetView(View v){
		this.targetView = v;
	}
	
	/**
	 * Handler's no-argument constructor binds to the current thread's Looper, so construction must
	 * happen on a thread that has one.
	 */
	public Input(){
		super();
	}
	
	public void setBundle(Map<String, String> adData){
		this.mData = adData;
		
	}
	
	public float getTextSize(){
		String textSize = mData.get(DataKeys.TEXTSIZE);
		// Float.parseFloat throws if the field is missing or not numeric.
		float v = Float.parseFloat(textSize);
		LogUtils.d(LogUtils.TAG,"Input--getTextSize v="+v);
		return v;
	}
	/*
	 * return an integer color
	 */
	public int getTextColor(){
		String textColor = mData.get(DataKeys.TEXTCOLOR);
		LogUtils.d(LogUtils.TAG,"Input--getTextColor textColor="+textColor);
		if("".equals(textColor))return Color.WHITE;
		String substring = textColor.substring(4, textColor.length()-1);
		LogUtils.d(LogUtils.TAG,"Input--getTextColor substring="+substring);
		String[] split = substring.split(",");
		return Color.argb(255, Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
	}
	//开启异步线程
	private void startGetFileAsync(){
		
		// The new thread executes this object's run method.
		Thread thread = new Thread(this);
		thread.start();
		
	}
	public static final String FILESECHEMESTRING = "file://";
	@Override
	public void run() {
		
	}
	public static final int INPUT_TYPE_VIDEO = 0;
	public static final int INPUT_TYPE_HTML = 1;
	public static final int INPUT_TYPE_IMAGE = 2;
	public static final int DEFAULT_CHILD_AMOUNT = 2;
	@Override
	public void handleMessage(Message msg) {
		// Messages are handled on this Handler's looper thread, so the view calls below run there.
		switch (msg.what) {
		case MSG_SHOW_FROM_NET:
			
			// This loads the ad's URL field into a WebView target; any other view type ignores the
			// message.
			if(targetView instanceof WebView){
				((WebView)targetView).loadUrl(getUrl());
			}
			break;
		case MSG_SHOW_CONTENT:
			//显示到targetView
			LogUtils.d(LogUtils.TAG,"Input--handleMessage targetView="+targetView);
			// A message is dropped while no target view is set.
			if(targetView==null)return;
			if(targetView instanceof ImageView){
				LogUtils.d(LogUtils.TAG,"Input--handleMessage ImageView localPath="+localPath);
				//如果目标view是ImageView则显示到ImageView
				ImageView imageView = (ImageView)targetView;
				// This reads the local file at localPath, and FIT_XY stretches the image to the
				// view bounds without keeping its aspect ratio.
				imageView.setImageURI(Uri.fromFile(new File(localPath)));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}else if(targetView instanceof SurfaceView){
				LogUtils.d(LogUtils.TAG,"Input--handleMessage SurfaceView");
				
			}else if (targetView instanceof WebView) {
				String webviewUrl = FILESECHEMESTRING+localPath;
				boolean contains = webviewUrl.contains(".html");
				LogUtils.d(LogUtils.TAG,"Input--handleMessage WebView contains="+contains);
				if(contains){
					((WebView)targetView).loadUrl(webviewUrl);//使用file来加载本地资源文件
				}else {
					((WebView)targetView).loadUrl(getUrl());
				}
			}
			break;
		default:
			break;
		}
		
	}
	public String getAdKey(){
		// This is the only getter that returns null instead of throwing when no bundle is set.
		if(mData!=null){
			return mData.get(DataKeys.ADSKEY);
		}
		return null;
	}
	public int getAdID(){
		// This throws NumberFormatException if the id field is missing or not an integer.
		String s = mData.get(DataKeys.ADSID);
		return Integer.parseInt(s);
	}
	public String getTextContent() {
		return mData.get(DataKeys.TEXTMSG);
	}

	public String getUrl() {
		String s = mData.get(DataKeys.URL);
		LogUtils.d(LogUtils.TAG,"Input--getUrl s="+s);
		return s;
	}
	
	public int getAdShowDuration(){
		String s = mData.get(DataKeys.ADSHOWDURATION);
		// Each call parses the field again, and a missing value throws NumberFormatException.
		return Integer.parseInt(s);
	}
	public int getAdShowInterval(){
		String s = mData.get(DataKeys.ADSHOWINTERVAL);
		return Integer.parseInt(s);
	}
}
