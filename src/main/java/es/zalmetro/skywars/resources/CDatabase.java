package es.zalmetro.skywars.resources;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.LogLevel;
import com.avaje.ebean.Transaction;
import com.avaje.ebean.config.DataSourceConfig;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebean.config.dbplatform.SQLitePlatform;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;
import com.avaje.ebeaninternal.server.lib.sql.TransactionIsolation;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * An Ebean server for a plugin's own entity classes. The subclass names the classes; after
 * initializeDatabase the server is ready and every table of those classes exists: tables that are
 * missing are created from Ebean's generated DDL, tables already there are left as they are.
 */
public abstract class CDatabase {

	private JavaPlugin plugin;
	private EbeanServer database;

	public CDatabase(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * The entity classes of this database. Ebean gets exactly these, because it cannot find them
	 * by scanning the plugin's jar.
	 */
	protected abstract List<Class<?>> getDatabaseClasses();

	/**
	 * Builds the server. {DIR} in the URL becomes the plugin's data folder with a trailing "/",
	 * and {NAME} the plugin's name (letters, digits, "_" and "-" only), so
	 * "jdbc:sqlite:{DIR}{NAME}.db" becomes "jdbc:sqlite:plugins/SkyWars/SkyWars.db".
	 *
	 * @param isolation a JDBC isolation name such as SERIALIZABLE or READ_COMMITTED
	 * @param logging log the SQL of every transaction to the server log
	 * @param rebuild not used: tables already there are always kept (the callers pass false)
	 */
	public void initializeDatabase(String driver, String url, String user, String password, String isolation,
			boolean logging, int maxConnections, boolean rebuild) {
		url = replaceDatabaseString(url);

		DataSourceConfig dataSource = new DataSourceConfig();
		dataSource.setDriver(driver);
		dataSource.setUrl(url);
		dataSource.setUsername(user == null ? "" : user);
		dataSource.setPassword(password == null ? "" : password);
		dataSource.setIsolationLevel(TransactionIsolation.getLevel(isolation == null ? "SERIALIZABLE" : isolation));
		if (maxConnections < 1)
			maxConnections = 1;
		dataSource.setMinConnections(Math.min(2, maxConnections));
		dataSource.setMaxConnections(maxConnections);

		ServerConfig config = new ServerConfig();
		// One server per database: not the default server, not registered under its name.
		config.setName(plugin.getDescription().getName() + "_" + url.replaceAll("[^\\w]", ""));
		config.setDefaultServer(false);
		config.setRegister(false);
		config.setDataSourceConfig(dataSource);
		config.setClasses(new ArrayList<Class<?>>(getDatabaseClasses()));
		config.setDdlGenerate(false);
		config.setDdlRun(false);
		config.setLoggingToJavaLogger(true);
		config.setLoggingLevel(logging ? LogLevel.SQL : LogLevel.NONE);
		if (driver != null && driver.toLowerCase(Locale.ENGLISH).contains("sqlite")) {
			// An "integer primary key" column numbers itself in SQLite; the AUTOINCREMENT that
			// Ebean would add after it is not accepted there.
			config.setDatabasePlatform(new SQLitePlatform());
			config.getDatabasePlatform().getDbDdlSyntax().setIdentity("");
		}

		// Ebean loads classes through the thread's context class loader, which on a server is
		// not the plugin's class loader; it is switched while the server is built.
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(plugin.getClass().getClassLoader());
		try {
			database = EbeanServerFactory.create(config);
		} finally {
			thread.setContextClassLoader(previous);
		}

		createTables();
	}

	public EbeanServer getDatabase() {
		return database;
	}

	private String replaceDatabaseString(String input) {
		String dir = plugin.getDataFolder().getPath().replaceAll("\\\\", "/") + "/";
		String name = plugin.getDescription().getName().replaceAll("[^\\w_-]", "");
		input = input.replaceAll("\\{DIR\\}", Matcher.quoteReplacement(dir));
		input = input.replaceAll("\\{NAME\\}", Matcher.quoteReplacement(name));
		return input;
	}

	/**
	 * Runs the statements of Ebean's create script that belong to tables missing from the
	 * database (the create table itself, its indexes, sequences and constraints). The missing
	 * tables are found before anything runs.
	 */
	private void createTables() {
		DdlGenerator generator = ((SpiEbeanServer) database).getDdlGenerator();
		Transaction transaction = database.beginTransaction();
		try {
			Connection connection = transaction.getConnection();
			List<String> statements = splitStatements(generator.generateCreateDdl());
			Set<String> missing = new HashSet<>();
			DatabaseMetaData meta = connection.getMetaData();
			for (String sql : statements) {
				String table = getTable(sql);
				if (table != null && !tableExists(meta, table))
					missing.add(table);
			}
			for (String sql : statements) {
				String table = getTable(sql);
				if (table != null && missing.contains(table))
					execute(connection, sql);
			}
			transaction.commit();
		} catch (SQLException e) {
			throw new RuntimeException("Could not create the tables of " + plugin.getDescription().getName(), e);
		} finally {
			transaction.end();
		}
	}

	private static void execute(Connection connection, String sql) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			statement.execute(sql);
		} finally {
			statement.close();
		}
	}

	/**
	 * The script's statements end with ";". Comment lines are dropped.
	 */
	private static List<String> splitStatements(String script) {
		List<String> list = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		for (String line : script.split("\\r?\\n")) {
			if (line.trim().startsWith("--"))
				continue;
			builder.append(line).append('\n');
		}
		for (String sql : builder.toString().split(";")) {
			if (!sql.trim().isEmpty())
				list.add(sql.trim());
		}
		return list;
	}

	/**
	 * The table a create script statement belongs to, lower case, or null: "create table t",
	 * "alter table t", "create [unique] index i on t", "create sequence t_seq".
	 */
	private static String getTable(String sql) {
		String[] words = sql.toLowerCase(Locale.ENGLISH).replace("(", " (").trim().split("\\s+");
		if (words.length < 3)
			return null;
		if ((words[0].equals("create") || words[0].equals("alter")) && words[1].equals("table"))
			return clean(words[2]);
		if (words[0].equals("create") && words[1].equals("sequence"))
			return clean(words[2]).replaceAll("_seq$", "");
		if (words[0].equals("create") && (words[1].equals("index") || words[2].equals("index"))) {
			for (int i = 0; i < words.length - 1; i++) {
				if (words[i].equals("on"))
					return clean(words[i + 1]);
			}
		}
		return null;
	}

	private static String clean(String name) {
		return name.replaceAll("[`\"\\[\\]]", "");
	}

	/**
	 * Looks the name up as written, in upper case and in lower case, since databases store
	 * unquoted names in different cases.
	 */
	private static boolean tableExists(DatabaseMetaData meta, String table) throws SQLException {
		for (String name : new String[] { table, table.toUpperCase(Locale.ENGLISH), table.toLowerCase(Locale.ENGLISH) }) {
			ResultSet rs = meta.getTables(null, null, name, null);
			try {
				if (rs.next())
					return true;
			} finally {
				rs.close();
			}
		}
		return false;
	}
}
