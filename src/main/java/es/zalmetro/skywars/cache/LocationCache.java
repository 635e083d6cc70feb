/*
 * Keeps the lobby spawn point, loaded from the data file at construction and written back to it on
 * every change.
 */
package es.zalmetro.skywars.cache;

import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.objects.SwLocation;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.utils.ManagerUtils;

import org.bukkit.Bukkit;

public class LocationCache implements Cache {

	private ConfigAccessor data;
	private SwLocation lobby;
	
	public LocationCache() {
        this.data = ManagerUtils.getManager(FileManager.class).getData();
		this.lobby = data.getConfig().contains("lobby") ? new SwLocation(data.getConfig().getString("lobby")) : null;
    }
	
	public void setLobby(SwLocation lobby) {
        this.lobby = lobby; 
        data.getConfig().set("lobby", lobby.toString());
        data.saveConfig();
    }
	
	public SwLocation getLobby() {
        if (lobby == null) {
            // With no lobby stored, a point at 0, 100, 0 in the server's first world is returned;
            // isLobbySet tells this fallback apart from a real lobby.
            return new SwLocation(Bukkit.getWorlds().get(0), 0D, 100D, 0D, 0F, 0F);
        }
        return lobby;
    }
	
	public boolean isLobbySet() {
		return lobby != null;
	}
	
}
