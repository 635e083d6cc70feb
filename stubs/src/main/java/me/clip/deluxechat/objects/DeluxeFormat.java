package me.clip.deluxechat.objects;

/** Stand-in for DeluxeChat's DeluxeFormat: a named chat format (prefix, name, suffix, chat colour) and who may use it. */
public class DeluxeFormat {

	private final String identifier;
	private String permission;
	private String prefix;
	private String name;
	private String suffix;
	private String chatColor;

	public DeluxeFormat(String identifier, String permission, String prefix, String name, String suffix, String chatColor) {
		this.identifier = identifier;
		this.permission = permission;
		this.prefix = prefix;
		this.name = name;
		this.suffix = suffix;
		this.chatColor = chatColor;
	}

	/** A copy that can be changed without touching the loaded format. */
	public static DeluxeFormat newInstance(DeluxeFormat format) {
		return new DeluxeFormat(format.identifier, format.permission, format.prefix, format.name, format.suffix, format.chatColor);
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getPermission() {
		return permission;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getName() {
		return name;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getChatColor() {
		return chatColor;
	}
}
