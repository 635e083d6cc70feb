package com.mojang.authlib.properties;

/** Stand-in for Mojang's authlib Property: one named profile property (e.g. "textures") with its value and signature. */
public class Property {

	/**
	 * The name is stored and used by equals, hashCode and toString, but no getName getter exposes
	 * it here, unlike authlib's Property, which has one.
	 */
	private final String name;
	private final String value;
	private final String signature;

	public Property(String name, String value) {
		this(name, value, null);
	}

	public Property(String name, String value, String signature) {
		this.name = name;
		this.value = value;
		this.signature = signature;
	}

	public String getValue() {
		return value;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Property)) return false;
		Property p = (Property) o;
		return eq(name, p.name) && eq(value, p.value) && eq(signature, p.signature);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] { name, value, signature });
	}

	@Override
	public String toString() {
		return "Property{name=" + name + ", value=" + value + ", signature=" + signature + "}";
	}
}
