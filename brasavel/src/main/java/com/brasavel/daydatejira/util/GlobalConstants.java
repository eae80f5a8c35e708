/*
 * Defines result codes as public static Strings: one generic error code, five numbered error codes
 * and one success code; none are final, so any code can reassign them.
 */
package com.brasavel.daydatejira.util;

public class GlobalConstants {

    public static String ERROR_CODE             = "ERROR";
    public static String ERROR_CODE_000         = "ERR000";
    public static String ERROR_CODE_001         = "ERR001";
    public static String ERROR_CODE_002         = "ERR002";
    public static String ERROR_CODE_003         = "ERR003";
    public static String ERROR_CODE_004         = "ERR004";
    public static String SUCCESS_CODE           = "OK";

}
