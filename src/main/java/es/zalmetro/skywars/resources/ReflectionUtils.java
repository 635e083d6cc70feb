package es.zalmetro.skywars.resources;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods by name, including private ones declared in a superclass.
 */
public class ReflectionUtils {

	/**
	 * The constant of the enum nested in outer under that simple name, for example
	 * (PacketPlayOutPlayerInfo, "EnumPlayerInfoAction", "ADD_PLAYER").
	 */
	public static Enum<?> getEnum(Class<?> outer, String enumName, String constant) throws Exception {
		Class<?> enumClass = Class.forName(outer.getName() + "$" + enumName, true, outer.getClassLoader());
		for (Object value : enumClass.getEnumConstants()) {
			if (((Enum<?>) value).name().equals(constant))
				return (Enum<?>) value;
		}
		throw new IllegalArgumentException(enumClass.getName() + " has no constant " + constant);
	}

	/**
	 * The value of the named field of the instance, searched in its class and then its
	 * superclasses, whatever its access.
	 */
	public static Object getObject(Object instance, String fieldName) throws Exception {
		return getField(instance.getClass(), fieldName).get(instance);
	}

	public static Object invokeMethod(Object instance, Class<?> cls, String name) throws Exception {
		return invokeMethod(instance, cls, name, new Class<?>[0]);
	}

	public static Object invokeMethod(Object instance, Class<?> cls, String name, Class<?>[] params, Object... args) throws Exception {
		return getMethod(cls, name, params).invoke(instance, args);
	}

	/**
	 * The value of the first field of cls (then of its superclasses) whose type is fieldType or a
	 * subtype of it.
	 */
	public static Object getFirstObject(Class<?> cls, Class<?> fieldType, Object instance) throws Exception {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (fieldType.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					return field.get(instance);
				}
			}
		}
		throw new NoSuchFieldException("No field of type " + fieldType.getName() + " in " + cls.getName());
	}

	static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ex) {
			}
		}
		throw new NoSuchFieldException(name + " in " + cls.getName());
	}

	private static Method getMethod(Class<?> cls, String name, Class<?>[] params) throws NoSuchMethodException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, params);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException ex) {
			}
		}
		// Interface default methods and the like
		return cls.getMethod(name, params);
	}
}
