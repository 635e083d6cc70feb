/*
 * Opens the database named in the main config's database section and, over a plain JDBC
 * connection, adds any missing columns to an existing skywars_players table. It then closes that
 * connection and builds a CDatabase for DataPlayer and GameData, through which getDatabase hands
 * out the EbeanServer. FileManager must be loaded first, and any failure during setup shuts the
 * server down.
 */
package es.zalmetro.skywars.managers;

import com.avaje.ebean.EbeanServer;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.DataPlayer;
import es.zalmetro.skywars.objects.GameData;
import es.zalmetro.skywars.resources.CDatabase;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class EbeanManager implements Manager {

	private CDatabase database;
	
	@Override
	public void load() {
		setupDatabase();
	}
	
	private void setupDatabase() {
    	try {
    		FileConfiguration config = ManagerUtils.getManager(FileManager.class).getConfig().getConfig();
    		String dbDriver = config.getString("database.driver");
    		String dbURL = config.getString("database.url"); 
    		String dbUser = config.getString("database.username");
    		String dbPass = config.getString("database.password");
    		String isolation = config.getString("database.isolation");
    		Class.forName(dbDriver);
    		Connection con;
    	    // MySQL drivers get the URL and credentials as given; other drivers get the URL with
    	    // its placeholders filled in and no credentials.
    	    if(dbDriver.toLowerCase().contains("mysql")) {
    	    	con = DriverManager.getConnection(dbURL,dbUser, dbPass);
    	    }else {
    	    	con = DriverManager.getConnection(replaceDatabaseString(dbURL));
    	    }
    	    //Check that skywars_players exists, and that it has our new columns, if not add them
    		if(con.getMetaData().getTables(null, null, "skywars_players" , null).next()) {
    			// Only normal_team_wins is probed, so the ten team columns are added together or
    			// not at all; a table that has that column but lacks another of them is left as it
    			// is.
    			ResultSet rs = con.getMetaData().getColumns(null, null,"skywars_players","normal_team_wins");
    			if(!rs.next()) {
    				Statement stmt = con.createStatement();
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN normal_team_wins INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN normal_team_kills INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN normal_team_assists INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN normal_team_deaths INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN normal_team_played INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN lucky_team_wins INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN lucky_team_kills INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN lucky_team_assists INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN lucky_team_deaths INTEGER NOT NULL DEFAULT '0'");
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN lucky_team_played INTEGER NOT NULL DEFAULT '0'");
                    stmt.close();
                }
                rs = con.getMetaData().getColumns(null, null,"skywars_players","global_chat");
                if(!rs.next()) {
                    Statement stmt = con.createStatement();
    				stmt.executeUpdate("ALTER TABLE skywars_players ADD COLUMN global_chat INTEGER NOT NULL DEFAULT '0'");
                    stmt.close();
                }
    		}
    		// The migration connection is closed before CDatabase opens its own, and the raw URL,
    		// placeholders included, is passed on unchanged.
    		con.close();
    		this.database = new CDatabase(SkyWars.getInstance()) {
    			
    			@Override
    			protected List<Class<?>> getDatabaseClasses() {
    				List<Class<?>> list = new ArrayList<Class<?>>();
    				list.add(DataPlayer.class);
    				list.add(GameData.class);
    				return list;
    			}
    		};
    		this.database.initializeDatabase(dbDriver,dbURL,dbUser,dbPass,isolation,config.getBoolean("database.logging"),config.getInt("database.max_connections"),false);
	    }catch(Exception e) {
    		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[SkyWars] ERROR LOADING DATABASE. PLEASE CHECK IT");
    		e.printStackTrace();
    		Bukkit.shutdown();
    	}
	}
	
	 /**
	  * For example, a data folder of C:\srv\plugins\SkyWars turns {DIR} into
	  * C:/srv/plugins/SkyWars/, and a plugin name of Sky Wars! turns {NAME} into SkyWars, since
	  * only word characters and hyphens are kept.
	  */
	 private String replaceDatabaseString(String input) {
		    input = input.replaceAll("\\{DIR\\}", SkyWars.getInstance().getDataFolder().getPath().replaceAll("\\\\", "/") + "/");
		    input = input.replaceAll("\\{NAME\\}", SkyWars.getInstance().getDescription().getName().replaceAll("[^\\w_-]", ""));
		    return input;
		  }
	 
	 /**
	  * Works only after a successful load, because database is assigned at the end of
	  * setupDatabase.
	  */
	 public EbeanServer getDatabase() {
		 return this.database.getDatabase();
	 }

}
