/*
 * Holds a page position as one long made of bit fields selected by the index constants, and moves
 * it forward by a page count. Reads go through PGUtils while writes use the local shift and mask
 * tables, so increaseAddress decodes with one and re-encodes with the other. Book and page roll
 * over at 108 pages per book.
 */
package com.rallavio.lib.util.pageaddress;

import com.rallavio.lib.log.LOG;
import com.rallavio.lib.util.PGUtils;

public class PageAddress {
	private long address;
	
	public static final int SECTION = 0;
	public static final int SEGMENT = 1;
	public static final int SHELF = 2;
	public static final int BOOK = 3;
	public static final int PAGE = 4;
	public static final int ALL = -1;

	/**
	 * Shift per field index, used with masks and maxValues in setElementValue; PAGE takes the low
	 * 12 bits and BOOK the 12 bits above it.
	 */
	private static final int[] shiftBits = {52, 40, 24, 12, 0};
	private static final long[] maxValues = {4095, 4095, 65535, 4095, 4095};
	private static final long[] masks = {0xFFF0000000000000L, 0xFFF000000000L, 0xFFFF000000L, 0xFFF000L, 0xFFFL};
	
	PGUtils utils = new PGUtils();

	public PageAddress(long address) {
		this.address = address;
	}
	
	public static long increaseAddress(long previousAddress, int pageCount)
	{
		PageAddress addr = new PageAddress(previousAddress);
		int book = addr.getBook();
		int page = addr.getPage();

		LOG.e("PAGEADDRESS", "PAGE: new page info ---> cur Book: " + book + " New Page: " + page);
		int newpage = page + pageCount;
		LOG.e("PAGEADDRESS", "PAGE: inc page info ---> cur Book: " + book + " New Page: " + page);

		int newbook = book;

		// Example: book 3, page 100, count 10 gives 110, so book 4, page 2; only one rollover is
		// applied per call.
		if(newpage >= 108) {
			newbook++;
			newpage = newpage - 108;
		}
		LOG.e("PAGEADDRESS", "PAGE: new page info ---> new Book: " + book + " New Page: " + newpage);
		addr.setElementValue(PageAddress.BOOK, newbook);
		addr.setElementValue(PageAddress.PAGE, newpage);

		return addr.longValue();
	}

	public int getBook()
	{
		return utils.GetBookNum(address);
	}
	public int getPage()
	{
		return utils.GetPageNum(address);
	}
	
	public int getShelf()
	{
		return utils.GetShelfNum(address);
	}

	public long longValue() {
		return address;
	}
	
	/**
	 * Clears the field's bits and ORs in the shifted value; ALL sets every bit of the field, and a
	 * value at or above maxValues is ignored, leaving the address unchanged.
	 */
	public void setElementValue(int item, int value) {
		if(value == ALL) {
			address = (address | masks[item]);
		}
		else {
			long localValue = (long) value;
			if(localValue >= maxValues[item]) return;
			
			address = address & (~masks[item]);
			address = address | ((long) value << shiftBits[item]);
		}
	}

	@Override
	public String toString()
	{
		return utils.GetPageAddr(address);
	}
	
	
	@SuppressWarnings("serial")
	public class PageAddressException extends Exception {
		private PageAddressException(String message) {
			super(message);
		}
	}
}
