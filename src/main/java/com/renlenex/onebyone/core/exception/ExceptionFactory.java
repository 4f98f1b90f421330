package com.renlenex.onebyone.core.exception;

import java.io.IOException;

/**
 * Unchecked failure of a server call: an HTTP status other than 200, or an I/O error.
 */
public class ExceptionFactory extends RuntimeException {

	private ExceptionFactory(String message, Throwable cause) {
		super(message, cause);
	}

	public static ExceptionFactory createStatusException(int statusCode) {
		return new ExceptionFactory("HTTP status " + statusCode, null);
	}

	public static ExceptionFactory createIoException(IOException e) {
		return new ExceptionFactory(e.getMessage(), e);
	}
}
