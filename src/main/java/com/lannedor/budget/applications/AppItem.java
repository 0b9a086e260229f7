package com.lannedor.budget.applications;

import com.lannedor.account.auth.BaseProxy;

/**
 * Display model for one app. price holds already formatted text, and group holds the page index
 * given by AppsResponseCallback.
 */
public class AppItem {

// appName
private String name;
// appId
private String id;
// appPersianName
private String persianName;
// appRate
private String rate;
// appPrice
private String price;
// version name
private String versionName;
// version Code
private String versionCode;
// namespace
private String namespace;
// group
private int group;

public void setPrice(String _price) {
	this.price = _price;
}

public void setName(String _name) {
	this.name = _name;
}

public void setPersianName(String _persianName) {
	this.persianName = _persianName;
}

public void setId(String _id) {
	this.id = _id;
}

public void setRate(String _rate) {
	this.rate = _rate;
}

public void setVersionName(String _versionName) {
	this.versionName = _versionName;
}

public void setVersionCode(String _versionCode) {
	this.versionCode = _versionCode;
}

public void setNamespace(String _namespace) {
	this.namespace = _namespace;
}

public void setIconUrl(String _iconurl) {
	this.iconUrl = _iconurl;
}

public void setGroup(int _groupId){
	this.group = _groupId;
}

/**
 * newFlag drives the new badge in AppListAdapter and the analytics value in AppItemClickHandler.
 */
public void setNew(boolean _newflag){
	this.newFlag = _newflag;
}

public String getName() {
	return name;
}

public String getPrice() {
	return price;
}

public String getPersianName() {
	return persianName;
}

public String getId() {
	return id;
}

public String getRate() {
	return rate;
}

public String getVersionName() {
	return versionName;
}

public boolean isNew() {
	return newFlag;
}

public String getVersionCode() {
	return versionCode;
}

public String getNamespace() {
	return namespace;
}
	
public String getIconUrl() {
	return iconUrl;
}

public int getGroup() {
	return group;
}

// appIconUrl
private String iconUrl;	

private boolean newFlag;
/**
 * Leaves every field unset, including iconUrl, which only the full constructor or setIconUrl
 * fills.
 */
public AppItem() {
	super();
}

public AppItem(String _price, String _name, String _persianName, String _id,
		String _rate, String _versionName, String _versionCode,
		String _namespace, int _group, boolean _new) {
	super();
	this.price = _price;
	this.name = _name;
	this.persianName = _persianName;
	this.id = _id;
	this.rate = _rate;
	this.versionName = _versionName;
	this.versionCode = _versionCode;
	this.namespace = _namespace;
	this.group = _group;
	this.newFlag = _new;
	// The icon address is built from the id here, so a later setId does not change it. A null id
	// appears as the text null. The account server's address is the one the account proxy uses.
	this.iconUrl = BaseProxy.URL_CONTEXT + "service/resources/icon?item-id="+_id+"&size=3";
}
}
