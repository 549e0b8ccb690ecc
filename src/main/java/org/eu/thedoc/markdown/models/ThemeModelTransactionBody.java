package org.eu.thedoc.markdown.models;

import kotlin.Unit;

import y1.l0_2;

public final class ThemeModelTransactionBody implements pe.l_2 {
	public final l0_2 body;
	
	public ThemeModelTransactionBody(l0_2 query) {
		this.body = query;
	}
	
	@Override
	public final Object h(Object obj) {
		i2.c_2 p0 = (i2.c_2) obj;
		// Hands the statement to the wrapped query and returns Unit.
		this.body.b.h(p0);
		return Unit.INSTANCE;
	}
}
