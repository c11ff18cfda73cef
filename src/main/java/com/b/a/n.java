/*
 * Reads a number token as a Double, or consumes a null token and returns null; writes null for
 * null, otherwise passes the double value to a static method on the parent and then writes the
 * number unchanged.
 */
package com.b.a;

import com.b.a.d.d;

import java.io.IOException;

class n extends al {
	final k a;

	n(k parent) {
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

	public Double a(com.b.a.d.a_2 reader) {
		if (reader.f() != com.b.a.d.c_2.NULL) {
			return Double.valueOf(reader.k());
		}
		reader.j();
		return null;
	}

	public void a(d writer, Number number) throws IOException {
		if (number == null) {
			writer.f();
			return;
		}
		double doubleValue = number.doubleValue();
		// The converted double only goes to the parent; the writer still gets the original Number.
		k.access$000(this.a, doubleValue);
		writer.a(number);
	}
}
