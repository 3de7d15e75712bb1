/*
 * Holds the resource identifiers of three menus, numbered consecutively from zero.
 */
package com.fennorex.fmylts;

public final class R$menu {
	public static final int menu_main=0x7f0d0000;
	public static final int menu_personalfm=0x7f0d0001;
	public static final int menu_search=0x7f0d0002;
}
