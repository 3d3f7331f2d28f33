/*
 * Converts design-size dimensions and margins into pixel values at run time. It multiplies them by
 * a scale factor read from SPHelper, either getScaleRate() or getScaleRate_W(), and writes the
 * results into the view's existing LayoutParams. Each method casts getLayoutParams() to one parent
 * layout class (LinearLayout, RelativeLayout or FrameLayout), so the method must match the view's
 * actual parent and must run after the view has params. Sizes go through
 * AdapterUtils.getImageWidth or getImageHeight, while margins are multiplied directly and
 * truncated to int. The seven-int variants chain a size method and a margin method, and
 * resetViewHeight derives a height from the screen width instead.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

//页面布局大小自适应
public class UIResize {
	/**
	 * Scales one value by getScaleRate() and truncates toward zero. For example, x = 15 at a rate
	 * of 1.5 gives 22.5, which is returned as 22.
	 */
	public static int reSizeValue(int x) {
		int y = (int) (x * SPHelper.getScaleRate());
		return y;
	}
	
	//根据屏幕设置图片的宽   
	public static void setLinearResizeUINew (View v, int width){
		// If the view's params are not LinearLayout.LayoutParams, this cast throws
		// ClassCastException; the RelativeLayout and FrameLayout casts in the other methods fail
		// the same way.
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
	    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate(), width));
	    // Height copies the scaled width, so the view ends up square whatever its previous height
	    // was.
	    mParams.height = mParams.width;
	    v.setLayoutParams(mParams);
	}
	 /**
	  * RelativeLayout counterpart of setLinearResizeUINew: the width is scaled by getScaleRate()
	  * through AdapterUtils.getImageWidth, and the height is set equal to it.
	  */
	 public static void setRelativeResizeUINew (View v, int width){
	    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
	    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate(), width));
	    mParams.height = mParams.width;
	    v.setLayoutParams(mParams);
	 }
	/**
	 * All four margins, vertical ones included, are scaled by getScaleRate_W(). The parameter
	 * order is top, bottom, left, right, and each product is truncated, so 10 at a rate of 1.25
	 * gives 12.
	 */
	public static void setRelativeUIMargin(View v,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate_W() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate_W() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Differs from setRelativeUIMargin only in the factor for top and bottom: horizontal margins
	 * use getScaleRate_W(), vertical ones use getScaleRate().
	 */
	public static void setRelativeUIMargin2(View v,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Uses getScaleRate() for all four margins, whereas setLinearUIMargin2 uses getScaleRate_W()
	 * for all four.
	 */
	public static void setLinearUIMargin(View v,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	public static void setLinearUIMargin2(View v,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate_W() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate_W() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Same scaling as setLinearUIMargin, applied to a child of a FrameLayout.
	 */
	public static void setFrameUIMargin(View v,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	
	public static void setLinearResizeUI (View v, int width, int height){
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		//根据屏幕设置图片的高
		mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),width));
	    // Width and height are scaled by different factors, getScaleRate_W() and getScaleRate(),
	    // so the input aspect ratio is kept only when the two factors are equal.
	    mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), height));
	    v.setLayoutParams(mParams);
	}
	
	public static void setLinearResizeUINew2 (View v, int width, int height){
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		//根据屏幕设置图片的高
	    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),width));
	    // Both dimensions use getScaleRate_W(), whereas setLinearResizeUI scales the height by
	    // getScaleRate() instead.
	    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), height);
	    v.setLayoutParams(mParams);
	}
	/**
	 * @category FrameLayout  widthLayout适应屏幕宽度
	 * 
	 * */
	
	public static void setFrameResizeUINew2 (View v,int width,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		// The chained assignment below writes the scaled width into height as well, so this view
		// is always square and the method takes no height argument.
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		//根据屏幕设置图片的高
	    mParams.height = mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),width));
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		// Vertical margins use getScaleRate(), while the horizontal ones above use
		// getScaleRate_W().
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
	    v.setLayoutParams(mParams);
	}
	/**
	 * @category FrameLayout 是否适应屏幕宽度
	 * 
	 * */
	public static void setFrameResizeUINew3 (View v,int width,int height,int marginTop, int marginBottom, int marginLeft, int marginRight) {
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		//根据屏幕设置图片的高
		mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),width));
	    // Height goes through AdapterUtils.getImageWidth with getScaleRate_W(), the same call used
	    // for width, so equal width and height inputs give equal outputs.
	    mParams.height = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), height);
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
	    v.setLayoutParams(mParams);
	}
	
	

	/**
	 * This overload is reached by any call with exactly two ints. The four-int overload further
	 * down instead sets a fixed 72-unit square, so the argument count alone selects very different
	 * behaviour.
	 */
	public static void setRelativeResizeUI (View v, int width, int height){
	    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
	    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
	    mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), height));
	    v.setLayoutParams(mParams);
	 }
	 public static void setRelativeResizeUINew2(View v, int width, int height){
		    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		    // Both dimensions are scaled by getScaleRate(), unlike setRelativeResizeUINew3, which
		    // uses getScaleRate_W() for both.
		    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate(), width));
		    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), height);
		    v.setLayoutParams(mParams);
		}
	 public static void setRelativeResizeUINew3 (View v, int width, int height){
		    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
		    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), height);
		    v.setLayoutParams(mParams);
		}
	 /**
	  * Overload that adds margins; the size and all four margins are scaled by getScaleRate_W().
	  */
	 public static void setRelativeResizeUINew3        (View v, int width, int height,int marginTop, int marginBottom, int marginLeft, int marginRight){
		    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
		    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), height);
		    mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
			mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
			mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate_W() );
			mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate_W() );
		    v.setLayoutParams(mParams);
		}
	//需要适应图片比例
	 public static void setRelativeResizeUINew4 (View v, int width, int height ,int marginTop, int marginBottom, int marginLeft, int marginRight){
		    // Every size and margin here uses getScaleRate(), the counterpart of the seven-int
		    // setRelativeResizeUINew3, which uses getScaleRate_W() throughout.
		    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		    mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate(), width));
		    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate(), height);
		    mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate() );
			mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
			mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
			mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		    v.setLayoutParams(mParams);
		}
	 
	
	/**
	 * Fixed-size variant: it takes no size and makes the view a 72-unit square via getImageHeight
	 * with getScaleRate(). The margins use the same factor.
	 */
	public static void setRelativeResizeUI(View v, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		mParams.width = mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 72));
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Same as the four-int setRelativeResizeUI, but with a 78-unit square.
	 */
	public static void setRelativeResizeUI2(View v, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		mParams.width = mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 78));
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * The parameter order here is left, bottom, top, right, unlike the top, bottom, left, right
	 * order of the other four-margin methods. The size is fixed at 144 by 164 units, with width
	 * scaled by getScaleRate_W() and height by getScaleRate().
	 */
	public static void setRelativeResizeUI4(View v, int marginLeft, int marginBottom, int marginTop, int marginRight) {
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
			mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 144));
			mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 164));
			// Only leftMargin uses getScaleRate_W(); right, top and bottom use getScaleRate().
			mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
			mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
			mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
			mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
			v.setLayoutParams(mParams);
			System.out.println("lp.width >>" + mParams.width);
			System.out.println("lp.height >>" + mParams.height);
			System.out.println("left>>" + marginLeft);
			System.out.println("top>>>" + marginTop);
			System.out.println("lp.leftMargin >>" + mParams.leftMargin);
			System.out.println("lp.topMargin >>" + mParams.topMargin);
	}
	

	/**
	 * Fixed 72-unit square like the RelativeLayout version, but marginLeft is stored as given, in
	 * pixels, while the other three margins are scaled by getScaleRate().
	 */
	public static void setLinearResizeUI(View v, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mParams.width = mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 72));
		mParams.leftMargin = marginLeft;
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Same as the four-int setLinearResizeUI with a 78-unit square, and marginLeft is again stored
	 * unscaled.
	 */
	public static void setLinearResizeUI2(View v, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mParams.width = mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 78));
		mParams.leftMargin = marginLeft;
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Same scaling as setLinearResizeUINew2: both dimensions are scaled by getScaleRate_W().
	 */
	public static void setLinearResizeUINew3 (View v, int width, int height){
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
	    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), height);
	    v.setLayoutParams(mParams);
	}
	/**
	 * Two-int FrameLayout sizing with getScaleRate_W() for both dimensions. It is separate from
	 * the seven-int overload above, which also sets margins.
	 */
	public static void setFrameResizeUINew3 (View v, int width, int height){
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
	    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), height);
	    v.setLayoutParams(mParams);
	}
	/**
	 * The size and all four margins use getScaleRate_W().
	 */
	public static void setLinearResizeUINew3	(View v, int width, int height, int marginTop, int marginBottom, int marginLeft, int marginRight){
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
	    mParams.height = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), height);
	    mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate_W() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate_W() );
	    v.setLayoutParams(mParams);
	}
	
	

	
	/**
	 * 15-unit square scaled with getScaleRate(). Horizontal margins use getScaleRate_W() and
	 * vertical ones use getScaleRate().
	 */
	public static void setRelativeResizeUI3(View v, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		mParams.width = mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 15));
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate_W() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate_W() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * FrameLayout copy of the four-int setRelativeResizeUI: a 72-unit square, with all margins
	 * scaled by getScaleRate().
	 */
	public static void setFrameResizeUI(View v, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		mParams.width = mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), 72));
		mParams.leftMargin = (int) ( marginLeft * SPHelper.getScaleRate() );
		mParams.rightMargin = (int) ( marginRight * SPHelper.getScaleRate() );
		mParams.topMargin = (int) ( marginTop * SPHelper.getScaleRate() );
		mParams.bottomMargin = (int) ( marginBottom * SPHelper.getScaleRate() );
		v.setLayoutParams(mParams);
	}
	/**
	 * Width is scaled by getScaleRate_W() and height by getScaleRate(), matching the two-int
	 * setLinearResizeUI and setRelativeResizeUI.
	 */
	public static void setFrameResizeUI(View v, int width, int height) {
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) v.getLayoutParams();
		mParams.width = (int) (AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), width));
	    mParams.height = (int) (AdapterUtils.getImageHeight(SPHelper.getScaleRate(), height));
		v.setLayoutParams(mParams);
	}

	 
	public static void setLinearResizeUI (View v, int width, int height, int marginTop, int marginBottom, int marginLeft, int marginRight) {
		// Sets the size first, then the margins. The margin helper re-reads getLayoutParams(),
		// which returns the params just set, so the new width and height are kept while
		// setLayoutParams runs twice.
		setLinearResizeUI(v, width, height);
		setLinearUIMargin(v, marginTop, marginBottom, marginLeft, marginRight);

	}
	public static void setRelativeResizeUI (View v, int width, int height, int marginTop, int marginBottom, int marginLeft, int marginRight){
		// Margins here come from setRelativeUIMargin, which scales all four by getScaleRate_W().
		setRelativeResizeUI(v, width, height);
		setRelativeUIMargin(v, marginTop, marginBottom, marginLeft, marginRight);
	}
	public static void setRelativeResizeUI4 (View v, int width, int height, int marginTop, int marginBottom, int marginLeft, int marginRight){
		// Differs from the seven-int setRelativeResizeUI only in the margin helper:
		// setRelativeUIMargin2 scales top and bottom by getScaleRate() instead.
		setRelativeResizeUI(v, width, height);
		setRelativeUIMargin2(v, marginTop, marginBottom, marginLeft, marginRight);
	}
	public static void setFrameResizeUI (View v, int width, int height, int marginTop, int marginBottom, int marginLeft, int marginRight){
		// Margins come from setFrameUIMargin, which scales all four by getScaleRate().
		setFrameResizeUI(v, width, height);
		setFrameUIMargin(v, marginTop, marginBottom, marginLeft, marginRight);
	}
	
    /**
     * 根据手机的分辨率设置高度 
     * 
     * @param defaultWidth 默认宽度
     * @param height 默认宽高的高度
     * @param padding 需要减去的内边距
     * @param refPadding 需要减去的另一侧内边距
     */
    public static void resetViewHeight(Context context, View view, int defaultWidth, int height, int padding,int refPadding) {
        int newHeight=0;
        // Keeps the design image's height-to-width ratio across the usable screen width. The two
        // paddings are added and converted once through DensityUtil.dip2px, then subtracted from
        // the screen width. That result is multiplied by height before dividing by defaultWidth,
        // so integer division drops only the final fraction. For example, height 200, defaultWidth
        // 750, a 1080 px screen and paddings converting to 60 px give 200 × 1020 / 750 = 272. A
        // defaultWidth of 0 throws ArithmeticException.
        newHeight = height * (ScreenUtils.getScreenWidth(context) -DensityUtil.dip2px(context,padding+refPadding)) / defaultWidth;
        LogUtils.d("UIResize","imageHeight:"+newHeight);
        // Uses the base ViewGroup.LayoutParams, so unlike the other methods this works under any
        // parent layout; only the height changes and the width is left as it was.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = newHeight;
        view.setLayoutParams(params);
    }
}
