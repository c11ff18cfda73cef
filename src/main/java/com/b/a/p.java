/*
 * Reads a number token as a Long, or consumes a null token and returns null; writes null for null,
 * and writes any other number as its toString text (for example "42" for 42L) through the writer's
 * string method.
 */
package com.b.a;

import com.b.a.d.d;

import java.io.IOException;

class p extends al {
	final k a;

	p(k parent) {
		this.a = parent;
	}

	@Override
	public void a(d writer, Object value) throws IOException {
		a(writer, (Number) value);
	}

	@Override
	public Object b(com.b.a.d.a_2 reader) {
		return a(reader);
	}

	public Number a(com.b.a.d.a_2 reader) {
		if (reader.f() != com.b.a.d.c_2.NULL) {
			return Long.valueOf(reader.l());
		}
		reader.j();
		return null;
	}

	public void a(d writer, Number number) throws IOException {
		if (number == null) {
			writer.f();
		} else {
			writer.b(number.toString());
		}
	}
}
