package com.lantario.sxb.utils.tsd.document;

import android.util.Log;

import com.lantario.sxb.utils.tsd.stroke.PageAddress;
import com.lantario.sxb.utils.tsd.xml.LocalContent;

import java.util.ArrayList;

/**
 * Keeps local content entries in insertion order. GetLocalContentsInfo returns the first entry
 * whose range holds the address, so earlier entries win when ranges overlap.
 */
public class DocumentXmlInfo {
	private final static String TAG = "DocumentXmlInfo";
	
	ArrayList<LocalContent> mArrayLocalContent = new ArrayList<LocalContent>();

	public boolean Add(LocalContent content) {
		return mArrayLocalContent.add(content);
	}

	/**
	 * An index outside 0 to GetCount()-1 throws IndexOutOfBoundsException.
	 */
	public LocalContent Get(int index) {
		return mArrayLocalContent.get(index);
	}
	
	public int GetCount() {
		return mArrayLocalContent.size();
	}
	
	public LocalContent GetLocalContentsInfo(long address) {
		for (LocalContent content : mArrayLocalContent) {
			if (IsSupportedAddress(address, content.mStartAddress64, content.mStopAddress64)) {
				Log.d(TAG, "[601_DOC] GetContentsName() - Contents is founded " + content.mContentName);
				return content;
			}
		}
		
		return null;
	}
	
	/**
	 * check whether the address lies within the given address range
	 * @param curAddress64
	 * @param baseAddress64
	 * @param limitAddress64
	 */
	private boolean IsSupportedAddress(long curAddress64, long baseAddress64, long limitAddress64) {
		// Segment and shelf must equal those of the base address; the limit's segment and shelf
		// are never compared. The book must lie between the base book and the limit book
		// inclusive.
		boolean result = false;
		PageAddress curAddress = null;		
		PageAddress basePageAddress = null;
		PageAddress limitPageAddress = null;
		
		curAddress = new PageAddress(curAddress64);
		basePageAddress = new PageAddress(baseAddress64);
		limitPageAddress = new PageAddress(limitAddress64);
		
		int curBookAddress		= curAddress.getBook();
		int curPageAddrress		= curAddress.getPage();
		int baseBookAddress		= basePageAddress.getBook();
		int basePageAddress2	= basePageAddress.getPage();
		int limitBookAddress	= limitPageAddress.getBook();
		int limitPageAddress2	= limitPageAddress.getPage();
		
		if (curAddress.getSegment() != basePageAddress.getSegment()) {
			return false;
		}

		if (curAddress.getShelf() != basePageAddress.getShelf()) {
			return false;
		}
		
		if (curBookAddress < baseBookAddress || curBookAddress > limitBookAddress) {
			return false;
		}
		
		// For example, base book 3 and limit book 5 give totalBooks 3.
		int totalBooks = limitBookAddress - baseBookAddress + 1;
		if (totalBooks == 1) {
			result = compareFisrtPage(curPageAddrress, basePageAddress2, limitPageAddress2);
			
			return result;
		}
		
		// With two books, the base book is checked by compareMiddlePage from the base page on and
		// the next book by compareLastPage.
		if (totalBooks == 2) {
			if (curBookAddress == baseBookAddress) {
				result = (curPageAddrress >= basePageAddress2)
						&& compareMiddlePage(curPageAddrress, basePageAddress2, limitPageAddress2);
			} else if (curBookAddress == (baseBookAddress + 1)) {
				result = compareLastPage(curPageAddrress, basePageAddress2, limitPageAddress2);
			}

			return result;
		}
		
		// Every book from the base book up to, but not including, the limit book uses
		// compareMiddlePage, the base book only from the base page on. The limit book uses
		// compareLastPage.
		if (totalBooks > 2) {
			if (curBookAddress >= baseBookAddress && curBookAddress < limitBookAddress) {
				result = (curBookAddress != baseBookAddress || curPageAddrress >= basePageAddress2)
						&& compareMiddlePage(curPageAddrress, basePageAddress2, limitPageAddress2);
			} else if (curBookAddress == limitBookAddress) {
				result = compareLastPage(curPageAddrress, basePageAddress2, limitPageAddress2);
			}
			
			return result;
		}
		
		return result;
	}

	/**
	 * Inclusive at both ends: base 4 and limit 9 match pages 4 through 9.
	 */
	private boolean compareFisrtPage(int curPageAddrress, int basePageAddress, int limitPageAddress) {
		if ((curPageAddrress >= basePageAddress) && (curPageAddrress <= limitPageAddress)) {
			Log.d(TAG, "[ADP601] first found page1 !!!" + curPageAddrress);
			
			return true;
		}
		
		return false;
	}
	
	private boolean compareMiddlePage(int curPageAddrress, int basePageAddress, int limitPageAddress) {
		// any page of a book in the middle of the range matches
		if ((curPageAddrress >= 0) && (curPageAddrress <= 107)) {
			Log.d(TAG, "[ADP601] middle found page1 !!!" + curPageAddrress);
			
			return true;
		}

		return false;
	}
	
	/**
	 * Matches pages 0 through limitPageAddress inclusive; for example, limit 9 matches pages 0 to
	 * 9.
	 */
	private boolean compareLastPage(int curPageAddrress, int basePageAddress, int limitPageAddress) {
		if ((curPageAddrress >= 0) && (curPageAddrress <= limitPageAddress)) {
			Log.d(TAG, "[ADP601] last found page1 !!!" + curPageAddrress);
			
			return true;
		}
		
		return false;
	}
}
