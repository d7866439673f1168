/*
 * Declares one callback, deleteAddress, which takes no arguments and returns nothing.
 */
package com.velneza.cla;

public interface DeleteInter {
 void deleteAddress();
}
