/*
 * Checked exception that carries no message or cause.
 */
package com.talletro.routelibrary.exception;

public class AirPlaneModeException extends Exception {
	
	private static final long serialVersionUID = -55061613513025365L;

	public AirPlaneModeException() {
		super();
	}

}
