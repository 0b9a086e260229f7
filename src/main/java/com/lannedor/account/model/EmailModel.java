/*
 * Holds one email address with an integer status code and converts it to and from JSON, singly or
 * as a JSON array string. Status names map to the STATUS_ constants through parseStatus. toString
 * and fromStringArray round-trip a list by calling toJSON and fromJSON on each element.
 */
package com.lannedor.account.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailModel extends BaseModel
{

	public static final int STATUS_NONE = 0;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_NON_EXIST = 2;
	public static final int STATUS_TEMP = 3;
	public static final int STATUS_DISABLED = 4;

	private static final long serialVersionUID = 7121495924884546990L;

	public int status;
	public String email;

	public EmailModel()
	{

	}

	public EmailModel(String email, int status)
	{
		this.email = email;
		this.status = status;
	}

	/**
	 * Compares case-insensitively, so "active" gives STATUS_ACTIVE; null or any unrecognised name
	 * gives STATUS_NONE.
	 */
	public static int parseStatus(String statusName)
	{
		return "ACTIVE".equalsIgnoreCase(statusName) ? STATUS_ACTIVE : "NON_EXIST".equalsIgnoreCase(statusName) ? STATUS_NON_EXIST
				: "TEMP".equalsIgnoreCase(statusName) ? STATUS_TEMP : "DISABLED".equalsIgnoreCase(statusName) ? STATUS_DISABLED : STATUS_NONE;
	}

	@Override
	public JSONObject toJSON()
	{
		JSONObject json = new JSONObject();
		try {
			json.put("email", email);
			json.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Email is read before status, so a missing status keeps the email and leaves status 0
	 * (STATUS_NONE); a missing email leaves both fields at their defaults.
	 */
	public static EmailModel fromJSON(JSONObject json)
	{
		EmailModel model = new EmailModel();
		try {
			model.email = json.getString("email");
			model.status = json.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * A null list yields an empty string rather than an empty JSON array.
	 */
	public static String toString(List<EmailModel> emails)
	{
		String emailsStr = "";
		if (emails != null) {
			JSONArray emailArray = new JSONArray();
			for (EmailModel emailStatus : emails) {
				emailArray.put(emailStatus.toJSON());
			}
			emailsStr = emailArray.toString();
		}
		return emailsStr;
	}

	/**
	 * On unparseable input the exception is printed and an empty list is returned; elements read
	 * before a bad element stay in the list.
	 */
	public static List<EmailModel> fromStringArray(String emailsString)
	{
		List<EmailModel> emails = new ArrayList<EmailModel>();

		try {
			JSONArray array = new JSONArray(emailsString);
			for (int i = 0; i < array.length(); i++) {
				emails.add(EmailModel.fromJSON(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return emails;
	}
}
