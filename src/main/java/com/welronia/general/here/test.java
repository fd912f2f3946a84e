/*
 * Declares an empty public class named test with no members.
 */
package com.welronia.general.here;

public class test {
}
