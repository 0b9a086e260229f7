/*
 * Turns an XML email-verification response into EmailModel objects, using ModelParserUtil.parse
 * and XMLObject lookups to read each response's email text and status name.
 */
package com.lannedor.account.model.parser;

import com.lannedor.account.model.EmailModel;

import java.util.ArrayList;
import java.util.List;

public class EmailModelParser
{
	/**
	 * Status stays STATUS_NONE when the status child is absent; email is null when the email child
	 * is absent.
	 */
	public static EmailModel parseEmail(XMLObject emailObject)
	{
		EmailModel result = new EmailModel();
		result.email = emailObject.getFirstString("email");
		String statusStr = emailObject.getFirstString("status");
		result.status = EmailModel.STATUS_NONE;
		if (statusStr != null) {
			result.status = EmailModel.parseStatus(statusStr);
		}
		return result;
	}

	/**
	 * Null input returns null; otherwise a list is returned, empty when the root is not
	 * emailVerificationResponses or it holds no responses children.
	 */
	public static List<EmailModel> parseEmailVerifications(String emailVerificationResponse)
	{
		List<EmailModel> result = null;
		if (emailVerificationResponse == null)
			return result;
		result = new ArrayList<EmailModel>();
		XMLObject respTree = ModelParserUtil.parse(emailVerificationResponse);
		if (respTree != null && respTree.containsKey("emailVerificationResponses")) {
			XMLObject emailVerfications = respTree.getFirstXMLObject("emailVerificationResponses");
			XMLObject[] emails = emailVerfications.getXMLObject("responses");
			if (emails != null && emails.length > 0) {
				for (XMLObject emialObj : emails)
					result.add(parseEmail(emialObj));
			}
		}
		return result;
	}
}
