/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvodex;

public class EmptyHolder {
}
