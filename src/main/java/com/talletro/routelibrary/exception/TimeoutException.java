/*
 * NetworkException subtype that AsynCommon maps to TIMEOUT_ERROR. Because it extends
 * NetworkException, a catch for it must come before one for NetworkException. Its toString puts
 * "TimeoutException " before the parent's "ErrorCode is:" text.
 */
package com.talletro.routelibrary.exception;

public class TimeoutException extends NetworkException {
	
	private static final long serialVersionUID = 1L;
	
	public TimeoutException() {
		super();
	}

	public TimeoutException(Exception e) {
		super(e);
	}

	public TimeoutException(String detailMessage) {
		super(detailMessage);
	}

	public TimeoutException(int errCode) {
		super(errCode);
	}

	public TimeoutException(int errCode, String detailMessage) {
		super(errCode, detailMessage);
	}

	public TimeoutException(int errCode, Exception e) {
		super(errCode, e);
	}
	
	public TimeoutException(String detailMessage, Exception e) {
		super(detailMessage, e);
	}
	
	@Override
	public String toString() {
		return "TimeoutException "+super.toString();
	}

}
