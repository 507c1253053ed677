/*
 * Paging defaults: the first page as 1 and "1", and a page size of "15" held as a string.
 */
package com.zennefen.daily.constants;

public class AppConstants {
	public static final int FIRST_PAGE = 1;
	public static final String FIRST_PAGE_STR = "1";

	public static final String DEFAULT_PAGESIZE = "15";
}
