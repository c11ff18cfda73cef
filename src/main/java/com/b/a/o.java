/*
 * Reads a number token as a Float, or consumes a null token and returns null; writes null for
 * null, otherwise passes the float value to a static method on the parent and then writes the
 * number unchanged.
 */
package com.b.a;

import com.b.a.d.d;

import java.io.IOException;

class o extends al {
	final k a;

	o(k parent) {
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

	public Float a(com.b.a.d.a_2 reader) {
		if (reader.f() != com.b.a.d.c_2.NULL) {
			// The reader gives a double; narrowing it to float may round, and values past float
			// range become infinity.
			return Float.valueOf((float) reader.k());
		}
		reader.j();
		return null;
	}

	public void a(d writer, Number number) throws IOException {
		if (number == null) {
			writer.f();
			return;
		}
		float floatValue = number.floatValue();
		k.access$000(this.a, floatValue);
		writer.a(number);
	}
}
