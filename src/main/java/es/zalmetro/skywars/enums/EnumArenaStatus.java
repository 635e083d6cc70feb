/*
 * Arena lifecycle states, each able to give a localized label. The Player overload resolves that
 * player's language and passes it to the Language overload, which fetches a status.* message from
 * this plugin's language files.
 */
package es.zalmetro.skywars.enums;

import es.zalmetro.languages.objects.Language;
import es.zalmetro.languages.utils.LanguageUtils;
import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;

import org.bukkit.entity.Player;

public enum EnumArenaStatus {
    setting, lobby, starting, cells, ingame, finishing;

    public String getDisplayName(Player player){
        return getDisplayName(LanguageUtils.getPlayerLanguage(player));
    }

    public String getDisplayName(Language playerLang){
        // cells and ingame have no case of their own, so both fall to default and show the
        // status.ingame text; a new constant without a case would do the same.
        switch (this){
            default: return SendManager.getMessage("status.ingame", playerLang, SkyWars.getInstance());
            case setting: return SendManager.getMessage("status.setting", playerLang, SkyWars.getInstance());
            case lobby: return SendManager.getMessage("status.lobby", playerLang, SkyWars.getInstance());
            case starting: return SendManager.getMessage("status.starting", playerLang, SkyWars.getInstance());
            case finishing: return SendManager.getMessage("status.finishing", playerLang, SkyWars.getInstance());
        }
    }
}
