/*
 * Root object holding every pin code and password plus sync state; LoadTask rebuilds it from
 * downloaded JSON with Gson.
 */
package com.dorralio.keychain.models;

import java.util.ArrayList;

public class DataContainer {
	public ArrayList<PinCode> pincodeList;
	public ArrayList<Password> passwordList;
	
	public String revision;
	public boolean hasUploadedLatest;
	
	public DataContainer(){
		pincodeList = new ArrayList<PinCode>();
		passwordList = new ArrayList<Password>();
		
		revision = null;
		hasUploadedLatest = false;
	}
}
