/*
 * On load, fetches Vault's chat, permission and economy services from Bukkit's services manager
 * and exposes them through public fields and getters; unload drops all three and resets the flag.
 */
package es.zalmetro.skywars.hooks;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultHook implements Hook {

    /**
     * Public and also returned by a getter; null until load finds a registered provider.
     */
    public Permission permission = null;
    public Economy economy = null;
    public Chat chat = null;
    public boolean loaded = false;
    
    @Override
    public void load() {
        if (loaded) return;
        // The boolean results are ignored, so the hook counts as loaded even when a service has no
        // provider, and the matching getter then returns null.
        setupChat();
        setupPermissions();
        setupEconomy();
        this.loaded = true;
    }

    @Override
    public void unload() {
        // Does nothing unless loaded, so a repeated unload leaves state unchanged.
        if (!this.loaded) return;
        this.chat = null;
        this.economy = null;
        this.permission = null;
        this.loaded = false;
    }

    @Override
    public void onMultiSkyWarsDisable() {
        //Not needed
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }
    
    private boolean setupVault() {
        return setupPermissions() && setupChat() && setupEconomy();
    }

    private boolean setupPermissions() {
        // getRegistration returns null when no plugin provides the service; the field then keeps
        // its earlier value, which is null after construction or unload.
        RegisteredServiceProvider<Permission> permissionProvider = Bukkit.getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            permission = permissionProvider.getProvider();
        }
        return (permission != null);
    }

    private boolean setupChat() {
        RegisteredServiceProvider<Chat> chatProvider = Bukkit.getServer().getServicesManager().getRegistration(Chat.class);
        if (chatProvider != null) {
            chat = chatProvider.getProvider();
        }

        return (chat != null);
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
    
    public Chat getChat() {
        return chat;
    }

    public Economy getEconomy() {
        return economy;
    }

    public Permission getPermission() {
        return permission;
    }

}
