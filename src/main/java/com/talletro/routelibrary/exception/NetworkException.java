/*
 * Checked network error that carries an integer errCode. The code is -1 unless a constructor that
 * takes one sets it. toString puts it first, so code 404 gives "ErrorCode is:404;" followed by the
 * inherited text. AsynCommon maps a caught NetworkException to NO_INTERNET.
 */
package com.talletro.routelibrary.exception;

public class NetworkException extends IException {
	
	private static final long serialVersionUID = -8297966506173524720L;
	protected int errCode = -1;

	public NetworkException() {
		super();
	}
	public NetworkException(String detailMessage, Exception e) {
		super(detailMessage, e);
	}

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Exception e) {
		super(e);
	}
	
	public NetworkException(int errCode) {
		super();
		this.errCode = errCode;
	}

	public NetworkException(int errCode, String detailMessage) {
		super(detailMessage);
		this.errCode = errCode;
	}
	
	public NetworkException(int errCode, Exception e) {
		super(e);
		this.errCode = errCode;
	}
	
	public int getErrorCode() {
		return this.errCode;
	}

	@Override
	public String toString() {
		return "ErrorCode is:" + this.errCode + ";" + super.toString();
	}
}
