/*
 * Unchecked exception for a failed connection. Because it extends RuntimeException, callers need
 * not declare it, and the services below catch it by name.
 */
package com.valrarix.st1.snepi.exceptions;

public class InvalidConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidConnectionException() {
		super();
	}

	public InvalidConnectionException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidConnectionException(Throwable throwable) {
		super(throwable);
	}

	public InvalidConnectionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
