/*
 * Shared app name and two image size limits for general and captured images.
 */
package com.brivenia.camera.photo.filters.emoji.utility;

public interface Constants {
	String APP_NAME = "Snappy";
	int IMAGE_SIZE = 1000;
	int CAPTURED_IMAGE_SIZE = 2000;
}
