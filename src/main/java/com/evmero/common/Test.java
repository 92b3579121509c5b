/*
 * Declares an empty public class that has no members of its own.
 */
package com.evmero.common;

public class Test {
}
