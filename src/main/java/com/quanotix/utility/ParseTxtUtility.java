/*
 * Declares an empty public class with no fields or methods.
 */
package com.quanotix.utility;

public class ParseTxtUtility {
}
