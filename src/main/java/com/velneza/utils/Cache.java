/*
 * Holds one public static boolean flag, starting true, shared across the process.
 */
package com.velneza.utils;

public class Cache {
	public static boolean check = true;
}
