/*
 * Flag values are distinct powers of two, so they combine by OR.
 */
package com.pelvodex;

public interface IntConstants
{

    Integer FLAG_NONE = 0;

    Integer FLAG_FIRST = 1;

    Integer FLAG_SECOND = 2;

    Integer FLAG_THIRD = 4;

    Integer FLAG_FOURTH = 8;
}
