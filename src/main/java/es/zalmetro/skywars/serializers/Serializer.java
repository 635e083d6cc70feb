/*
 * Converts values of type E to and from a single string form.
 */
package es.zalmetro.skywars.serializers;

public interface Serializer<E> {
	String serialize(E object);

	E deserialize(String string);
}
