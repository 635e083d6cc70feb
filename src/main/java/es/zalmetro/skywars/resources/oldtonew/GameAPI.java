/*
 * Returns false only when the last segment of the server implementation's package name contains
 * v1_8, and true for any other version segment.
 */
package es.zalmetro.skywars.resources.oldtonew;

import org.bukkit.Bukkit;

public class GameAPI {

    public static boolean isNewVer() {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        return !version.contains("v1_8");
    }

}
