package com.dorralio.keychain.models;

import java.security.SecureRandom;
import java.util.Random;

public class Password {
	/**
	 * Passwords consist of 10 rows, with 8 characters in each of them.
	 */
	private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public String name;

	public char[][] password;

	public Password(String name) {
		this.name = name;
		password = new char[10][8];
	}

	public void generateRandomPasswordChars() {
		Random randomGenerator = new SecureRandom();

		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 8; j++) {
				// CHARACTERS holds 62 symbols, so nextInt(62) gives an index from 0 to 61 and each
				// cell is drawn uniformly from them.
				password[i][j] = CHARACTERS.charAt(randomGenerator.nextInt(CHARACTERS.length()));
			}
		}
	}
}
