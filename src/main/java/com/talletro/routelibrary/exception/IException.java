/*
 * Checked base exception for this library's network errors. Its constructors mirror the four forms
 * of Exception, and toString adds nothing to the inherited text.
 */
package com.talletro.routelibrary.exception;

public class IException extends Exception {

	private static final long serialVersionUID = 3655327717061197140L;

	public IException() {
		super();
	}

	public IException(String detailMessage, Exception e) {
		super(detailMessage, e);
	}

	public IException(String detailMessage) {
		super(detailMessage);
	}

	public IException(Exception e) {
		super(e);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
