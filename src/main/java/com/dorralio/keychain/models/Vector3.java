package com.dorralio.keychain.models;

/**
 * The list index, row and column that a square's tag carries.
 */
public class Vector3 {
	public int id;
	public int i;
	public int j;

	public Vector3(int id, int i, int j) {
		this.id = id;
		this.i = i;
		this.j = j;
	}
}
