package me.clip.deluxechat.events;

import java.util.Set;

import me.clip.deluxechat.objects.DeluxeFormat;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/** Stand-in for DeluxeChat's DeluxeChatEvent: fired for each chat message; listeners may change its format, recipients and text. */
public class DeluxeChatEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private DeluxeFormat format;
	private Set<Player> recipients;
	private String chatMessage;
	private boolean cancelled;

	public DeluxeChatEvent(boolean async, Player player, DeluxeFormat format, Set<Player> recipients, String chatMessage) {
		super(async);
		this.player = player;
		this.format = format;
		this.recipients = recipients;
		this.chatMessage = chatMessage;
	}

	public Player getPlayer() {
		return player;
	}

	public DeluxeFormat getDeluxeFormat() {
		return format;
	}

	public void setDeluxeFormat(DeluxeFormat format) {
		this.format = format;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	public void setRecipients(Set<Player> recipients) {
		this.recipients = recipients;
	}

	public String getChatMessage() {
		return chatMessage;
	}

	public void setChatMessage(String chatMessage) {
		this.chatMessage = chatMessage;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
