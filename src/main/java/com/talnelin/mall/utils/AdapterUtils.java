/*
 * Scales an image size by a ratio; for example, a width of 200 with a rate of 0.5 gives 100.0.
 */
package com.talnelin.mall.utils;

public class AdapterUtils {


    public static double getImageWidth(double wRate,int imgWidth) {
        return imgWidth * wRate;
    }


    public static double getImageHeight(double hRate,int imgHeight) {
        return imgHeight * hRate;
    }

}
