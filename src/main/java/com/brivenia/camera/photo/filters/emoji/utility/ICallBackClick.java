/*
 * Callback pair for tap and long-press, each given the affected object.
 */
package com.brivenia.camera.photo.filters.emoji.utility;

public interface ICallBackClick {
	public void onClick(Object obj);

	public void onLongClick(Object obj);
}
