/*
 * Declares an empty public class with no fields or methods.
 */
package com.sylario.android;

public class BR {
}
