/*
 * Creates and migrates the app's SQLite database through the SQLiteOpenHelper callbacks: onCreate
 * builds the version-27 tables at once, and onUpgrade runs the guarded steps for every version
 * above the stored one. A new database gets project 1, its monthly norma rows from
 * CreateNormaProject, its works rows from CreateWorksProject and a copied salary row.
 * ResetMonthNorma then fills the per-day d1..d31 columns. Upgrade steps add columns and tables,
 * copy settings from the default SharedPreferences into project 1, and add a year of norma rows
 * per project before resetting that project's months. The static context serves both resource and
 * preference lookups.
 */
package com.welriza.timesheets;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Android calls onCreate when the database file has no version, and onUpgrade when the stored
 * version is below DATABASE_VERSION. Both run on the first open after construction. No method here
 * opens the database itself, so each one works on the db handle it is given.
 */
public class TimeSheetsDataBase extends SQLiteOpenHelper {
	/**
	 * File name given to SQLiteOpenHelper; changing it makes the helper open a different, empty
	 * database and run onCreate there.
	 */
	private static final String DATABASE_NAME = "timesheets";
	/**
	 * Compared with the version stored in the database file. The highest onUpgrade guard is
	 * oldVersion < 27, so raising this number without adding a matching block gives onUpgrade
	 * nothing to run for the new version.
	 */
	private static final int DATABASE_VERSION = 27;
	/**
	 * Static, so every instance shares one Context and each constructor call replaces it.
	 * CreateWorksProject and the upgrade blocks for versions 14, 17 and 22 read string resources
	 * or default preferences through it.
	 */
	static Context context;
	/**
	 * Passes a null CursorFactory, so cursors are the default kind.
	 */
	public TimeSheetsDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Set before any callback can run, because the framework calls onCreate or onUpgrade only
		// later, when the database is opened.
		this.context = context;
	}

  /**
   * Inserts 96 norma rows for one project: 12 months for each year from 2013 to 2020, with month,
   * year, value and workdays set and d1..d31 left null for ResetMonthNorma to fill. The project
   * string is pasted into the SQL as is, so it must be a literal such as the "1" that onCreate
   * passes. Existing rows are not checked, so a second call for the same project adds a second
   * full set.
   */
  public void CreateNormaProject(SQLiteDatabase db, String project){
    // When called inside another transaction, as onCreate does, this becomes a nested transaction
    // whose work is kept only if the outer one is also marked successful.
    db.beginTransaction();
    // Values follow the column order month, year, value, workdays, project; here month 1 of 2013
    // gets value 136 and workdays 17.
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2013, 136, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2013, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2013, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2013, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2013, 143, 18, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2013, 151, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2013, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2013, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2013, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2013, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2013, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2013, 175, 22, "+ project +");");
    // The 2014 rows carry the same numbers, month for month, that the version-13 upgrade block
    // inserts into older databases.
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2014, 136, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2014, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2014, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2014, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2014, 151, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2014, 151, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2014, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2014, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2014, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2014, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2014, 144, 18, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2014, 183, 22, "+ project +");");
    // The 2015 rows match the ones the version-15 upgrade block inserts.
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2015, 120, 15, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2015, 152, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2015, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2015, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2015, 143, 18, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2015, 167, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2015, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2015, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2015, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2015, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2015, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2015, 183, 23, "+ project +");");

    // The 2016 to 2020 rows repeat, month for month, the numbers the upgrade blocks for versions
    // 20, 23, 25, 26 and 27 insert per project, so new and upgraded databases hold the same norma.
    // A new year needs rows here, in a new upgrade block and in ResetMonthNorma.
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2016, 120, 15, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2016, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2016, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2016, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2016, 152, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2016, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2016, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2016, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2016, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2016, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2016, 167, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2016, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2017, 136, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2017, 143, 18, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2017, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2017, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2017, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2017, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2017, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2017, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2017, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2017, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2017, 167, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2017, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2018, 136, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2018, 151, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2018, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2018, 167, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2018, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2018, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2018, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2018, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2018, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2018, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2018, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2018, 167, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2019, 136, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2019, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2019, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2019, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2019, 143, 18, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2019, 151, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2019, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2019, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2019, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2019, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2019, 160, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2019, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2020, 136, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2020, 152, 19, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2020, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2020, 175, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2020, 135, 17, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2020, 167, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2020, 184, 23, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2020, 168, 21, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2020, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2020, 176, 22, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2020, 159, 20, "+ project +");");
    db.execSQL("INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2020, 183, 23, "+ project +");");
    // Both calls sit on one line; the successful mark must come before the end for the 96 inserts
    // to be kept.
    db.setTransactionSuccessful(); db.endTransaction();

  }

	/**
	 * Builds the current schema in one pass instead of replaying onUpgrade. Its projects table has
	 * no coefover..coeftrip columns, which databases upgraded through version 14 still carry.
	 * Per-type coefficients here live only in works, so those columns exist only in upgraded
	 * databases.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
    // Opened before the first table so the tables and the seed rows for project 1 are written as
    // one unit; CreateNormaProject opens a nested transaction inside it.
    db.beginTransaction();
    // main table sheets
		String SQL_CREATE = "create table " + "sheets" + " (" + "_id"
				+ " INTEGER primary key autoincrement, " + "start" + " TIMESTAMP, "
				+ "stop" + " TIMESTAMP, " + "comment" + " VARCHAR(255)" +", "+ "dinner" + " int"+
          ", " + "project" + " int default 1"+
          ", " + "typeday" + " int default 0"+
          ");";
    // In sheets, project defaults to 1 and typeday to 0, so rows inserted without them belong to
    // the seeded project 1 with typeday 0.
    db.execSQL(SQL_CREATE);
    // norma days
    SQL_CREATE = "create table " + "norma" + " (" + "month int, "
        + "year" + " int, " + "value" + " int, " + "workdays" + " int, " + "project" + " int default 1"
        + ", " + "d1" + " int"
        + ", " + "d2" + " int"
        + ", " + "d3" + " int"
        + ", " + "d4" + " int"
        + ", " + "d5" + " int"
        + ", " + "d6" + " int"
        + ", " + "d7" + " int"
        + ", " + "d8" + " int"
        + ", " + "d9" + " int"
        + ", " + "d10" + " int"
        + ", " + "d11" + " int"
        + ", " + "d12" + " int"
        + ", " + "d13" + " int"
        + ", " + "d14" + " int"
        + ", " + "d15" + " int"
        + ", " + "d16" + " int"
        + ", " + "d17" + " int"
        + ", " + "d18" + " int"
        + ", " + "d19" + " int"
        + ", " + "d20" + " int"
        + ", " + "d21" + " int"
        + ", " + "d22" + " int"
        + ", " + "d23" + " int"
        + ", " + "d24" + " int"
        + ", " + "d25" + " int"
        + ", " + "d26" + " int"
        + ", " + "d27" + " int"
        + ", " + "d28" + " int"
        + ", " + "d29" + " int"
        + ", " + "d30" + " int"
        + ", " + "d31" + " int" +");";
    // Norma rows for project "1" are inserted before the projects table exists; nothing in the
    // schema links the two tables, so this order is accepted.
    db.execSQL(SQL_CREATE); CreateNormaProject(db, "1");
    // one day work
    SQL_CREATE = "create table " + "sheetday" + " ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        + "hour int, "
        + "work int, "
        + "project int default 1" + ");";
    // sheetday is created with its project column, the column the version-18 upgrade block adds to
    // older tables.
    db.execSQL(SQL_CREATE);
    // SQL FOR PROJECTS
    SQL_CREATE = "create table " + "projects" + " ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+"name VARCHAR(255), "+"color int, "+"mode int default 1, "+"dinner int, "+"start VARCHAR(8), "+
        "stop VARCHAR(8), "+"comment VARCHAR(255), "+"firstdate VARCHAR(10), "+"normaday VARCHAR(5), "+"currency VARCHAR(10), "+"type_salary int default 1,"
        +" salary float default 1000,"
        +" round int default 0"
        +", tax float"
        +", taxmode int default 0"
        +");";
    // Includes round, tax and taxmode, which older databases receive through the upgrade blocks
    // for versions 16 to 21.
    db.execSQL(SQL_CREATE);
    // Seeds project id 1 explicitly, the id that every project column default points to. Text
    // values are written in double quotes, which SQLite reads as string literals when no column of
    // that name exists. tax 0 and taxmode 1 match what the version-21 block writes into existing
    // projects.
    db.execSQL("INSERT INTO projects (id, name, color, mode, dinner, start, stop, comment, firstdate, normaday, currency, type_salary, salary, tax, taxmode) VALUES (1, \"Основная работа\", 0, 1, 0, \"08:00\", \"17:00\", \"\", \"\", \"08:00\", \"$\", 1, 1000, 0, 1);");
    // payments
    SQL_CREATE = "create table " + "payments" + " ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        +"summa float, "
        +"typesum int, "
        +"monthpay TIMESTAMP, "
        +"datepay TIMESTAMP, "
        +"comment VARCHAR(255), "
        +"project int default 1" + ");";
    // Same layout as the payments table the version-21 block creates, typesum included.
    db.execSQL(SQL_CREATE);
    // works
    SQL_CREATE = "create table " + "works" + " ("
        + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        +"typework int, "+"namework VARCHAR(100), "+"project int, coef float default 1.0, workcolor int default 0"
        + ");";
    // works has no rows until CreateWorksProject fills it for project 1 on the next line.
    db.execSQL(SQL_CREATE);
    // Reads R.array.typesday through the static context, which the constructor has already set.
    CreateWorksProject(db, 1);
    // salary holds dated copies of a project's salary, currency and type_salary, in the same
    // layout as the table the version-24 block creates.
    db.execSQL("create table salary (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
        "salary_date TIMESTAMP, "+
        "project int, " +
        "salary float default 1000, "+
        "currency VARCHAR(10), "+
        "type_salary int default 1"+
        ");");
    // Copies each project into salary, using the project id as both the row id and project, with a
    // fixed salary_date of '2000-01-01'. Only project 1 exists at this point, so one row results.
    db.execSQL(
        "insert into salary select id, '2000-01-01', id, salary, currency, type_salary from projects;");
    // Ends the main transaction before ResetMonthNorma opens its own.
    db.setTransactionSuccessful(); db.endTransaction();
    // The all-zero arguments take the branch that blanks every norma row and applies every stored
    // day statement with no project filter, so the 96 rows of project 1 get their day values.
    ResetMonthNorma(db, 0, 0, 0);
	}

  /**
   * Adds one works row per entry of R.array.typesday for the given project: typework is the
   * entry's index, namework its text, coef 1.0 and workcolor a value picked by index. Existing
   * rows are not checked, so a repeated call for a project duplicates them.
   */
  public void CreateWorksProject(SQLiteDatabase db, int project){
    String[] typesday = context.getResources().getStringArray(R.array.typesday);
    // Declared outside the loop, so an index above 5, which no case covers, keeps the color chosen
    // for the previous index; with seven entries, the seventh reuses index 5's value.
    int colorwork = 0;
    for (int id_day = 0; id_day<typesday.length; id_day++) {
      switch (id_day){
        case 0: colorwork = 0; break;
        case 1: colorwork = -40366; break;
        case 2: colorwork = -262304; break;
        case 3: colorwork = -4013374; break;
        case 4: colorwork = -4325479; break;
        case 5: colorwork = -4325632; break;
      }
      // The entry text goes inside double quotes and the numbers are pasted in; for project 3 and
      // index 1 the row gets typework 1, project 3, coef 1.0 and workcolor -40366.
      String insertqry = "insert into works (typework, namework, project, coef, workcolor)"
          + " values (" + id_day + ", \"" + typesday[id_day] + "\", "
          + project + ", 1.0, "+colorwork+")";
      db.execSQL(insertqry);
    }
  }
	/**
	 * Each block runs when oldVersion is below its number, so a database at version 5 passes
	 * through every block in order and one at version 26 runs only the last. Order matters because
	 * blocks depend on tables and columns created by earlier ones; for example, the version-20
	 * inserts need the project column added at version 14. newVersion is only logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TimeSheetsDataBase.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion);
    // One string reused by the blocks that keep each statement in a variable before running it.
    String UPGRADE_SQL = "";
    // Existing sheets rows get dinner = 1, whereas onCreate gives the column no default.
    if (oldVersion < 6){
      UPGRADE_SQL = "ALTER TABLE sheets ADD COLUMN dinner int;";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE sheets set dinner=1;";
      db.execSQL(UPGRADE_SQL);
    }
    // Adds workdays and the 31 day columns to norma; workdays is then set only for the 2013
    // months, the rows this block expects to exist.
    if (oldVersion < 7){
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN workdays int;";
      db.execSQL(UPGRADE_SQL);
      // The day columns get no default, so existing rows hold null in all 31 until a
      // ResetMonthNorma call writes them.
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d1 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d2 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d3 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d4 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d5 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d6 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d7 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d8 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d9 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d10 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d11 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d12 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d13 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d14 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d15 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d16 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d17 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d18 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d19 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d20 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d21 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d22 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d23 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d24 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d25 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d26 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d27 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d28 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d29 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d30 int;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN d31 int;"; db.execSQL(UPGRADE_SQL);
      // These workdays match the 2013 rows of CreateNormaProject, for example 17 for month 1.
      UPGRADE_SQL = "UPDATE norma set workdays=17 where month=1 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=20 where month=2 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=20 where month=3 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=22 where month=4 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=18 where month=5 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=19 where month=6 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=23 where month=7 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=22 where month=8 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=21 where month=9 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=23 where month=10 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=20 where month=11 and year=2013;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set workdays=22 where month=12 and year=2013;"; db.execSQL(UPGRADE_SQL);
    }
    // to 9
    if (oldVersion < 9){
      // default data table norma
      ResetMonthNorma(db, 0, 0, 0);
    }
    // to 10
    if (oldVersion < 10){
      // one day work
      String SQL_CREATE = "create table " + "sheetday" + " ("
          + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
          + "hour int, "
          + "work int, "
          + "project int default 1" + ");";
      // Created with a project column already, so for these databases the version-18 ALTER on
      // sheetday fails and its exception is ignored.
      db.execSQL(SQL_CREATE);
    }
    // to 11
    if (oldVersion < 11){
      // Multiplies every stored hour by 60, so 8 becomes 480; the version guard keeps this from
      // running on a database a second time.
      UPGRADE_SQL = "update sheetday set hour = hour * 60;";
      db.execSQL(UPGRADE_SQL);
    }
    // to 12
    if (oldVersion < 12){
      // The UPDATE after the ALTER writes typeday 0 into every existing row.
      UPGRADE_SQL = "alter table sheets add column typeday int default 0;";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE sheets set typeday=0;";
      db.execSQL(UPGRADE_SQL);
    }
    // to 13
    if (oldVersion < 13){
      // The 2014 rows are inserted without a project. The version-14 block, which also runs for
      // any database this old, then adds the project column and sets it to 1 on all norma rows.
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (1, 2014, 136, 17);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (2, 2014, 160, 20);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (3, 2014, 159, 20);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (4, 2014, 175, 22);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (5, 2014, 151, 19);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (6, 2014, 151, 19);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (7, 2014, 184, 23);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (8, 2014, 168, 21);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (9, 2014, 176, 22);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (10, 2014, 184, 23);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (11, 2014, 144, 18);";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (12, 2014, 183, 22);";
      db.execSQL(UPGRADE_SQL);
      // The version-9 reset ran before any 2014 rows existed, so this block blanks the 2014 day
      // columns and writes them itself, with the same values as the 2014 table in ResetMonthNorma.
      UPGRADE_SQL = "UPDATE norma set  d1=null,d2=null,d3=null,d4=null,d5=null,d6=null,d7=null,"
          + "d8=null,d9=null,d10=null, d11=null,d12=null,d13=null,d14=null,d15=null,d16=null,d17=null,"
          + "d18=null,d19=null,d20=null, d21=null,d22=null,d23=null,d24=null,d25=null,d26=null,d27=null,"
          + "d28=null,d29=null,d30=null,d31=null  where year=2014";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d1=0,d2=0,d3=0,d6=0,d7=0,d8=0 where month=1 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d24=-1 where month=2 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d7=-1,d10=0 where month=3 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d30=-1 where month=4 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d1=0,d2=0,d8=-1,d9=0 where month=5 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d11=-1,d12=0,d13=0 where month=6 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d3=0,d4=0 where month=11 and year=2014;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d31=-1 where month=12 and year=2014;"; db.execSQL(UPGRADE_SQL);
    }
    // to 14
    if (oldVersion < 14){
      // sheets
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
      // Every existing norma and sheets row is assigned to project 1, the project this block then
      // creates.
      UPGRADE_SQL = "ALTER TABLE norma ADD COLUMN project int default 1;";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set project=1;"; db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "ALTER TABLE sheets ADD COLUMN project int default 1;";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE sheets set project=1;"; db.execSQL(UPGRADE_SQL);
      // SQL FOR PROJECTS
      String SQL_CREATE = "create table " + "projects" + " ("
          + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+"name VARCHAR(255), "+"color int, "+"mode int default 1, "+"dinner int, "+"start VARCHAR(8), "+
          "stop VARCHAR(8), "+"comment VARCHAR(255), "+"firstdate VARCHAR(10), "+"normaday VARCHAR(5), "+"currency VARCHAR(10), "+"type_salary int default 1,"
          +" salary float default 1000, "+"coefover float default 1.0, "+"coefweekend float default 1.0, "+
          "coefhospital float default 1.0, "+"coefvacation float default 1.0, "+"coefnight float default 1.0,"+" coeftrip float default 1.0,"
          +" round int default 0"
          +");";
      // This projects table already has round, coeftrip and the other coefficient columns, which
      // later blocks try to add again inside try blocks.
      db.execSQL(SQL_CREATE);
      // Project 1 is built from the values stored in the default SharedPreferences, each falling
      // back to the default shown. Numeric settings are bound as text and rely on SQLite column
      // affinity to be stored as numbers.
      String insertqry = "INSERT INTO projects (id, name, color, mode, dinner, start, stop, comment, " +
          "firstdate, normaday, currency, type_salary, salary, coefover, coefweekend, coefhospital, coefvacation, coefnight, coeftrip) VALUES (" +
          "1, \"Основная работа\", 0, ?, ?, ?, ?, ?, \"\", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
      db.execSQL(insertqry, new Object[] {settings.getString("sheetmode", "1"),
          settings.getString("dinner", "0"), settings.getString("start", "08:00"),
          settings.getString("stop", "17:00"), settings.getString("comment", ""),
          settings.getString("normaday", "08:00"), settings.getString("currency", "$"),
          settings.getString("salarymode", "1"), settings.getString("salary", "1000"),
          settings.getString("coefover", "1.0"), settings.getString("coefweekend", "1.0"),
          settings.getString("coefhospital", "1.0"), settings.getString("coefvacation", "1.0"),
          settings.getString("coefnight", "1.0"), settings.getString("coeftrip", "1.0")});
    }
    // to 15
    if (oldVersion < 15){
      // From here norma has the project column with default 1, so these 2015 rows go to project 1
      // even though the statement omits it.
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (1, 2015, 120, 15)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (2, 2015, 152, 19)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (3, 2015, 168, 21)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (4, 2015, 175, 22)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (5, 2015, 143, 18)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (6, 2015, 167, 21)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (7, 2015, 184, 23)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (8, 2015, 168, 21)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (9, 2015, 176, 22)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (10, 2015, 176, 22)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (11, 2015, 159, 20)";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays) VALUES (12, 2015, 183, 23)";
      db.execSQL(UPGRADE_SQL);
      // Blanks and then writes the 2015 day columns of all 2015 rows, with the same values as the
      // 2015 table in ResetMonthNorma.
      UPGRADE_SQL = "UPDATE norma set  d1=null,d2=null,d3=null,d4=null,d5=null,d6=null,d7=null,"
          + "d8=null,d9=null,d10=null, d11=null,d12=null,d13=null,d14=null,d15=null,d16=null,d17=null,"
          + "d18=null,d19=null,d20=null, d21=null,d22=null,d23=null,d24=null,d25=null,d26=null,d27=null,"
          + "d28=null,d29=null,d30=null,d31=null  where year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d1=0,d2=0,d5=0,d6=0,d7=0,d8=0,d9=0 where month=1 and year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d23=0 where month=2 and year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d9=0 where month=3 and year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d1=0,d4=0,d11=0,d8=-1 where month=5 and year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d11=-1,d12=0 where month=6 and year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d3=-1,d4=0 where month=11 and year=2015";
      db.execSQL(UPGRADE_SQL);
      UPGRADE_SQL = "UPDATE norma set d31=-1 where month=12 and year=2015";
      db.execSQL(UPGRADE_SQL);
    }
    // to 16
    if (oldVersion < 16){
      // The ALTER fails when projects already has round, as tables made by the version-14 block
      // do; the empty catch lets the upgrade go on. The same ALTER is tried again in the
      // version-17 and version-18 blocks.
      try {
        UPGRADE_SQL = "ALTER TABLE projects ADD COLUMN round int default 0;";
        db.execSQL(UPGRADE_SQL);
      }
      catch (android.database.sqlite.SQLiteException ex){
      }
    }
    // to 17
    if (oldVersion < 17){
      // Same attempt to add the round column as in the version-16 block, with the failure ignored.
      try {
        UPGRADE_SQL = "ALTER TABLE projects ADD COLUMN round int default 0;";
        db.execSQL(UPGRADE_SQL);
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
      // prj stays 0 when no project with id 1 exists, and that case triggers the insert below.
      String queryname = "select id from projects where id=1";
      Cursor csr = db.rawQuery(queryname, null);
      int prj = 0;
      if (csr.moveToFirst()) {
        prj = csr.getInt(0);
      }
      csr.close();
      // Recreates project 1 from the default preferences, falling back to the same defaults as the
      // version-14 block. This insert lists no coeftrip, so that column takes its default of 1.0.
      if (prj != 1){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String insertqry = "INSERT INTO projects (id, name, color, mode, dinner, start, stop, comment, " +
            "firstdate, normaday, currency, type_salary, salary, coefover, coefweekend, coefhospital, coefvacation, coefnight) VALUES (" +
            "1, \"Основная работа\", 0, ?, ?, ?, ?, ?, \"\", ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        db.execSQL(insertqry, new Object[] {settings.getString("sheetmode", "1"),
            settings.getString("dinner", "0"), settings.getString("start", "08:00"),
            settings.getString("stop", "17:00"), settings.getString("comment", ""),
            settings.getString("normaday", "08:00"), settings.getString("currency", "$"),
            settings.getString("salarymode", "1"), settings.getString("salary", "1000"),
            settings.getString("coefover", "1.0"), settings.getString("coefweekend", "1.0"),
            settings.getString("coefhospital", "1.0"), settings.getString("coefvacation", "1.0"),
            settings.getString("coefnight", "1.0")});
      }
    }
    // to 18
    if (oldVersion < 18){
      // Adds project to sheetday for tables made without it; tables from the version-10 block
      // already have it, and the failure is ignored.
      try {
        UPGRADE_SQL = "alter table sheetday add column project int default 1;";
        db.execSQL(UPGRADE_SQL);
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
      try {
        UPGRADE_SQL = "ALTER TABLE projects ADD COLUMN round int default 0;";
        db.execSQL(UPGRADE_SQL);
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 19
    if (oldVersion < 19){
      // Tables made by the version-14 block already have coeftrip, so this ALTER fails there and
      // the exception is ignored.
      try {
        UPGRADE_SQL = "ALTER TABLE projects ADD COLUMN coeftrip float default 1.0;";
        db.execSQL(UPGRADE_SQL);
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 20
    if (oldVersion < 20){
      // For every project, inserts the twelve 2016 rows and then resets each 2016 month of that
      // project from the 2016 table in ResetMonthNorma. One try covers the whole loop, so an
      // SQLiteException ends the block and later projects get no 2016 rows.
      try {
        String q = "select id from projects";
        Cursor csr = db.rawQuery(q, null);
        // An empty projects table makes moveToFirst false, and nothing is inserted.
        if (csr.moveToFirst()) {
          do{
            int proj = csr.getInt(0);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2016, 120, 15, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2016, 160, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2016, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2016, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2016, 152, 19, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2016, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2016, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2016, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2016, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2016, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2016, 167, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2016, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            // Must follow the inserts, because ResetMonthNorma only updates existing rows. With
            // proj 4 and i 2 it blanks February 2016 of project 4 and then writes d20=-1, d22=0
            // and d23=0.
            for (int i=1; i<=12; i++){
              ResetMonthNorma(db, proj, i, 2016);
            }
          } while (csr.moveToNext());
        }
        csr.close();
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 21
    if (oldVersion < 21){
      // All statements share one try, so if adding taxmode fails, the tax column, the default tax
      // values and the payments table are all skipped.
      try {
        UPGRADE_SQL = "ALTER TABLE projects ADD COLUMN taxmode int default 0;";
        db.execSQL(UPGRADE_SQL);
        UPGRADE_SQL = "ALTER TABLE projects ADD COLUMN tax float;";
        db.execSQL(UPGRADE_SQL);
        // default tax values
        UPGRADE_SQL = "UPDATE projects set tax=0, taxmode=1";
        // Writes tax 0 and taxmode 1 into every existing project even though taxmode's column
        // default is 0; onCreate's seed row uses the same pair.
        db.execSQL(UPGRADE_SQL);
        // sql for payments
        String SQL_CREATE = "create table " + "payments" + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            +"summa float, "+"typesum int, "+"monthpay TIMESTAMP, "+"datepay TIMESTAMP, "+"comment VARCHAR(255), "+"project int default 1"
            + ");";
        db.execSQL(SQL_CREATE);
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // 22
    if (oldVersion < 22){
      // Builds works from each project's coefficient columns, where CreateWorksProject uses coef
      // 1.0, so rates already stored on projects carry over per type.
      try {
        // sql for works
        String SQL_CREATE = "create table " + "works" + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            +"typework int, "+"namework VARCHAR(100), "+"project int, coef float default 1.0, workcolor int default 0"
            + ");";
        db.execSQL(SQL_CREATE);
        int colorwork = 0;
        // Read through the static context. The cursor below has seven columns, so the loop needs
        // typesday to have at most six entries.
        String[] typesday = context.getResources().getStringArray(R.array.typesday);
        // copy data(coeficients) from project
        String queryname = "select id, coefover, coefhospital, coefvacation, coefnight, coefweekend, coeftrip from projects";
        Cursor csr = db.rawQuery(queryname, null);
        if (csr.moveToFirst()) {
          do {
            for (int id_day = 0; id_day<typesday.length; id_day++) {
              // Reads column id_day+1 of the query: index 0 reads coefover, 1 coefhospital, 2
              // coefvacation, 3 coefnight, 4 coefweekend and 5 coeftrip. A project with coefnight
              // 1.5 therefore gets coef 1.5 on its typework 3 row.
              float coef = csr.getFloat(id_day+1);
              switch (id_day){
                case 0: colorwork = 0; break;
                case 1: colorwork = -40366; break;
                case 2: colorwork = -262304; break;
                case 3: colorwork = -4013374; break;
                case 4: colorwork = -4325479; break;
                case 5: colorwork = -4325632; break;
              }
              // The float is written with Java's default text form, so 1.5 appears as 1.5; the
              // project id comes from column 0 of the same cursor row.
              String insertqry = "insert into works (typework, namework, project, coef, workcolor)" + " values ("
                  + id_day + ", \"" + typesday[id_day] + "\", " + csr.getInt(0) +", "+coef+", "+colorwork+")";
              db.execSQL(insertqry);
            }
          } while (csr.moveToNext());
        }
        csr.close();
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // 23
    if (oldVersion < 23){
      try {
        // Payments that already exist become typesum 1. Each project then gets one typesum 2
        // payment whose summa is its salary, with 0 for both dates. A payments table made by the
        // version-21 step already has typesum, so this ALTER can fail and is ignored.
        try {
          UPGRADE_SQL = "ALTER TABLE payments ADD COLUMN typesum int;";
          db.execSQL(UPGRADE_SQL);
        }
        catch (android.database.sqlite.SQLiteException ex) {
        }
        UPGRADE_SQL = "UPDATE payments set typesum=1";
        db.execSQL(UPGRADE_SQL);
        // In each loop pass a project contributes one typesum 2 payment and its twelve 2017 norma
        // rows.
        String q = "select id, salary from projects";
        Cursor csr = db.rawQuery(q, null);
        if (csr.moveToFirst()) {
          do{
            int proj = csr.getInt(0);
            // The salary column is pasted in as text. A null salary becomes the Java string
            // "null", which SQL reads as NULL, so summa is stored as NULL.
            UPGRADE_SQL = "INSERT INTO payments (summa, monthpay, datepay, comment, project, typesum) VALUES ("+
                csr.getString(1)+", 0, 0, NULL, "+ Integer.toString(proj) +", 2);";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2017, 136, 17, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2017, 143, 18, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2017, 175, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2017, 160, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2017, 160, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2017, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2017, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2017, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2017, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2017, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2017, 167, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2017, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            // Resets each 2017 month of this project after its rows exist; for March it writes
            // d7=-1 and d8=0.
            for (int i=1; i<=12; i++){
              ResetMonthNorma(db, proj, i, 2017);
            }
          } while (csr.moveToNext());
        }
        csr.close();
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 24
    if (oldVersion < 24){
      // If salary already exists, the CREATE fails and the copy below is skipped too, because both
      // share one try.
      try {
        UPGRADE_SQL = "create table" +
            " salary (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
            "salary_date TIMESTAMP, "+
            "project int, salary float default 1000, currency VARCHAR(10), type_salary int default 1" +
            ");";
        db.execSQL(UPGRADE_SQL);
        // One salary row per project, with an id equal to the project id and salary_date
        // '2000-01-01', the same as onCreate's copy.
        String q = "insert into salary select id, '2000-01-01', id, salary, currency, type_salary from projects;";
        db.execSQL(q);
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 25
    if (oldVersion < 25){
      // Same pattern as the version-20 block, for 2018: insert twelve rows per project, then reset
      // each of that project's months.
      try {
        String q = "select id from projects";
        Cursor csr = db.rawQuery(q, null);
        if (csr.moveToFirst()) {
          do{
            int proj = csr.getInt(0);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2018, 136, 17, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2018, 151, 19, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2018, 159, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2018, 167, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2018, 159, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2018, 159, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2018, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2018, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2018, 160, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2018, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2018, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2018, 167, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            for (int i=1; i<=12; i++){
              ResetMonthNorma(db, proj, i, 2018);
            }
          } while (csr.moveToNext());
        }
        csr.close();
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 26
    if (oldVersion < 26){
      // 2019 rows per project, in the same insert-then-reset order.
      try {
        String q = "select id from projects";
        Cursor csr = db.rawQuery(q, null);
        if (csr.moveToFirst()) {
          do{
            int proj = csr.getInt(0);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2019, 136, 17, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2019, 159, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2019, 159, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2019, 175, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2019, 143, 18, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2019, 151, 19, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2019, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2019, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2019, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2019, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2019, 160, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2019, 175, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            for (int i=1; i<=12; i++){
              ResetMonthNorma(db, proj, i, 2019);
            }
          } while (csr.moveToNext());
        }
        csr.close();
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
    // to 27
    if (oldVersion < 27){
      // 2020 rows per project. With this block the upgrade reaches version 27, and upgraded
      // databases hold the same 2020 rows that CreateNormaProject gives new ones.
      try {
        String q = "select id from projects";
        Cursor csr = db.rawQuery(q, null);
        if (csr.moveToFirst()) {
          do{
            int proj = csr.getInt(0);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (1, 2020, 136, 17, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (2, 2020, 152, 19, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (3, 2020, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (4, 2020, 175, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (5, 2020, 135, 17, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (6, 2020, 167, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (7, 2020, 184, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (8, 2020, 168, 21, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (9, 2020, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (10, 2020, 176, 22, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (11, 2020, 159, 20, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            UPGRADE_SQL = "INSERT INTO norma (month, year, value, workdays, project) VALUES (12, 2020, 183, 23, "+ Integer.toString(proj) +");";
            db.execSQL(UPGRADE_SQL);
            for (int i=1; i<=12; i++){
              ResetMonthNorma(db, proj, i, 2020);
            }
          } while (csr.moveToNext());
        }
        csr.close();
      }
      catch (android.database.sqlite.SQLiteException ex) {
      }
    }
	}

  /**
   * Rewrites the d1..d31 day columns of norma from eight built-in tables, one per year from 2013
   * to 2020; an empty string means that month gets no changes. With project, month and year all 0
   * it blanks every row and applies every stored statement unfiltered. Otherwise it blanks one
   * project's month and applies that month's statement with a project filter. It only updates
   * rows, so the matching norma rows must already exist.
   */
  public void ResetMonthNorma(SQLiteDatabase db, int project, int month, int year){
    // one entry per month, index = month-1
    String[] UPGRADE_SQL2013 = new String[12];
    // The 2013 and 2019 tables set the same days to the same values in every month; only the year
    // differs.
    UPGRADE_SQL2013[0] = "UPDATE norma set d1=0,d2=0,d3=0,d4=0,d7=0,d8=0 where month=1 and year=2013";
    UPGRADE_SQL2013[1] = "UPDATE norma set d22=-1 where month=2 and year=2013";
    UPGRADE_SQL2013[2] = "UPDATE norma set d7=-1,d8=0 where month=3 and year=2013";
    UPGRADE_SQL2013[3] = "UPDATE norma set d30=-1 where month=4 and year=2013";
    UPGRADE_SQL2013[4] = "UPDATE norma set d1=0,d2=0,d3=0,d8=-1,d9=0,d10=0 where month=5 and year=2013";
    UPGRADE_SQL2013[5] = "UPDATE norma set d11=-1,d12=0 where month=6 and year=2013";
    UPGRADE_SQL2013[6] = "";
    UPGRADE_SQL2013[7] = "";
    UPGRADE_SQL2013[8] = "";
    UPGRADE_SQL2013[9] = "";
    UPGRADE_SQL2013[10] = "UPDATE norma set d4=0 where month=11 and year=2013";
    UPGRADE_SQL2013[11] = "UPDATE norma set d31=-1 where month=12 and year=2013";
    String[] UPGRADE_SQL2014 = new String[12];
    UPGRADE_SQL2014[0] = "UPDATE norma set d1=0,d2=0,d3=0,d6=0,d7=0,d8=0 where month=1 and year=2014";
    UPGRADE_SQL2014[1] = "UPDATE norma set d24=-1 where month=2 and year=2014";
    UPGRADE_SQL2014[2] = "UPDATE norma set d7=-1,d10=0 where month=3 and year=2014";
    UPGRADE_SQL2014[3] = "UPDATE norma set d30=-1 where month=4 and year=2014";
    UPGRADE_SQL2014[4] = "UPDATE norma set d1=0,d2=0,d8=-1,d9=0 where month=5 and year=2014";
    UPGRADE_SQL2014[5] = "UPDATE norma set d11=-1,d12=0,d13=0 where month=6 and year=2014";
    UPGRADE_SQL2014[6] = "";
    UPGRADE_SQL2014[7] = "";
    UPGRADE_SQL2014[8] = "";
    UPGRADE_SQL2014[9] = "";
    UPGRADE_SQL2014[10] = "UPDATE norma set d3=0,d4=0 where month=11 and year=2014";
    UPGRADE_SQL2014[11] = "UPDATE norma set d31=-1 where month=12 and year=2014";
    String[] UPGRADE_SQL2015 = new String[12];
    UPGRADE_SQL2015[0] = "UPDATE norma set d1=0,d2=0,d5=0,d6=0,d7=0,d8=0,d9=0 where month=1 and year=2015";
    UPGRADE_SQL2015[1] = "UPDATE norma set d23=0 where month=2 and year=2015";
    UPGRADE_SQL2015[2] = "UPDATE norma set d9=0 where month=3 and year=2015";
    UPGRADE_SQL2015[3] = "";
    UPGRADE_SQL2015[4] = "UPDATE norma set d1=0,d4=0,d11=0,d8=-1 where month=5 and year=2015";
    UPGRADE_SQL2015[5] = "UPDATE norma set d11=-1,d12=0 where month=6 and year=2015";
    UPGRADE_SQL2015[6] = "";
    UPGRADE_SQL2015[7] = "";
    UPGRADE_SQL2015[8] = "";
    UPGRADE_SQL2015[9] = "";
    UPGRADE_SQL2015[10] = "UPDATE norma set d3=-1,d4=0 where month=11 and year=2015";
    UPGRADE_SQL2015[11] = "UPDATE norma set d31=-1 where month=12 and year=2015";
    String[] UPGRADE_SQL2016 = new String[12];
    UPGRADE_SQL2016[0] = "UPDATE norma set d1=0,d4=0,d5=0,d6=0,d7=0,d8=0 where month=1 and year=2016";
    UPGRADE_SQL2016[1] = "UPDATE norma set d20=-1,d22=0,d23=0 where month=2 and year=2016";
    UPGRADE_SQL2016[2] = "UPDATE norma set d7=0,d8=0 where month=3 and year=2016";
    // Empty, so April 2016 keeps all its day columns null after the blanking step.
    UPGRADE_SQL2016[3] = "";
    UPGRADE_SQL2016[4] = "UPDATE norma set d2=0,d3=0,d9=0 where month=5 and year=2016";
    UPGRADE_SQL2016[5] = "UPDATE norma set d13=0 where month=6 and year=2016";
    UPGRADE_SQL2016[6] = "";
    UPGRADE_SQL2016[7] = "";
    UPGRADE_SQL2016[8] = "";
    UPGRADE_SQL2016[9] = "";
    UPGRADE_SQL2016[10] = "UPDATE norma set d3=-1,d4=0 where month=11 and year=2016";
    UPGRADE_SQL2016[11] = "";
    String[] UPGRADE_SQL2017 = new String[12];
    UPGRADE_SQL2017[0] = "UPDATE norma set d2=0,d3=0,d4=0,d5=0,d6=0 where month=1 and year=2017";
    UPGRADE_SQL2017[1] = "UPDATE norma set d22=-1,d23=0,d24=0 where month=2 and year=2017";
    UPGRADE_SQL2017[2] = "UPDATE norma set d7=-1,d8=0 where month=3 and year=2017";
    UPGRADE_SQL2017[3] = "";
    UPGRADE_SQL2017[4] = "UPDATE norma set d1=0,d8=0,d9=0 where month=5 and year=2017";
    UPGRADE_SQL2017[5] = "UPDATE norma set d12=0 where month=6 and year=2017";
    UPGRADE_SQL2017[6] = "";
    UPGRADE_SQL2017[7] = "";
    UPGRADE_SQL2017[8] = "";
    UPGRADE_SQL2017[9] = "";
    UPGRADE_SQL2017[10] = "UPDATE norma set d3=-1,d6=0 where month=11 and year=2017";
    UPGRADE_SQL2017[11] = "";
    String[] UPGRADE_SQL2018 = new String[12];
    UPGRADE_SQL2018[0] = "UPDATE norma set d1=0,d2=0,d3=0,d4=0,d5=0,d8=0 where month=1 and year=2018";
    UPGRADE_SQL2018[1] = "UPDATE norma set d22=-1,d23=0 where month=2 and year=2018";
    UPGRADE_SQL2018[2] = "UPDATE norma set d7=-1,d8=0,d9=0 where month=3 and year=2018";
    // Besides 0 and -1, some 2018 statements write 420 into a day column.
    UPGRADE_SQL2018[3] = "UPDATE norma set d28=420,d30=0 where month=4 and year=2018";
    UPGRADE_SQL2018[4] = "UPDATE norma set d1=0,d2=0,d8=-1,d9=0 where month=5 and year=2018";
    UPGRADE_SQL2018[5] = "UPDATE norma set d9=420,d11=0,d12=0 where month=6 and year=2018";
    UPGRADE_SQL2018[6] = "";
    UPGRADE_SQL2018[7] = "";
    UPGRADE_SQL2018[8] = "";
    UPGRADE_SQL2018[9] = "";
    UPGRADE_SQL2018[10] = "UPDATE norma set d5=0 where month=11 and year=2018";
    UPGRADE_SQL2018[11] = "UPDATE norma set d29=420,d31=0 where month=12 and year=2018";
    String[] UPGRADE_SQL2019 = new String[12];
    UPGRADE_SQL2019[0] = "UPDATE norma set d1=0,d2=0,d3=0,d4=0,d7=0,d8=0 where month=1 and year=2019";
    UPGRADE_SQL2019[1] = "UPDATE norma set d22=-1 where month=2 and year=2019";
    UPGRADE_SQL2019[2] = "UPDATE norma set d7=-1,d8=0 where month=3 and year=2019";
    UPGRADE_SQL2019[3] = "UPDATE norma set d30=-1 where month=4 and year=2019";
    UPGRADE_SQL2019[4] = "UPDATE norma set d1=0,d2=0,d3=0,d8=-1,d9=0,d10=0 where month=5 and year=2019";
    UPGRADE_SQL2019[5] = "UPDATE norma set d11=-1,d12=0 where month=6 and year=2019";
    UPGRADE_SQL2019[6] = "";
    UPGRADE_SQL2019[7] = "";
    UPGRADE_SQL2019[8] = "";
    UPGRADE_SQL2019[9] = "";
    UPGRADE_SQL2019[10] = "UPDATE norma set d4=0 where month=11 and year=2019";
    UPGRADE_SQL2019[11] = "UPDATE norma set d31=-1 where month=12 and year=2019";
    String[] UPGRADE_SQL2020 = new String[12];
    UPGRADE_SQL2020[0] = "UPDATE norma set d1=0,d2=0,d3=0,d6=0,d7=0,d8=0 where month=1 and year=2020";
    UPGRADE_SQL2020[1] = "UPDATE norma set d24=0 where month=2 and year=2020";
    UPGRADE_SQL2020[2] = "UPDATE norma set d9=0 where month=3 and year=2020";
    UPGRADE_SQL2020[3] = "UPDATE norma set d30=-1 where month=4 and year=2020";
    UPGRADE_SQL2020[4] = "UPDATE norma set d1=0,d4=0,d5=0,d8=-1,d11=0 where month=5 and year=2020";
    UPGRADE_SQL2020[5] = "UPDATE norma set d11=-1,d12=0 where month=6 and year=2020";
    UPGRADE_SQL2020[6] = "";
    UPGRADE_SQL2020[7] = "";
    UPGRADE_SQL2020[8] = "";
    UPGRADE_SQL2020[9] = "";
    UPGRADE_SQL2020[10] = "UPDATE norma set d3=-1,d4=0 where month=11 and year=2020";
    UPGRADE_SQL2020[11] = "UPDATE norma set d31=-1 where month=12 and year=2020";
    // All three must be 0; any other mix, such as project 0 with month 3, takes the single-month
    // branch and filters on project=0.
    if ((project == 0) && (month == 0) && (year == 0)) {
      db.beginTransaction();
      // No WHERE clause: every norma row is blanked, including rows for years the tables do not
      // cover, which then stay null.
      db.execSQL("UPDATE norma set  d1=null,d2=null,d3=null,d4=null,d5=null,d6=null,d7=null,"
          + "d8=null,d9=null,d10=null, d11=null,d12=null,d13=null,d14=null,d15=null,d16=null,d17=null,"
          + "d18=null,d19=null,d20=null, d21=null,d22=null,d23=null,d24=null,d25=null,d26=null,d27=null,"
          + "d28=null,d29=null,d30=null,d31=null");
      // 2013
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2013[i].equals("")) db.execSQL(UPGRADE_SQL2013[i]);
      // 2014
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2014[i].equals("")) db.execSQL(UPGRADE_SQL2014[i]);
      // 2015
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2015[i].equals("")) db.execSQL(UPGRADE_SQL2015[i]);
      // 2016
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2016[i].equals("")) db.execSQL(UPGRADE_SQL2016[i]);
      // 2017
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2017[i].equals("")) db.execSQL(UPGRADE_SQL2017[i]);
      // 2018
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2018[i].equals("")) db.execSQL(UPGRADE_SQL2018[i]);
      // 2019
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2019[i].equals("")) db.execSQL(UPGRADE_SQL2019[i]);
      // 2020
      for (int i = 0; i < 12; i++)
        if (!UPGRADE_SQL2020[i].equals("")) db.execSQL(UPGRADE_SQL2020[i]);
      // The blanking and all the year updates end together in this one transaction.
      db.setTransactionSuccessful();
      db.endTransaction();
    }
    else
    {
      // month is used as month-1 below, so for a year from 2013 to 2020 it must be 1 to 12; for a
      // year outside that range, this branch only blanks the row.
      db.beginTransaction();
      // Blanks only the rows of this month, year and project; for example, the arguments (5, 3,
      // 2016) clear March 2016 of project 5.
      db.execSQL("UPDATE norma set  d1=null,d2=null,d3=null,d4=null,d5=null,d6=null,d7=null,"
          + "d8=null,d9=null,d10=null, d11=null,d12=null,d13=null,d14=null,d15=null,d16=null,d17=null,"
          + "d18=null,d19=null,d20=null, d21=null,d22=null,d23=null,d24=null,d25=null,d26=null,d27=null,"
          + "d28=null,d29=null,d30=null,d31=null where month="+month+" and year="+year+" and project="+project+";");
      if (year==2013){
         // Each stored statement ends with its WHERE clause and has no semicolon, so appending "
         // and project=N" narrows it to one project.
         if (!UPGRADE_SQL2013[month-1].equals("")) db.execSQL(UPGRADE_SQL2013[month-1]+" and project="+project);
      }
      if (year==2014){
         if (!UPGRADE_SQL2014[month-1].equals("")) db.execSQL(UPGRADE_SQL2014[month-1]+" and project="+project);
      }
      if (year==2015){
         if (!UPGRADE_SQL2015[month-1].equals("")) db.execSQL(UPGRADE_SQL2015[month-1]+" and project="+project);
      }
      if (year==2016){
         // For project 5 and month 3, this runs "UPDATE norma set d7=0,d8=0 where month=3 and
         // year=2016 and project=5".
         if (!UPGRADE_SQL2016[month-1].equals("")) db.execSQL(UPGRADE_SQL2016[month-1]+" and project="+project);
      }
      if (year==2017){
         if (!UPGRADE_SQL2017[month-1].equals("")) db.execSQL(UPGRADE_SQL2017[month-1]+" and project="+project);
      }
      if (year==2018){
         if (!UPGRADE_SQL2018[month-1].equals("")) db.execSQL(UPGRADE_SQL2018[month-1]+" and project="+project);
      }
      if (year==2019){
         if (!UPGRADE_SQL2019[month-1].equals("")) db.execSQL(UPGRADE_SQL2019[month-1]+" and project="+project);
      }
      if (year==2020){
         if (!UPGRADE_SQL2020[month-1].equals("")) db.execSQL(UPGRADE_SQL2020[month-1]+" and project="+project);
      }
      // Ends the single-month change. Each yearly upgrade loop calls this twelve times per
      // project, and each call is a nested transaction of its own.
      db.setTransactionSuccessful();
      db.endTransaction();
    }
  }
}
