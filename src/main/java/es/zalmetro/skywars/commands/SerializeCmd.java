/*
 * Turns items into strings and back. Given a player name and a serialized string, it rebuilds the
 * item and puts it in that player's inventory. With no such arguments, a player sender gets the
 * item in hand serialized, shown in a hover tooltip and passed to the file manager to store.
 */
package es.zalmetro.skywars.commands;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SerializeCmd implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false here makes Bukkit also show the command's usage text after the
        // no-permission message.
        if (!sender.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".serialize")) {
            SendManager.sendMessage("commands.error.noPerm", sender, SkyWars.getInstance());
            return false;
        }

        // args[0] is the target player; the rest are joined with single spaces, so ["Steve", "a",
        // "b"] deserializes "a b".
        if (args.length > 1) {
            StringBuilder arg = new StringBuilder();
            arg.append(args[1]);

            for (int i = 2; i < args.length; i++) {
                arg.append(" ").append(args[i]);
            }

            // Needs the exact player name; a partial name finds no one.
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                SendManager.sendMessage("command.error.playerNotFound", sender, SkyWars.getInstance());
                return true;
            }
            target.getInventory().addItem(Serializers.getSerializer(ItemStack.class)
                    .deserialize(arg.toString()));
            return true;
        }

        // Without arguments there is nothing to serialize for a non-player sender, so it ends
        // silently.
        if (!(sender instanceof Player)) {
            return true;
        }

        Player p = (Player) sender;

        // Stops early on an empty hand, so no AIR item is serialized or stored.
        if (p.getItemInHand() == null || p.getItemInHand().getType().equals(Material.AIR)) {
            return true;
        }

        String serialized = Serializers.getSerializer(ItemStack.class).serialize(p.getItemInHand());


        TextComponent message = new TextComponent("The serialized item is in the file \"serItems.yml\"!");

        message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{
                new TextComponent(serialized)
        }));

        p.spigot().sendMessage(message);

        // The same string shown in the tooltip is handed to the file manager.
        ManagerUtils.getManager(FileManager.class).addSer(serialized);

        return true;
    }
}
