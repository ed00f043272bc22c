package com.rallavio.lib.data.document;

import android.util.Log;

import com.rallavio.lib.util.pageaddress.PageAddress;

import java.util.ArrayList;

/**
 * Document.xml에 지정된 연산의 주소구간 정보를 가지고 있는 class
 */
public class DocumentXmlInfo {
	private static final String TAG = "DocumentXmlInfo";
	ArrayList<LocalContent> contents = new ArrayList<LocalContent>();
	
	/**
	 * Any page from 0 to 107 matches. This range is used for every book of a range except the last
	 * one.
	 */
	private static boolean isMiddlePage (int page){
		boolean ret = false;
		if (page >= 0 && page <= 107)
		{
			ret = true; 
			Log.d(TAG, "[ADP601] middle found page1 !!!" + page);
		}
		return ret;
	}
	/**
	 * Matches pages 0 through startPage, where startPage is the range's stop page in its final
	 * book.
	 */
	private static boolean isLastPage (int page , int startPage){
		boolean ret = false;
		if (page >= 0 && page <= startPage)
		{
			ret = true; 
			Log.d(TAG, "[ADP601] last found page1 !!!" + page);
		}
		return ret;
	}
	/**
	 * Single-book range: both ends inclusive.
	 */
	private static boolean isFirstPage (int page , int startPage, int endPage){
		boolean ret = false;
		if (page >= startPage && page <= endPage)
		{
			ret = true; 
			Log.d(TAG, "[ADP601] first found page1 !!!" + page);
		}
		return ret;
	}

	private boolean isWithinContent(long mStartAddress64, long mStopAddress64, long address){
		boolean ret = false;
		
		// In order to check it is belong to contents . 
		PageAddress addr = new PageAddress(address);
		PageAddress addr_from = new PageAddress(mStartAddress64);
		PageAddress addr_to = new PageAddress(mStopAddress64);
		
		int book_num = addr.getBook();
		int page_num = addr.getPage();
		int book_num_from = addr_from.getBook();
		int page_num_from = addr_from.getPage();
		int book_num_to = addr_to.getBook();
		int page_num_to = addr_to.getPage();
		
		// The shelf is checked only against the start address.
		if(addr.getShelf() != addr_from.getShelf())
			return false;
		
		if(book_num < book_num_from)
			return false;
		
		if(book_num > book_num_to)
			return false;
		
		// Example: a start in book 3, page 10 and a stop at book 5, page 20 gives countBook 3.
		// Book 3 accepts pages 10–107, book 4 pages 0–107, and book 5 pages 0–20.
		int countBook = book_num_to - book_num_from + 1;
		if(countBook == 1){
			ret = isFirstPage(page_num, page_num_from, page_num_to);
		}else if(countBook == 2){
			if(book_num == book_num_from){
				ret = page_num >= page_num_from && isMiddlePage(page_num);
			}else if(book_num == (book_num_from + 1)){
				ret = isLastPage(page_num , page_num_to);
			}
		}else if(countBook > 2){
			if(book_num >= book_num_from && book_num <  book_num_to){
				ret = (book_num != book_num_from || page_num >= page_num_from) && isMiddlePage(page_num);
			}else if(book_num == book_num_to){
				ret = isLastPage(page_num , page_num_to);
			}
		}
		return ret;
	}
	
	/** 
	 * @param  content
	 * Description : List arraylist add function   
	 */	
	public boolean Add(LocalContent content)
	{
		return contents.add(content);
	}
	
	/** 
	 * Description : List arraylist get function   
	 */	
	public LocalContent Get(int index)
	{
		return contents.get(index);
	}
	
	public int GetCount()
	{
		return contents.size();
	}
	
	/** 
	 *  In order to check it is self belong to one of many contents . As you know that one document have multi contents 
	 *  but the start/stop address could be continuous address of real address.
	 *  Therefore , once check it is in the range of one of contents.
	 **/
	public LocalContent GetLocalContentsInfo(long address)
	{
		boolean ret = false;
		for(LocalContent content : contents)
		{
			//get address range of content
			long mStartAddress64 = (long)content.mStartAddress64;
			long mStopAddress64 = (long)content.mStopAddress64;
			
			// get contents name
			ret = isWithinContent(mStartAddress64, mStopAddress64, address);
			if(ret == true){
				Log.d(TAG, "GetContentsName() - Contents is founded " + content.mContentName);
				return content;
			}		
		}
		return null;
	}
}
