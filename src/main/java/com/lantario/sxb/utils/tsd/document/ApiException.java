/*
 * Checked exception carrying an integer code and a message, and optionally an inner exception;
 * getMessage returns only the stored message, which only the (code, message) constructor sets.
 */
package com.lantario.sxb.utils.tsd.document;

public class ApiException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public Exception m_ExceptionInner;
	
	private String m_strMessage;
	private int m_nCode;
	
	public ApiException()
	{}
	
	public ApiException(Exception ex)
	{
		m_ExceptionInner = ex;
	}
	
	public ApiException(ExceptionCode eExCode)
	{
		// Only Abort maps to a code, -101; any other value leaves the code at 0.
		switch (eExCode)
		{
		case Abort:
			m_nCode = -101;
			break;
		default:
			break;
		}
	}
	
	public ApiException(int nCode, String strMsg)
	{
		m_nCode = nCode;
		m_strMessage = strMsg;
	}
	
	public int getCode()
	{
		return m_nCode;
	}
	
	public String getMessage()
	{
		return m_strMessage;
	}
	
	public enum ExceptionCode
	{
		Abort
	}
}
