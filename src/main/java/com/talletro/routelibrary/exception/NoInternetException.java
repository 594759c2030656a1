/*
 * NetworkException with only a no-argument constructor, so its errCode stays -1.
 */
package com.talletro.routelibrary.exception;

public class NoInternetException extends NetworkException {
	
	private static final long serialVersionUID = -882667595770216936L;

	public NoInternetException() {
		super();
	}

}
