/*
 * Single-method callback that passes one untyped result on completion.
 */
package com.brivenia.camera.photo.filters.emoji.utility;

public interface ICallBack {
	void onComplete(Object obj);
}
