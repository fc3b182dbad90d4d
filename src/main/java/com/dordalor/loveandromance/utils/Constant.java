/*
 * Two static ints, adCount starting at 0 and adShow at 5, shared across the whole process.
 */
package com.dordalor.loveandromance.utils;

public class Constant {

    public static int adCount = 0;
    public static int adShow = 5;


}
