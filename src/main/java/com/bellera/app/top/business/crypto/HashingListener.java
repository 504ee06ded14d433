/*
 * Receives the outcome of a hash request: the hex string on success, or a call with no arguments
 * on failure.
 */
package com.bellera.app.top.business.crypto;

public interface HashingListener {
	void onHashGenerated(String hash);
	void onHashGenerateFailed();
}
