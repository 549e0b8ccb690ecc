package org.eu.thedoc.valbenex.databases.models;

import functions.UnaryFunction;
import serial.SerialConnection;

public final class KeymapTransaction implements UnaryFunction {
	public final KeyModelDaoImpl owner;
	public final NoteKey keymap;
	public KeymapTransaction(KeyModelDaoImpl owner, NoteKey keymap) {
		this.owner = owner;
		this.keymap = keymap;
	}

	@Override
	public Object call(Object db) {
		// Runs on the connection passed in and returns the row id given back by the owner's insert
		// adapter.
		return owner.insertAdapter.insertAndGetLongId((SerialConnection) db, keymap);
	}
}
