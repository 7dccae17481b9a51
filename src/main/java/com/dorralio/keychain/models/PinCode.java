package com.dorralio.keychain.models;

import java.security.SecureRandom;
import java.util.Random;

public class PinCode {
	/**
	 * Pin codes consist of 5 rows, with 8 numbers in each of them.
	 */
	
	public String name;
	
	public int [][] pinCode;
	
	public PinCode (String name){
		this.name = name;
		pinCode = new int[5][8]; 
	}
	
	public void randomGeneratePinCodeNumbers(){
		Random randomGenerator = new SecureRandom();
		
		for (int i = 0; i < 5; i++){
			for (int j = 0; j < 8; j++){
				// nextInt(10) yields digits 0 to 9; loop bounds must match the 5 by 8 array.
				pinCode[i][j] = randomGenerator.nextInt(10);
			}
		}
	}
}
