/*
 * Shared string keys for intent extras and numbered integer codes. The fields are public static
 * but not final, so any code can reassign them. They are also not compile-time constants, so they
 * cannot serve as switch case labels.
 */
package com.elnoren.mobile.common;

public class Constants {
    /**
     * Four extra keys that differ only by their suffix.
     */
    public static String extraFrom = "extra_from";
    public static String extraFrom2 = "extra_from2";
    public static String extraFrom3 = "extra_from3";
    public static String extraFrom4 = "extra_from4";

    /**
     * Each code equals the number in its name, from code1 = 1 through code39 = 39.
     */
    public static int code1 = 1;
    public static int code2 = 2;
    public static int code3 = 3;
    public static int code4 = 4;
    public static int code5 = 5;
    public static int code6 = 6;
    public static int code7 = 7;
    public static int code8 = 8;
    public static int code9 = 9;
    public static int code10 = 10;
    public static int code11 = 11;
    public static int code12 = 12;
    public static int code13 = 13;
    public static int code14 = 14;
    public static int code15 = 15;
    public static int code16 = 16;
    public static int code17 = 17;
    public static int code18 = 18;
    public static int code19 = 19;
    public static int code20 = 20;
    public static int code21 = 21;
    public static int code22 = 22;
    public static int code23 = 23;
    public static int code24 = 24;
    public static int code25 = 25;
    public static int code26 = 26;
    public static int code27 = 27;
    public static int code28 = 28;
    public static int code29 = 29;
    public static int code30 = 30;
    public static int code31 = 31;
    public static int code32 = 32;
    public static int code33 = 33;
    public static int code34 = 34;
    public static int code35 = 35;
    public static int code36 = 36;
    public static int code37 = 37;
    public static int code38 = 38;
    public static int code39 = 39;
}
