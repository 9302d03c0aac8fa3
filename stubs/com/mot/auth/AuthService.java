/*
 * Stand-in for com.mot.auth.AuthService, the sign-in / role (RBAC) service of
 * the original platform, which can't be had. Only what SWDL calls: every user
 * may start the application and there is no message to show.
 */
package com.mot.auth;

/** Answers the role check of an application start. */
public class AuthService {

	/**
	 * @param application the name of the application started
	 * @return true: the user's role allows the start
	 */
	public boolean validateAppStart(String application) {
		return true;
	}

	/**
	 * @return null: no message for the user (a message ends the program)
	 */
	public String getPopupMessage() {
		return null;
	}
}
