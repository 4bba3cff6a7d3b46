/*
 * Empty marker interface; in this code only JsonCache implements it.
 */
package com.pelvodex;

public interface DataMarker {
}
