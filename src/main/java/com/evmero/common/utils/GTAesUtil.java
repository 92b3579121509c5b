/*
 * Declares an empty class with no fields or methods.
 */
package com.evmero.common.utils;

public class GTAesUtil {
}
