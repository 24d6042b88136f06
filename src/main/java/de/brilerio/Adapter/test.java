/*
 * Declares an empty public class with no fields or methods.
 */
package de.brilerio.Adapter;

public class test {
}
