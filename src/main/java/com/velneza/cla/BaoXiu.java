/*
 * Declares an empty class with no fields or methods.
 */
package com.velneza.cla;

public class BaoXiu {
}
