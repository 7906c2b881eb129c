package com.welvitor.android.manager.login;

/**
 * A saved sign-in (table logininfo): the account and its password.
 */
public class User {

	private String account_no;
	private String password;

	public User(String account_no, String password) {
		this.account_no = account_no;
		this.password = password;
	}

	public String getAccount_no() {
		return account_no;
	}

	public String getPassword() {
		return password;
	}
}
