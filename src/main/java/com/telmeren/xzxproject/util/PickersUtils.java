/*
 * Declares an empty utility class with no fields or methods.
 */
package com.telmeren.xzxproject.util;

public class PickersUtils {
}
