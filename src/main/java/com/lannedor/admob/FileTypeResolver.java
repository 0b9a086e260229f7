/*
 * Maps a file extension, ignoring case, to the ad type names that fetchAd recognises; htm and html
 * map to Zip-Html, and null or an unknown extension gives InvalidType.
 */
package com.lannedor.admob;

public class FileTypeResolver {
	
	public static String typeForExtension(String extension) {
		if ("htm".equalsIgnoreCase(extension) || "html".equalsIgnoreCase(extension)) {
			return "Zip-Html";
		}
		
		if ("jpg".equalsIgnoreCase(extension)) {
			return "Image-JPG";
		} 
		
		if ("png".equalsIgnoreCase(extension)) {
			return "Image-PNG";
		}
		
		if ("gif".equalsIgnoreCase(extension)) {
			return "Image-GIF";
		}

		if ("image".equalsIgnoreCase(extension)) {
			return "Image";
		} 
		
		return "InvalidType";
	}
}
