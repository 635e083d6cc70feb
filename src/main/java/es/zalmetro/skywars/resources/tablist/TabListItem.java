/*
 * One tab-list entry: display name, profile name tag, UUID, ping, sort priority and game mode.
 * getPlayerInfoData turns it into an NMS PlayerInfoData when a TabList sends a packet. Identity is
 * the UUID alone, so a TabList keeps at most one item per UUID and replaces it on re-add. The
 * constructors that take a Player copy its current state, and each one starts a background thread
 * that may refresh the player's skin.
 */
package es.zalmetro.skywars.resources.tablist;

import com.mojang.authlib.GameProfile;

import es.zalmetro.skywars.resources.MojangAPI;
import es.zalmetro.skywars.resources.oldtonew.GameAPI;
import es.zalmetro.skywars.utils.packets.PacketUtils;
import es.zalmetro.skywars.utils.packets.PlayerPackets;
import es.zalmetro.skywars.utils.packets.StringPackets;

import java.lang.reflect.Constructor;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class TabListItem {
    private static final Class<?> playOutEntityDestroy = PacketUtils.getNMSClass("PacketPlayOutEntityDestroy");
    private static final Class<?> playOutNamedEntitySpawn = PacketUtils.getNMSClass("PacketPlayOutNamedEntitySpawn");
    private static final Class<?> entityHuman = PacketUtils.getNMSClass("EntityHuman");
    private String name;
    private String nameTag;
    private UUID uuid;
    private int ping;
    private int priority;
    private GameMode gameMode;
    private TabList tabList;

    /**
     * Explicit entry. A null UUID is replaced with a random one, so this constructor never stores
     * null.
     */
    public TabListItem(String name, UUID uuid, int ping, int priority, GameMode gameMode) {
        this.name = name;
        this.uuid = uuid;
        this.ping = ping;
        this.priority = priority;
        this.gameMode = gameMode;
        nameTag = null;
        tabList = null;
        if (uuid == null) {
            this.uuid = UUID.randomUUID();
        }
    }

    /**
     * Same as above, but with a fixed name tag and priority -1. The tag becomes the profile name
     * instead of a priority character.
     */
    public TabListItem(String name, UUID uuid, int ping, String nameTag, GameMode gameMode) {
        this.name = name;
        this.uuid = uuid;
        this.ping = ping;
        priority = -1;
        this.nameTag = nameTag;
        this.gameMode = gameMode;
        tabList = null;
        if (uuid == null) {
            this.uuid = UUID.randomUUID();
        }
    }

    public TabListItem(Player player) {
        name = player.getName();
        uuid = player.getUniqueId();
        priority = -1;
        ping = PlayerPackets.getPing(player);
        nameTag = player.getName();
        gameMode = player.getGameMode();
        tabList = null;
        // Every construction starts a new thread. The thread looks up the player's name through
        // MojangAPI.getUUID and waits 500 ms. It calls UniversalSkinFactory.updateSkin only if a
        // non-null id came back. Errors are printed, not thrown, and the constructor does not wait
        // for the thread.
        new Thread(() -> {
            String premiumId = MojangAPI.getUUID(player.getName());
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (premiumId != null) {
                try {
                    UniversalSkinFactory.updateSkin(player);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Like the Player constructor, but with a custom display name. The profile name tag stays the
     * player's real name.
     */
    public TabListItem(Player player, String name) {
        this.name = name;
        uuid = player.getUniqueId();
        priority = -1;
        ping = PlayerPackets.getPing(player);
        nameTag = player.getName();
        gameMode = player.getGameMode();
        tabList = null;
        new Thread(() -> {
            String premiumId = MojangAPI.getUUID(player.getName());
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (premiumId != null) {
                try {
                    UniversalSkinFactory.updateSkin(player);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Both the display name and the profile name tag are given. The UUID, ping and game mode still
     * come from the player.
     */
    public TabListItem(Player player, String name, String nametag) {
        this.name = name;
        uuid = player.getUniqueId();
        priority = -1;
        ping = PlayerPackets.getPing(player);
        nameTag = nametag;
        gameMode = player.getGameMode();
        tabList = null;
        new Thread(() -> {
            String premiumId = MojangAPI.getUUID(player.getName());
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (premiumId != null) {
                try {
                    UniversalSkinFactory.updateSkin(player);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public TabList getTabList() {
        return tabList;
    }

    public void setTabList(TabList tabList) {
        // Only the first call binds the item. Later calls, for example adding the item to a second
        // TabList, leave the first list in place.
        if (this.tabList == null) {
            this.tabList = tabList;
        }
    }

    public Object getPlayerInfoData(Object packet) {
        // Returns null on older versions. TabList.update and TabListAPI.removeTabList check the
        // version before reaching this.
        if (!GameAPI.isNewVer()) {
            return null;
        }
        // The profile name is the name tag if one is set; otherwise it is built from priority.
        // Priority 32 gives two U+001F characters. Any other value gives one character with that
        // code: 5 gives U+0005, and -1 gives U+FFFF after the char cast.
        String nametag = (nameTag == null) ? ((priority == 32) ? new String(new char[] { '\u001f', '\u001f' }) : new String(new char[] { (char)priority })) : nameTag;
        GameProfile gp = new GameProfile(uuid, nametag);
        // The tab shows name as the display text; nametag goes only into the profile.
        Object displayName = StringPackets.toIChatBaseComponent(name);
        // The Bukkit GameMode name picks the NMS enum constant with the same name.
        Object enumGamemode = PacketUtils.getEnumConstant(PacketUtils.getNMSClass("EnumGamemode"), gameMode.name());
        Object object = null;
        try {
            // Uses the first declared constructor, passing the packet ahead of the profile, ping,
            // game mode and display name. On failure the trace is printed and null is returned.
            Constructor<?> c = PacketUtils.getNMSClass("PacketPlayOutPlayerInfo$PlayerInfoData").getDeclaredConstructors()[0];
            object = c.newInstance(packet, gp, ping, enumGamemode, displayName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TabListItem that = (TabListItem)o;
        // Only the UUID counts. Two items for the same UUID with different names are equal, which
        // is what lets TabList replace entries.
        return uuid.equals(that.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
