/*
 * Client for the account web service: each public method sends one request through the inherited
 * doPost or doGet and turns the HTTP status and XML reply into a Bundle keyed by the FIELD_
 * constants. Every request carries the device UUID from AsrUser.Instance, and calls that take a
 * token pass AsrUser's auth token, or in isTokenValid the caller's token, as the last argument. A
 * status below 300 is parsed; an exception inside the read block maps to the operation's unknown
 * code, and statuses 1001 or 1002 map to its network or unknown code. Any other status returns the
 * Bundle without FIELD_CODE. The code families overlap numerically, so FIELD_CODE must be read
 * against the method that produced it.
 */
package com.lannedor.account.auth;

import android.accounts.AccountManager;
import android.os.Bundle;

import com.lannedor.account.AsrUser;
import com.lannedor.account.UserProfileInfo;
import com.lannedor.account.model.EmailModel;
import com.lannedor.account.model.parser.EmailModelParser;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceProxy extends BaseResponseHeaderProxy {
	/**
	 * Keys of the entries put into the returned Bundles; callers read them back with the same
	 * constants.
	 */
	public static final String FIELD_CODE = "Code";
	public static final String FIELD_TOKEN = "Token";
	public static final String FIELD_NICKNAME = "Nickname";
	public static final String FIELD_USER_ID = "UserId";
	public static final String FIELD_SYSTEM_USER_ID = "SystemUserId";
	public static final String FIELD_VERIFICATION_CODE = "VerificationCode";
	public static final String FIELD_EMAILS = "Emails";
	public static final String FIELD_FULLNAME = "FullName";
	public static final String FIELD_GENDER = "Gender";
	public static final String FIELD_BIRTH_DATE = "BirthDate";

	/**
	 * CODE_ERROR_NETWORK and CODE_ERROR_UNKNOWN are compared with BasicResponse.statusCode in
	 * every method, and they are also the FIELD_CODE values reported by changeNickname,
	 * verifyEmails, getMyProfile and setMyProfile.
	 */
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_ERROR_SERVER = -1;
	public static final int CODE_ERROR_NETWORK = 1001;
	public static final int CODE_ERROR_UNKNOWN = 1002;

	// Login
	public static final int CODE_LOGIN_ERROR_SERVER = CODE_ERROR_SERVER;
	/**
	 * Login codes share only success (0) and server error (-1) with the base values; the value 1
	 * is also CODE_SIGNUP_ERROR_NETWORK and CODE_RESET_ERROR_INVALID_USERNAME.
	 */
	public static final int CODE_LOGIN_ERROR_NETWORK = 1;
	public static final int CODE_LOGIN_ERROR_UNKNOWN = 404;
	public static final int CODE_LOGIN_ERROR_USERPASS = 401;
	public static final int CODE_LOGIN_SUCCESS = CODE_SUCCESS;

	// SignUp
	public static final int CODE_SIGNUP_ERROR_SERVER = CODE_ERROR_SERVER;
	/**
	 * Signup codes, also used by changeUsername; the methods themselves set only 1 and 2, so the
	 * duplicate codes 4 to 6 and -2 can only arrive as the server's own reply code.
	 */
	public static final int CODE_SIGNUP_ERROR_NETWORK = 1;
	public static final int CODE_SIGNUP_ERROR_UNKNOWN = 2;
	public static final int CODE_SIGNUP_SUCCESS = CODE_SUCCESS;
	public static final int CODE_SIGNUP_ERROR_DUPLICATE_EMAIL = 4;
	public static final int CODE_SIGNUP_ERROR_DUPLICATE_USERNAME = 5;
	public static final int CODE_SIGNUP_ERROR_DUPLICATE_USERNAME_NOT_CONFIRMED = 6;
	public static final int CODE_SIGNUP_ERROR_INVALID_USER = -2;

	// forgetPassword
	public static final int CODE_RESET_ERROR_SERVER = CODE_ERROR_SERVER;
	/**
	 * In this family network is 2 and unknown is 3, so these values do not match the signup
	 * constants with the same names.
	 */
	public static final int CODE_RESET_ERROR_NETWORK = 2;
	public static final int CODE_RESET_ERROR_UNKNOWN = 3;
	public static final int CODE_RESET_ERROR_INVALID_USERNAME = 1;
	public static final int CODE_RESET_SUCCESS = CODE_SUCCESS;

	/**
	 * Endpoint names are appended to these bases; every call on the protected base also passes
	 * AsrUser's auth token.
	 */
	public static final String URL_SERVICE_AUTH = "%URL_CONTEXT%service/auth/";
	public static final String URL_SERVICE_AUTH_PROTECTED = "%URL_CONTEXT%service/auth/protected/";

	public static AccountServiceProxy newInstance() {
		return new AccountServiceProxy();
	}

	public Bundle login(String user, String password) {
		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, user);
		BasicResponse response = doPost(URL_SERVICE_AUTH + "login", new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("user", user), new BasicRequestParam(
				"password", password));
		// Example: status 500 is neither below 300 nor 1001 or 1002, so the Bundle comes back
		// holding only KEY_ACCOUNT_NAME.
		if (response.statusCode < 300) {
			XMLObject loginResponse = ModelParserUtil.parse(response.result);
			try {
				XMLObject loginReponseObject = loginResponse.getFirstXMLObject("loginResponse");
				// ConvertUtil.parseInt is given 0, the success code, as its fallback; a server
				// code such as 401 is stored unchanged and is read back as
				// CODE_LOGIN_ERROR_USERPASS.
				result.putInt(FIELD_CODE, ConvertUtil.parseInt(loginReponseObject.getFirstString("code"), 0));
				result.putString(FIELD_TOKEN, loginReponseObject.getFirstString("token"));
				XMLObject userObject = loginReponseObject.getFirstXMLObject("user");
				// The user element is optional; without it the Bundle holds only the account name,
				// code and token.
				if (userObject != null) {
					result.putString(FIELD_NICKNAME, userObject.getFirstString("nickname"));
					XMLObject accountObject = userObject.getFirstXMLObject("account");
					result.putString(FIELD_USER_ID, accountObject.getFirstString("id"));
					result.putString(FIELD_SYSTEM_USER_ID, accountObject.getFirstString("systemId"));
				}
			} catch (Exception e) {
				// Entries put before the exception stay in the Bundle; only FIELD_CODE is
				// replaced, with CODE_LOGIN_ERROR_UNKNOWN (404).
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_LOGIN_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_LOGIN_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_LOGIN_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	/**
	 * Reads the reply as a loginResponse, the same element login uses, but keeps only code and
	 * token, and reports errors with the login codes.
	 */
	public Bundle isTokenValid(String user, String systemId, String token, String clientToken) {
		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, user);
		BasicResponse response = doPost(URL_SERVICE_AUTH + "get-token", new BasicRequestParam[] { new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("user", user), new BasicRequestParam(
				"password", systemId), new BasicRequestParam("service", token) }, clientToken);
		if (response.statusCode < 300) {
			XMLObject loginResponse = ModelParserUtil.parse(response.result);
			try {
				XMLObject loginReponseObject = loginResponse.getFirstXMLObject("loginResponse");
				result.putInt(FIELD_CODE, ConvertUtil.parseInt(loginReponseObject.getFirstString("code"), 0));
				result.putString(FIELD_TOKEN, loginReponseObject.getFirstString("token"));
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_LOGIN_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_LOGIN_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_LOGIN_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	/**
	 * Booleans are sent as the strings true or false. The reply element is authResponse, and its
	 * code, with 0 as the fallback, is stored as is, so duplicate-user codes reach the caller
	 * unchanged, while read failures give CODE_SIGNUP_ERROR_UNKNOWN (2).
	 */
	public Bundle signup(String user, String password, String nickname, boolean verification, boolean isEmail) {
		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, user);
		BasicResponse response = doPost(URL_SERVICE_AUTH + "signUp", new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("user", user), new BasicRequestParam(
				"password", password), new BasicRequestParam("nickname", nickname), new BasicRequestParam("verify", Boolean.toString(verification)), new BasicRequestParam("is-email",
				Boolean.toString(isEmail)));
		if (response.statusCode < 300) {
			XMLObject signupResponse = ModelParserUtil.parse(response.result);
			try {
				XMLObject loginReponseObject = signupResponse.getFirstXMLObject("authResponse");
				result.putInt(FIELD_CODE, ConvertUtil.parseInt(loginReponseObject.getFirstString("code"), 0));
				XMLObject userObject = loginReponseObject.getFirstXMLObject("user");
				if (userObject != null) {
					result.putString(FIELD_NICKNAME, userObject.getFirstString("nickname"));
					XMLObject accountObject = userObject.getFirstXMLObject("account");
					result.putString(FIELD_USER_ID, accountObject.getFirstString("id"));
					result.putString(FIELD_SYSTEM_USER_ID, accountObject.getFirstString("systemId"));
					result.putString(FIELD_VERIFICATION_CODE, accountObject.getFirstString("systemId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_SIGNUP_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_SIGNUP_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_SIGNUP_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	/**
	 * Same reply handling and signup error codes as signup, but sent to the protected endpoint
	 * with AsrUser's auth token and without a password.
	 */
	public Bundle changeUsername(String username, boolean verification, boolean isEmail) {
		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, username);
		BasicResponse response = doPost(URL_SERVICE_AUTH_PROTECTED + "change-username", new BasicRequestParam[] { new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("user", username),
				new BasicRequestParam("verify", Boolean.toString(verification)), new BasicRequestParam("is-email", Boolean.toString(isEmail)) }, AsrUser.Instance.getAuthToken());
		if (response.statusCode < 300) {
			XMLObject signupResponse = ModelParserUtil.parse(response.result);
			try {
				XMLObject loginReponseObject = signupResponse.getFirstXMLObject("authResponse");
				result.putInt(FIELD_CODE, ConvertUtil.parseInt(loginReponseObject.getFirstString("code"), 0));
				XMLObject userObject = loginReponseObject.getFirstXMLObject("user");
				if (userObject != null) {
					result.putString(FIELD_NICKNAME, userObject.getFirstString("nickname"));
					XMLObject accountObject = userObject.getFirstXMLObject("account");
					result.putString(FIELD_USER_ID, accountObject.getFirstString("id"));
					result.putString(FIELD_SYSTEM_USER_ID, accountObject.getFirstString("systemId"));
					result.putString(FIELD_VERIFICATION_CODE, accountObject.getFirstString("systemId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_SIGNUP_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_SIGNUP_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_SIGNUP_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	public Bundle requestResetPassword(String email) {
		// Unlike login and signup, this result carries no account name, only FIELD_CODE.
		Bundle result = new Bundle();
		BasicResponse response = doPost(URL_SERVICE_AUTH + "request-resetpass", new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("email", email));
		if (response.statusCode < 300) {
			try {
				// Parsing happens inside the try here, so any exception thrown by parse also
				// yields CODE_RESET_ERROR_UNKNOWN (3).
				XMLObject resetPassResponse = ModelParserUtil.parse(response.result);
				XMLObject resetPassReponObject = resetPassResponse.getFirstXMLObject("resetPassResponse");
				// Only STATUS_ACTIVE makes the code matter. Code 0 gives CODE_RESET_SUCCESS, and any
				// other value, including the -1 default, gives CODE_RESET_ERROR_SERVER. Any other
				// status reports an invalid username.
				int status = EmailModel.parseStatus(resetPassReponObject.getFirstString("status"));
				if (status == EmailModel.STATUS_ACTIVE) {
					int code = ConvertUtil.parseInt(resetPassReponObject.getFirstString("code"), -1);
					result.putInt(FIELD_CODE, code == 0 ? CODE_RESET_SUCCESS : CODE_RESET_ERROR_SERVER);
				} else {
					result.putInt(FIELD_CODE, CODE_RESET_ERROR_INVALID_USERNAME);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_RESET_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_RESET_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_RESET_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	public Bundle requestResetPasswordMobile(String email, String mobile) {
		Bundle result = new Bundle();
		BasicResponse response = doPost(URL_SERVICE_AUTH + "request-resetpass-by-mobile", new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("mobile", email),
				new BasicRequestParam("password", mobile));
		if (response.statusCode < 300) {
			try {
				XMLObject resetPassResponse = ModelParserUtil.parse(response.result);
				XMLObject resetPassReponObject = resetPassResponse.getFirstXMLObject("resetPassResponse");
				// The server code is stored without mapping; when the fallback is used it is -1,
				// equal to CODE_RESET_ERROR_SERVER, and resetCode is returned under
				// FIELD_VERIFICATION_CODE.
				int code = ConvertUtil.parseInt(resetPassReponObject.getFirstString("code"), -1);
				result.putInt(FIELD_CODE, code);
				result.putString(FIELD_VERIFICATION_CODE, resetPassReponObject.getFirstString("resetCode"));
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_RESET_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_RESET_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_RESET_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	public Bundle changeNickname(String newNickname) {
		Bundle result = new Bundle();
		BasicResponse response = doPost(URL_SERVICE_AUTH_PROTECTED + "change-nickname", new BasicRequestParam[] { new BasicRequestParam("uuid", AsrUser.Instance.getUUID()), new BasicRequestParam("nickname",
				newNickname) }, AsrUser.Instance.getAuthToken());
		if (response.statusCode < 300) {
			XMLObject loginResponse = ModelParserUtil.parse(response.result);
			try {
				XMLObject authReponseObject = loginResponse.getFirstXMLObject("authResponse");
				// Uses the base codes: a read failure gives CODE_ERROR_UNKNOWN (1002), and the
				// reply code falls back to 0, CODE_SUCCESS.
				result.putInt(FIELD_CODE, ConvertUtil.parseInt(authReponseObject.getFirstString("code"), 0));
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}

	public Bundle verifyEmails(List<EmailModel> emails) {
		Bundle result = new Bundle();
		
		// One email parameter per list entry, all under the same key; an empty list sends only the
		// uuid, and a null list throws in the loop.
		List<BasicRequestParam> params = new ArrayList<BasicRequestParam>();
		params.add(new BasicRequestParam("uuid", AsrUser.Instance.getUUID()));
		for (EmailModel email : emails) {
			params.add(new BasicRequestParam("email", email.email));
		}
		// The list is copied into an array of exactly its size because doGet takes the parameters
		// as an array.
		BasicRequestParam[] requestParams = new BasicRequestParam[params.size()];
		params.toArray(requestParams);
		// A GET rather than a POST, sent with the auth token.
		BasicResponse response = doGet(URL_SERVICE_AUTH + "verify-emails",
				requestParams,
				AsrUser.Instance.getAuthToken());
		if (response.statusCode < 300) {
			// Any status below 300 counts as success without reading a server code. The parsed
			// verifications are joined back into one string with EmailModel.toString, and this
			// branch has no try, so an exception from parsing is not caught here.
			result.putInt(FIELD_CODE, CODE_SUCCESS);
			result.putString(FIELD_EMAILS, EmailModel.toString(EmailModelParser.parseEmailVerifications(response.result)) );
			return result;
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}
	
	public Bundle getMyProfile(){
		Bundle result = new Bundle();
		BasicResponse response = doGet(URL_SERVICE_AUTH_PROTECTED + "get-my-profile", new BasicRequestParam[]{new BasicRequestParam("uuid", AsrUser.Instance.getUUID())}, AsrUser.Instance.getAuthToken());
		if (response.statusCode < 300) {
			XMLObject userProfileResponse = ModelParserUtil.parse(response.result);
			try{
				// The user element is read from the root of the reply, not from inside an
				// authResponse wrapper.
				XMLObject userObject = userProfileResponse.getFirstXMLObject("user");
				result.putString(FIELD_NICKNAME, userObject.getFirstString("nickname"));
				
				XMLObject infoObject = userObject.getFirstXMLObject("information");
				result.putString(FIELD_FULLNAME, infoObject.getFirstString("fullName"));
				// Gender and birth date are put only when the reply has them; a caller reading an
				// absent key gets Bundle's default of 0.
				if (infoObject.containsKey("gender"))
					result.putInt(FIELD_GENDER,ConvertUtil.parseInt(infoObject.getFirstString("gender"), 0));
				if (infoObject.containsKey("birthDate"))
					result.putLong(FIELD_BIRTH_DATE,ConvertUtil.parseLong(infoObject.getFirstString("birthDate"), 0));
				// CODE_SUCCESS is put last, so an exception in any earlier read leaves
				// CODE_ERROR_UNKNOWN instead.
				result.putInt(FIELD_CODE, CODE_SUCCESS);
			}catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
			return result;
		}
		return result;
	}
	
	public Bundle setMyProfile(UserProfileInfo profile){
		Bundle result = new Bundle();
		// Nickname is always sent, the other profile fields only when not null; for example,
		// fullname null, gender 2 and birthDate null give the parameters uuid, nickname and
		// gender=2.
		List<BasicRequestParam> basicParams = new ArrayList<BasicRequestParam>();
		basicParams.add(new BasicRequestParam("uuid", AsrUser.Instance.getUUID()));
		basicParams.add(new BasicRequestParam("nickname", profile.nickname));
		if (profile.fullname!=null)
			basicParams.add(new BasicRequestParam("fullName", profile.fullname));
		if (profile.gender!=null)
			basicParams.add(new BasicRequestParam("gender", Integer.toString(profile.gender)));
		if (profile.birthDate!=null)
			basicParams.add(new BasicRequestParam("birthDate", Long.toString(profile.birthDate)));
		BasicRequestParam[] params = new BasicRequestParam[basicParams.size()]; 
		basicParams.toArray(params);
		BasicResponse response = doPost(URL_SERVICE_AUTH_PROTECTED + "change-profile", params, AsrUser.Instance.getAuthToken());
		if (response.statusCode < 300) {
			XMLObject profileResponse = ModelParserUtil.parse(response.result);
			try {
				
				XMLObject authReponseObject = profileResponse.getFirstXMLObject("authResponse");
				// The fallback here is -1, equal to CODE_ERROR_SERVER, whereas login and
				// changeNickname fall back to 0, CODE_SUCCESS.
				result.putInt(FIELD_CODE, ConvertUtil.parseInt(authReponseObject.getFirstString("code"), -1));
			} catch (Exception e) {
				e.printStackTrace();
				result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
				return result;
			}
		} else if (response.statusCode == CODE_ERROR_NETWORK) {
			result.putInt(FIELD_CODE, CODE_ERROR_NETWORK);
			return result;
		} else if (response.statusCode == CODE_ERROR_UNKNOWN) {
			result.putInt(FIELD_CODE, CODE_ERROR_UNKNOWN);
			return result;
		}
		return result;
		
	}
}
