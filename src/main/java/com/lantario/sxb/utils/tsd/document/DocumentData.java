/*
 * Row model for the document_data table; State is stored as the integer 1 for Normal or 2 for
 * Backup.
 */
package com.lantario.sxb.utils.tsd.document;

import com.lantario.sxb.utils.tsd.database.ICursorData;

import java.util.Date;

public class DocumentData implements ICursorData
{
	public int Idx;
	public int Pen_Info_Idx;
	public int Document_Info_Idx;
	public String Document_Name;
	public DocumentState State;
	public Date Create_Date;
	public Date Modify_Date;
	
	public enum DocumentState
	{
		Normal, Backup;
		
		public int toInt()
		{
			switch (this)
			{
			case Normal:
				return 1;
			case Backup:
				return 2;
			}
			return 1;
		}
		
		/**
		 * Reverses toInt, so any stored value other than 1 or 2, for example 3, throws
		 * IndexOutOfBoundsException.
		 */
		public static DocumentState Parse(int n) throws IndexOutOfBoundsException
		{
			switch (n)
			{
			case 1:
				return DocumentState.Normal;
			case 2:
				return DocumentState.Backup;
			default:
				throw new IndexOutOfBoundsException();
			}
		}
	}
}
