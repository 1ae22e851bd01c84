package app.args;

import com.jalrilia.badge.BadgeObject;

public final class BadgeObjectKeys {

	/**
	 * A single shared instance, created on class load from the BadgeObject class token.
	 */
	public static final BadgeObjectArgumentType property = new BadgeObjectArgumentType(new Zf.a_2(
		BadgeObject.class
	));
}
