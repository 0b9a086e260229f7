/*
 * Pairs an integer result code with an Intent of extra data. The constructors without an Intent
 * create an empty one, and the default code is -1.
 */
package com.lannedor.cando.purchase;

import android.content.Intent;

public class PurchaseResult
{
	int resultCode;
	Intent resultData;
	
	public PurchaseResult()
	{
		resultCode = -1;
		resultData = new Intent();
	}
	
	public PurchaseResult(int resultCode)
	{
		this.resultCode = resultCode;
		this.resultData = new Intent();
	}
	
	public PurchaseResult(int resultCode, Intent resultData)
	{
		this.resultCode = resultCode;
		this.resultData = resultData;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public Intent getResultData()
	{
		return resultData;
	}
}
