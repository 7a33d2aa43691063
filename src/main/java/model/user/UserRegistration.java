package model.user;

import java.io.Serializable;

/**
 * The user of the session: the guest account until someone logs in.
 */
public class UserRegistration implements Serializable {

	static final long serialVersionUID = 4212950630170988236L;

	protected String userID;

	public UserRegistration(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}
}
