/*
 * NetworkException with default construction only, so errCode stays -1; toString adds a
 * "ServerException " prefix.
 */
package com.talletro.routelibrary.exception;

public class ServerException extends NetworkException{

	private static final long serialVersionUID = 3897872304862529846L;

	@Override
	public String toString() {
		return "ServerException "+super.toString();
	}
	
}
