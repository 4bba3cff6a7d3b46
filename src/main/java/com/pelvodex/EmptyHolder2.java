/*
 * Declares an empty final class with no members.
 */
package com.pelvodex;

public final class EmptyHolder2 {
}
