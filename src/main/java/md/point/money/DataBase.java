package md.point.money;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's SQLite file in its databases folder. A missing file is made from the SQL seed of the
 * same name in assets (data_money.sqlite from data_money.sql).
 */
public class DataBase {

	private final Context context;
	private final String name;
	private SQLiteDatabase database;

	/**
	 * Tables and the columns the app reads from them.
	 */
	private static final String[][] TABLES = {
			{ "other_info", "locale", "date_lastkurs", "window_to_load", "zoom_enabled", "etag", "autorotate_enabled", "orientation" },
			{ "banks", "string_id", "Name", "ShortName", "NameForSearch" },
			{ "kurs", "bank_id", "currency_id", "buy", "sell" },
			{ "objects", "x_coord", "y_coord", "name", "address", "phone", "website", "desc_ru", "desc_en", "desc_ro", "category_id" } };

	public DataBase(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * Runs the seed statement by statement; a statement ends with ';' at the end of a line.
	 */
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(name);
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		String seed = name.substring(0, name.lastIndexOf('.')) + ".sql";
		BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(seed), "UTF-8"));
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		boolean done = false;
		try {
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().startsWith("--"))
					continue;
				statement.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			done = true;
		} catch (SQLException e) {
			throw new IOException("Bad seed " + seed, e);
		} finally {
			in.close();
			db.close();
			if (!done)
				file.delete();
		}
	}

	public void openDataBase() {
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	public void close() {
		if (database != null)
			database.close();
	}

	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	public Cursor getData(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * False when a table or column the app reads is missing, or other_info has no row.
	 */
	public boolean isValid() {
		try {
			for (String[] table : TABLES) {
				String[] columns = new String[table.length - 1];
				System.arraycopy(table, 1, columns, 0, columns.length);
				Cursor cursor = database.query(table[0], columns, null, null, null, null, null, "1");
				boolean empty = cursor.getCount() == 0;
				cursor.close();
				if (empty && table[0].equals("other_info"))
					return false;
			}
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Closes and removes the file, so createDataBase makes it again.
	 */
	public void Delete() {
		close();
		context.deleteDatabase(name);
	}
}
