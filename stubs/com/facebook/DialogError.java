// Stand-in for the old Facebook SDK's DialogError (an error of a sign-in or post dialog).
package com.facebook;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
