/*
 * Holds endpoint addresses as mutable public statics; indexUrl and payIndexUrl start with the same
 * value.
 */
package com.pelvodex;

public class UrlConstants {
    public static String loginUrl = "http://payapi.vendor.example/user/index/login";
    public static String indexUrl = "http://pay.vendor.example/user/index.php";
    public static String payIndexUrl = "http://pay.vendor.example/user/index.php";
}
