/*
 * Holds two mutable global switches, both off until code sets them.
 */
package com.evtatro.upgrade.test;

public class UpdateTest {
    public static boolean TEST_UPDATE = false;
    public static boolean DEBUG_MODE = false;
}
