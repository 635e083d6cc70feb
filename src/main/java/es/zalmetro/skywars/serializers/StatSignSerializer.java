package es.zalmetro.skywars.serializers;

import es.zalmetro.skywars.objects.StatSign;

/**
 * Uses the StatSign's own form, "location:stat:position:head". Null when it does not parse.
 */
public class StatSignSerializer implements Serializer<StatSign> {
	@Override
	public String serialize(StatSign sign) {
		return sign.toString();
	}

	@Override
	public StatSign deserialize(String string) {
		try {
			return new StatSign(string);
		} catch (Exception e) {
			return null;
		}
	}
}
