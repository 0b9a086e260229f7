/*
 * Abstract serializable base for account models; its static fromJSON always builds an EmailModel,
 * whatever the JSON holds.
 */
package com.lannedor.account.model;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseModel implements Serializable
{

	private static final long serialVersionUID = 5625399969812775767L;

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	public JSONObject toJSON()
	{
		return null;
	}

	/**
	 * Any exception from EmailModel.fromJSON is printed and null is returned instead.
	 */
	public static BaseModel fromJSON(JSONObject json)
	{
		BaseModel baseModel = null;
		try {
			baseModel = EmailModel.fromJSON(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseModel;

	}
}
