/*
 * Keeps two sets of signs loaded from the signs file: join signs (SwSign) under "Signs" on game
 * servers, and stat signs (StatSign) under "Stats" on lobby servers. load must run first to create
 * the sets and the file accessor. Every add or remove writes back through saveSigns, which writes
 * only the keys for the server's role. checkSigns drops entries whose block no longer holds the
 * expected sign or skull and saves if anything changed. checkStatSigns updates each stat sign and
 * is run by the PlayerManager timer.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.StatSign;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.objects.SwSign;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.bukkit.block.Sign;
import org.bukkit.block.Skull;
import org.bukkit.configuration.file.FileConfiguration;

public class SignManager implements Manager {
    private ConfigAccessor ca;
    private Set<SwSign> signs;
    private Set<StatSign> statSigns;

    @Override
    public void load() {
        signs = new HashSet<>();
        statSigns = new HashSet<>();
        ca = ManagerUtils.getManager(FileManager.class).getSigns();
        FileConfiguration config = ca.getConfig();

        if (SkyWars.isGame()) {
            for (String line : config.getStringList("Signs")) {
                // Lines the serializer cannot read come back as null and are skipped, so the next
                // save drops them from the file.
                SwSign sign = Serializers.getSerializer(SwSign.class).deserialize(line);
                if (sign == null) {
                    continue;
                }
                signs.add(sign);
                // Each loaded sign is redrawn as soon as it is read.
                sign.updateSign();
                sign.updateBlock();
            }
        }

        if (SkyWars.isLobby()) {
            for (String line : config.getStringList("Stats")) {
                statSigns.add(new StatSign(line));
            }
        }
    }

    public Set<SwSign> getSigns() {
        return new HashSet<>(signs);
    }

    /**
     * Returns the live set; changes made through it are written by the next saveSigns.
     */
    public Set<SwSign> getRawSignsSet() {
        return signs;
    }

    public Set<StatSign> getStatSigns () {
        return new HashSet<>(statSigns);
    }

    public SwSign getSign(SwLocation location) {
        // Matches by block position through equalsBlock and returns null when no sign is there.
        for (SwSign sign: getSigns()) {
            if (sign.getLocation().equalsBlock(location))
                return sign;
        }
        return null;
    }

    public StatSign getStatSign(SwLocation location) {
        Optional<StatSign> optional = statSigns.stream().filter(sign -> sign.getLocation().equalsBlock(location)).findAny();
        if (optional.isPresent()) {
            return optional.get();
        }
        return null;
    }

    public void checkStatSigns() {
        // Iterates over a copy of the set.
        getStatSigns().forEach(StatSign::update);
    }

    public boolean checkSigns() {
        boolean changed = false;
        if (SkyWars.isGame()) {
            // Iterating over a copy lets the loop remove entries from the live set without a
            // ConcurrentModificationException.
            for (SwSign sign : getSigns()) {
                if (!(sign.getLocation().getLocation().getBlock().getState() instanceof Sign)) {
                        signs.remove(sign);
                        changed = true;
                }
            }
        }
        // Servers that are not lobbies save the dropped join signs and return here.
        if (!SkyWars.isLobby()) {
            if (changed)
                saveSigns();
            return changed;
        }
        for (StatSign sign: getStatSigns()) {
            // Head stat signs must sit on a Skull block and all others on a Sign block; either
            // mismatch removes the entry.
            if (!sign.isHead() && !(sign.getLocation().getBlock().getState() instanceof Sign)) {
                    statSigns.remove(sign);
                    changed = true;
            }
            if (sign.isHead() && !(sign.getLocation().getBlock().getState() instanceof Skull)) {
                    statSigns.remove(sign);
                    changed= true;
            }
        }
        if (changed) {
            saveSigns();
        }
        return changed;
    }

    public void addSign(SwSign sign) {
        signs.add(sign);
        saveSigns();
    }

    public void removeSign(SwSign sign) {
        signs.remove(sign);
        saveSigns();
    }

    public void addStatSign(StatSign sign) {
        statSigns.add(sign);
        saveSigns();
    }

    public void removeStatSign(StatSign sign) {
        statSigns.remove(sign);
        saveSigns();
    }

    /**
     * A server that is both game and lobby writes both keys; one that is neither still calls
     * saveConfig.
     */
    private void saveSigns() {
        if (SkyWars.isGame())
            ca.getConfig().set("Signs", Serializers.serializeList(signs, SwSign.class));
        if (SkyWars.isLobby())
            ca.getConfig().set("Stats", Serializers.serializeList(statSigns, StatSign.class));
        ca.saveConfig();
    }

}
