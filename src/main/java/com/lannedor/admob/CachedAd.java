/*
 * Record that AdCache.findIndexedAd fills with id, type and path.
 */
package com.lannedor.admob;

class CachedAd {
	public String id;
	public String type;
	public String path;
	public String url;
}
