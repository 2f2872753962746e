/* Stand-in for xUtils 2's HttpException. */
package com.lidroid.xutils.exception;

import java.io.IOException;

/**
 * No exception code is kept, unlike xUtils 2's getExceptionCode().
 */
public class HttpException extends IOException {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
