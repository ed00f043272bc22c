/*
 * Checked exception holding an integer code, a message and an optional wrapped exception.
 * getMessage returns the stored field, not Exception's own message, so it is null unless the
 * (code, message) constructor was used; ExceptionCode.Abort maps to code -101.
 */
package com.rallavio.lib.api;

public class ApiException extends Exception {

	private static final long	serialVersionUID	= 1L;
	private int					code;
	private String				message;
	public Exception			m_ExceptionInner;

	public ApiException() {
		super();
	}

	public ApiException(ExceptionCode exceptionCode) {
		super();
		switch (exceptionCode) {
		case Abort:
			code = -101;
			break;
		}
	}

	public ApiException(int code, String message) {
		super();
		this.code = code;
		this.message = message;
	}

	public ApiException(Exception e) {
		super();
		m_ExceptionInner = e;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public enum ExceptionCode {
		/** 작업 중단요청 */
		Abort,

	}
}
