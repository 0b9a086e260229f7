package com.lannedor.cando.purchase;

import com.lannedor.account.AsrUser;

/**
 * Answers the user id of the CanDo user account, the way UserNameService answers its username.
 */
class UserIdService extends UserNameService {

	static final int REQUEST_CODE = 1333;

	@Override
	public String getActionName() {
		return "com.lannedor.cando.USERID";
	}

	@Override
	public CandoAction newInstance() {
		return new UserIdService();
	}

	@Override
	int requestCode() {
		return REQUEST_CODE;
	}

	@Override
	String value() {
		return AsrUser.Instance.getUserId();
	}
}
