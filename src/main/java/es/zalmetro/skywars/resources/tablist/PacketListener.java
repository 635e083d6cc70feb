/*
 * Netty channel handler that, while its player is in an arena, inspects packets bound for that
 * player's client. It drops tile-entity data packets whose "Owner" compound contains an empty
 * string, and writes premium skins into the profile properties of player-info ADD_PLAYER entries.
 * inject walks the Bukkit player down to its network Channel by reflection and adds one handler
 * per player under a fixed name, replacing any earlier one; uninject takes it out again. The NMS
 * classes are resolved once per handler in the constructor and reused for every write.
 */
package es.zalmetro.skywars.resources.tablist;

import es.zalmetro.skywars.api.SwAPI;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ReflectionUtils;
import es.zalmetro.skywars.utils.packets.PacketUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PacketListener extends ChannelDuplexHandler {
    /**
     * Receiving player. Its arena state gates all filtering, and its name is compared against each
     * ADD_PLAYER entry.
     */
    private SwPlayer player;
    private Class<?> PlayOutTileEntityData;
    private Class<?> PlayOutPlayerInfo;
    private Enum<?> ADD_PLAYER;

    public PacketListener(SwPlayer p) {
        player = p;
        try {
            // The lookups run in order inside one try, so a failure leaves that field and every
            // later one null.
            PlayOutTileEntityData = PacketUtils.getNMSClass("PacketPlayOutTileEntityData");
            PlayOutPlayerInfo = PacketUtils.getNMSClass("PacketPlayOutPlayerInfo");
            ADD_PLAYER = ReflectionUtils.getEnum(PlayOutPlayerInfo, "EnumPlayerInfoAction", "ADD_PLAYER");
        }
        catch (Exception ex) {}
    }

    @Override
    public void write(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) throws Exception {
        // Outside an arena, every outbound packet is forwarded as is.
        if (!player.isInArena()) {
            super.write(channelHandlerContext, packet, channelPromise);
            return;
        }
        // A class or constant the reflective lookups did not find is left null, and its packets
        // go on untouched.
        if (PlayOutTileEntityData != null && PlayOutTileEntityData.isInstance(packet)) {
            // Field "c" is read as the packet's tag, and its "Owner" compound is fetched by a
            // reflective getCompound call.
            Object tag = ReflectionUtils.getObject(packet, "c");
            Object stringTag = ReflectionUtils.invokeMethod(tag, tag.getClass(), "getCompound", new Class[] { String.class }, "Owner");
            if (stringTag != null) {
                String str = stringTag.toString();
                // Returning without super.write drops the packet, so the client never receives it.
                // Any pair of adjacent double quotes in the compound's text form, such as an empty
                // string value, triggers this.
                if (str.contains("\"\"")) {
                    return;
                }
                if (str.contains("textures") && str.contains("Signature:\"\"")) {
                    return;
                }
            }
        }
        else if (PlayOutPlayerInfo != null && PlayOutPlayerInfo.isInstance(packet)) {
            // Field "a" holds the action, and only ADD_PLAYER packets carry profiles to rewrite.
            Object action = ReflectionUtils.getObject(packet, "a");
            if (ADD_PLAYER != null && ADD_PLAYER.equals(action)) {
                // Field "b" is the entry list. For each entry, the profile in field "d" is matched
                // by name. The properties object read from that profile is passed to applySkin,
                // along with the receiving player and the chosen skin.
                for (Object infoData : (List<Object>) ReflectionUtils.getObject(packet, "b")) {
                    Object profile = ReflectionUtils.getObject(infoData, "d");
                    String profileName = (String)ReflectionUtils.getObject(profile, "name");
                    Object properties = ReflectionUtils.getObject(profile, "properties");
                    // An entry for the receiving player gets that player's own premium skin, if
                    // one is set. Exceptions are swallowed per entry, so one failure does not stop
                    // the rest of the list.
                    if (player.getName().equals(profileName)) {
                        try {
                            if (player.getPremiumSkin() != null) {
                                UniversalSkinFactory.applySkin(player.getBukkitPlayer(), player.getPremiumSkin(), properties);
                            }
                        }
                        catch (Exception ignored) {}
                    }
                    else {
                        try {
                            // Any other entry is resolved to an online player by name. A skin is
                            // applied only if that player is also in an arena and has a premium
                            // skin; offline or unknown names leave the entry as it was.
                            Player newPlayer = Bukkit.getPlayer(profileName);
                            if (newPlayer != null && newPlayer.isOnline()) {
                                SwPlayer other = SwAPI.parsePlayer(newPlayer);
                                if (other.isInArena()) {
                                    if (other.getPremiumSkin() != null) {
                                        UniversalSkinFactory.applySkin(player.getBukkitPlayer(), other.getPremiumSkin(), properties);
                                    }
                                }
                            }
                        }
                        catch (Exception ignored) {}
                    }
                }
            }
        }
        // Reached by every packet not dropped above, so modified player-info packets still go out.
        super.write(channelHandlerContext, packet, channelPromise);
    }

    @Override
    public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
        // Inbound packets pass through untouched.
        super.channelRead(channelHandlerContext, packet);
    }

    /**
     * Reflection follows the Bukkit player to getHandle, then playerConnection, then
     * networkManager, and takes the first Channel-typed field. Any handler already registered
     * under the name is removed first, because Netty rejects a duplicate name in addBefore. This
     * makes re-injecting a player replace the old listener. Failures only print a stack trace.
     */
    public static void inject(SwPlayer p) {
        Player player = p.getBukkitPlayer();
        try {
            Object nms = ReflectionUtils.invokeMethod(player, player.getClass(), "getHandle");
            Object pcon = ReflectionUtils.getObject(nms, "playerConnection");
            Object nm = ReflectionUtils.getObject(pcon, "networkManager");
            Channel c = (Channel) ReflectionUtils.getFirstObject(nm.getClass(), Channel.class, nm);
            if (c.pipeline().context("SkinsRestorer-Listener") != null) {
                c.pipeline().remove("SkinsRestorer-Listener");
            }
            c.pipeline().addBefore("packet_handler", "SkinsRestorer-Listener", new PacketListener(p));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reflective path as inject. Removal happens only when the name is present, so
     * calling this for a player who was never injected changes nothing.
     */
    public static void uninject(SwPlayer p) {
        Player player = p.getBukkitPlayer();
        try {
            Object nms = ReflectionUtils.invokeMethod(player, player.getClass(), "getHandle");
            Object pcon = ReflectionUtils.getObject(nms, "playerConnection");
            Object nm = ReflectionUtils.getObject(pcon, "networkManager");
            Channel c = (Channel) ReflectionUtils.getFirstObject(nm.getClass(), Channel.class, nm);
            if (c.pipeline().context("SkinsRestorer-Listener") != null) {
                c.pipeline().remove("SkinsRestorer-Listener");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
