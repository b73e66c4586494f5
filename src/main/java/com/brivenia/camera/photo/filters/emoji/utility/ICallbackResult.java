/*
 * Result callback: success carries an untyped result, failure a text reason.
 */
package com.brivenia.camera.photo.filters.emoji.utility;

public interface ICallbackResult {
	void onSuccess(Object result);

	void onFailure(String reason);
}
