/*
 * Lists the teams of the arena named in args[1] to a player, one chat line per team with its id
 * and display name. Each line ends with a clickable localized text that runs a /tp command to the
 * spawn of that team.
 */
package es.zalmetro.skywars.setup;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.managers.ArenaManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.utils.ManagerUtils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeamList {
	public static void sendList(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			SendManager.sendMessage("commands.error.playerCommand", sender, SkyWars.getInstance());
			return;
		}
		Player p = (Player) sender;
		Arena arena = ManagerUtils.getManager(ArenaManager.class).getArenaByName(args[1]);
		if (arena == null) {
			SendManager.sendMessage("commands.error.arenaNoExist", sender, SkyWars.getInstance());
			return;
		}
		for (SwTeam team : arena.getTeams()) {
			TextComponent message = new TextComponent(ChatColor.GOLD + "" + team.getId() + " - "
					+ team.getDisplayName() + ChatColor.GOLD + " - ");
			TextComponent text = new TextComponent(SendManager.getMessage(
					"commands.setup.teamListTeleport", p, SkyWars.getInstance()));
			// The player's name is fixed into the command when the list is sent, and the spawn's
			// x, y and z are appended exactly as stored, separated by spaces.
			text.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tp " + p.getName() + " "
					+ team.getSpawn().getX() + " " + team.getSpawn().getY() + " " + team.getSpawn().getZ()));
			message.addExtra(text);
			p.spigot().sendMessage(message);
			// A blank line follows each entry so the clickable lines stay apart.
			p.sendMessage(" ");
		}
	}
}
