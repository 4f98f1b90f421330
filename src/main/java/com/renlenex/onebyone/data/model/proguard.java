/*
 * Empty public class with no fields or methods.
 */
package com.renlenex.onebyone.data.model;

public class proguard {
}
