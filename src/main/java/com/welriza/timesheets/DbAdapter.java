/*
 * Stores and reads time-tracking data in a local SQLite database: projects, work sessions
 * ("sheets") with start and stop timestamps, per-day work norms, repeating day schedules, work
 * types with pay coefficients, salaries and payments. The caller builds a DbAdapter, calls open()
 * before any query and close() when finished; the connection, the helper and the last opened
 * instance are static, so every instance shares them. Timestamps are kept as "yyyy-MM-dd HH:mm:ss"
 * text, so range filters compare them as strings. The norm methods produce a 31-slot array of
 * minutes per day, and get_salary combines that array with the month's sheets to compute pay.
 */
package com.welriza.timesheets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Thin data-access layer over one SQLite connection that all instances share; methods either
 * return raw Cursors, which the caller must close, or compute totals in minutes or seconds.
 */
public class DbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_START = "start";
	public static final String KEY_STOP = "stop";
	public static final String KEY_PROJECT = "project";

	/**
	 * Set by the constructor and read by open(); the last constructed instance decides which
	 * Context the helper is built from.
	 */
	private static Context context;

    /**
     * Shared writable connection that every query method uses; it stays null until open()
     * succeeds.
     */
    private static SQLiteDatabase database;

    private static TimeSheetsDataBase tsDatabase;
    
    /**
     * Points at the instance that last called open(), so other code can reach an opened adapter
     * without building one.
     */
    public static DbAdapter dbHelper; 
    

    private static final String SHEETS_TABLE = "sheets";
    /**
     * Output of get_salary: it adds up seconds while scanning the month, then divides by 60, so
     * after a call that finds sheets it holds worked minutes.
     */
    public static int worked_minutes;
    /**
     * Output of get_salary: the sum of the month's 31 daily norm values, in minutes.
     */
    public static int norma;

    public DbAdapter(Context ctx) {
    	DbAdapter.context = ctx;
    }
    
    /**
     * Builds a new helper on every call and opens it for writing; on a NullPointerException it
     * closes the helper and tries once more, and a second failure propagates.
     */
    public void open() throws SQLException {
    	tsDatabase = new TimeSheetsDataBase(context);        
        try {
            database = tsDatabase.getWritableDatabase();
        }catch (NullPointerException e) {
            tsDatabase.close();
            database = tsDatabase.getWritableDatabase();
        }
        // Recorded only after the connection exists, so dbHelper always refers to an adapter whose
        // database has been opened.
        DbAdapter.dbHelper = this;
    }

    public void close() {
        tsDatabase.close();
    }    
    
    // Получить список проектов
    public Cursor getProjects(boolean alldatabase) {
      if (alldatabase) {
    	  return database.rawQuery("select id, name, color, mode, dinner, start, stop, comment, firstdate, normaday, currency, type_salary, salary, round, tax, taxmode from projects", null);    	  
      }else {
        return database.rawQuery("select id, name from projects", null);    	  
      }	      
    }           

    // Получить целочисленное поле из таблицы projects
    public int get_int_prj(final int project_id, final String name,final  int sdef) {
        try {
            int result = sdef;
            final Cursor cursor = database.rawQuery("select " + name + " from projects where id=" + project_id, null);
            // Only the first row is read, since id identifies at most one project here.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
            return result;
        } catch (SQLiteException e) {
            return sdef;
        }
    }

    // Вспомогательный метод
    public void set_value_prj(final int project_id, final String name, final String value) {
        database.execSQL("update projects set " + name + "=? where id=" + project_id, new Object[] {value});
    }
    
    // Получить символьное поле из таблицы projects
    public String get_char_prj(final int project_id, final String name, final String sdef) {
        try {
            String result = sdef;
            final Cursor cursor = database.rawQuery("select " + name + " from projects where id=" + project_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
            return result;
        } catch (SQLiteException e) {
            return sdef;
        }
    }

    // Получить вещественное поле из таблицы projects
    public float get_float_prj(final int project_id, final String name,final float sdef) {
        try {
            float result = sdef;
            final Cursor cursor = database.rawQuery("select " + name + " from projects where id=" + project_id, null);
            if (cursor.moveToFirst()) {
                result = cursor.getFloat(0);
            }
            cursor.close();
            return result;
        } catch (SQLiteException e) {
            return sdef;
        }
    }

    // Проверка на начало периода в этом проекте
    public boolean GetStartSheet(final int project_id) {
        final Cursor cursor = database.rawQuery("select stop from sheets where stop is null and project=" + project_id, null);
        boolean value = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The query already filters stop is null, so any returned row makes isNull(0)
                // true.
                value = cursor.isNull(0);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return value;
    }    

    // Получить нормо-часы на все проекты
    public Cursor getAllNorma() {
        return database.rawQuery("select month, year, value, workdays, project, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, d16, d17, d18, d19, d20, d21, d22, d23, d24, d25, d26, d27, d28, d29, d30, d31 from norma", null);
    }          
    
    // Установить нормо-часы
    public void setNorma(int project_id, int day, int month, int year, String value) {
        if (value.equals("")) {
            database.execSQL("update norma set d" + day + "=NULL where year=" + year + " and month=" + (month + 1) + " and project=" + project_id + ";");
            return;
        }
        // value is inserted as literal SQL text, so it must be a number, for example "480" minutes
        // or a negative hour offset that getDaysNorma understands.
        database.execSQL("update norma set d" + day + "=" + value + " where year=" + year + " and month=" + (month + 1) + " and project=" + project_id + ";");
    }

    // Получить количество минут в месяц
    public int getNormaMonth(final int project_id, final int selmonth, final int selyear) {
        int value = 0;
        if (get_int_prj(project_id, "mode", 0) == 1) {
            final int[] days = getDaysNorma(project_id, selmonth, selyear);
            // Both helpers return 31 slots, and slots past the month's last day stay 0, so summing
            // all 31 is safe for shorter months.
            for (int i = 0; i < 31; ++i) {
                value += days[i];
            }
        } else {
            final int[] hours = getHourNorma(project_id, selmonth, selyear);
            for (int i = 0; i < 31; ++i) {
                value += hours[i];
            }
        }
        return value;
    }
    
    /**
     * Projects the repeating day schedule (sheetday rows of the project) onto the selected month,
     * with selmonth 0-based. The cycle is anchored at the project's firstdate, so slot i gets the
     * value of the schedule row whose turn falls on day i+1.
     */
    public int[] getHourNorma(final int project_id, final int selmonth, final int selyear) {
        final int[] dayNorma = new int[31];
        final Calendar previd = Calendar.getInstance();
        Cursor norma;
        // Without a stored firstdate, today becomes the anchor and is saved, so later calls give
        // the same cycle phase.
        String firstdate = get_char_prj(project_id, "firstdate", "");
        //set first date
        if (firstdate.equals("")) {
            final int year = previd.get(Calendar.YEAR);
            final int month = previd.get(Calendar.MONTH) + 1;
            final int day = previd.get(Calendar.DAY_OF_MONTH);
            firstdate = String.format("%04d-%02d-%02d", year, month, day);
            set_value_prj(project_id, "firstdate", firstdate);
        }
        if (!firstdate.equals("")) {
            //integer firstdate
            final int first_year = Integer.valueOf(firstdate.substring(0, 4));
            final int first_month = Integer.valueOf(firstdate.substring(5, 7));
            final int first_day = Integer.valueOf(firstdate.substring(8, 10));
            //view calendar norma
            norma = getSheetDays(project_id);
            // No schedule rows means every day keeps norm 0.
            if (norma.getCount() > 0) {
                final Calendar start_month = Calendar.getInstance();
                // start_month is the first of the selected month at midnight; finish_month is one
                // month later minus one day, which gives the last day of the month.
                start_month.set(selyear, selmonth, 1, 0, 0, 0);
                start_month.set(Calendar.MILLISECOND, 0);
                final Calendar finish_month = Calendar.getInstance();
                finish_month.setTime(start_month.getTime());
                finish_month.add(Calendar.MONTH, 1);
                finish_month.add(Calendar.DAY_OF_MONTH, -1);
                finish_month.set(Calendar.MILLISECOND, 0);
                int pos = 0;
                // previd now walks day by day from firstdate, and each step uses up one schedule
                // row.
                previd.set(first_year, first_month - 1, first_day, 0, 0, 0);
                previd.set(Calendar.MILLISECOND, 0);
                // If the anchor falls on or after the month start, filling begins at the anchor's
                // day and earlier slots stay 0; for example, an anchor on the 10th makes pos start
                // at 9.
                if (previd.compareTo(start_month) >= 0) {
                    start_month.setTime(previd.getTime());
                    pos = start_month.get(Calendar.DAY_OF_MONTH) - 1;
                }
                // График дней повторяется по кругу до конца месяца
                while (norma.moveToFirst()) {
                    do {
                        // Only days inside the month are written. With a 3-row schedule anchored
                        // two months back, the month's first day gets whichever row the day count
                        // modulo 3 lands on.
                        if (previd.compareTo(start_month) >= 0 && previd.compareTo(finish_month) <= 0) {
                            // The third column acts as a working-day flag: when it is 1 the second
                            // column's value becomes the day's norm, otherwise the day gets 0.
                            if (norma.getInt(2) == 1) {
                                dayNorma[pos] = norma.getInt(1);
                            } else {
                                dayNorma[pos] = 0;
                            }
                            ++pos;
                        }
                        previd.add(Calendar.DAY_OF_MONTH, 1);
                    } while (norma.moveToNext() && previd.compareTo(finish_month) <= 0);
                    // Returns as soon as the walk passes the month's last day, which ends the
                    // outer loop that would otherwise rewind again.
                    if (previd.compareTo(finish_month) > 0) {
                        norma.close();
                        return dayNorma;
                    }
                }
            }
            norma.close();
        }
        return dayNorma;
    }
    
    // Получить количество минут, если норма задавалась днями
    public int[] getDaysNorma(final int project_id, final int selmonth, final int selyear) {
        final Cursor norma = database.rawQuery("select d1,d2,d3,d4,d5,d6,d7,d8,d9,d10,d11,d12,d13,d14,d15,d16,d17,d18,d19,d20,d21,d22,d23,d24,d25,d26,d27,d28,d29,d30,d31 from norma where year=" + selyear + " and month=" + (selmonth + 1) + " and project=" + project_id, null);
        final int[] dayNorma = new int[31];
        final String normaday_prj = get_char_prj(project_id, "normaday", "08:00");
        String normaday_str = normaday_prj;
        // Makes sure text after the colon exists; "08:00" becomes "08:00:00", and "8" with no
        // colon (indexOf -1) becomes "8:00".
        if (normaday_prj.indexOf(":") < 6) {
        	normaday_str += ":00";
        }
        int normaday_min = 480;
        try {
            // Hours before the colon times 60 plus the two digits after it: "08:30:00" gives
            // 8*60+30 = 510; text that is not a number falls back to 480.
            normaday_min = Integer.parseInt(normaday_str.substring(0, normaday_str.indexOf(":"))) * 60 + Integer.parseInt(normaday_str.substring(normaday_str.indexOf(":") + 1, normaday_str.indexOf(":") + 1 + 2));
        }catch (NumberFormatException ignored) {
            normaday_min = 480;
        }

        // When the month has no norma row, every slot stays 0.
        if (norma.getCount() > 0) {
            norma.moveToFirst();
            final Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 31; ++i) {
                dayNorma[i] = norma.getInt(i);
                int dayofweek = i + 1;
                // Setting day 31 in a 30-day month rolls over into the next month, so the month
                // check below keeps such slots from getting a default norm.
                calendar.set(selyear, selmonth, dayofweek);
                // A NULL day from Monday to Friday (DAY_OF_WEEK between Sunday and Saturday,
                // exclusive) gets the default daily norm; a NULL weekend day stays 0.
                if (norma.isNull(i) && calendar.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY && calendar.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY && calendar.get(Calendar.MONTH) == selmonth) {
                    dayNorma[i] = normaday_min;
                }
                // A negative stored value means hours relative to the default day: -1 with a 480
                // default gives -60+480 = 420 minutes.
                if (dayNorma[i] < 0) {
                    dayNorma[i] = dayNorma[i] * 60 + normaday_min;
                }
            }
        }
        norma.close();
		return dayNorma;
    }
    
    /**
     * Lists the year/month pairs that have a norma row for the project, in chronological order.
     */
    public Cursor getNormaCalendar(final int project) {
    	return database.rawQuery("select month, year from norma where project=" + project + " order by year, month", null);
    }

    
    /*
     * Работа с выставленными часами
     */
    
    // Открыть лимб
    public long createSheet(int project,final String str_start) {
        ContentValues initialValues = null;
        // "yyyy-MM-dd HH:mm" is 16 characters, so appending ":00" brings it to the 19-character
        // stored format; longer input is stored unchanged.
        if (str_start.length() < 17) {
            initialValues = createContentValues(project,str_start + ":00", null);
        } else {
            initialValues = createContentValues(project,str_start, null);
        }
        return database.insert("sheets", null, initialValues);
    }    

    // Сохранить лимб
    public void updateSheet(int project, final String str_stop, final String comment, final Boolean dinner, final int p_typeday) {
        String str_realstop;
        // Seconds are padded the same way as in createSheet, so the string comparison against
        // start lines up character by character.
        if (str_stop.length() < 17) {
        	str_realstop = str_stop + ":00";
        }else {
        	str_realstop = str_stop;
        }
    	
        if (dinner) {
            // The start < stop condition leaves an open sheet alone when the given stop would come
            // before its start.
            database.execSQL("update sheets set project = "+ project +", dinner = 1, stop = '" + str_realstop + "', typeday = " + p_typeday + ", comment = ? where stop is null and start is not null and start < '" + str_realstop + "'", new Object[] {comment});
        } else {
            database.execSQL("update sheets set project = "+ project +", dinner = 0, stop = '" + str_realstop + "', typeday = " + p_typeday + ", comment = ? where stop is null and start is not null and start < '" + str_realstop + "'", new Object[] {comment});
        }
    }    

    // Очистить таблицу лимбов
    public void deleteSheet() {
        database.execSQL("DELETE FROM sheets");
        database.execSQL("DELETE FROM payments");
    }

    // Удалить один лимб
    public void deleteOneSheet(int cur_id) {
        database.execSQL("DELETE FROM sheets where _id=" + cur_id);
    }    

    // Все лимбы
    public Cursor getAllSheets() {
    	return database.rawQuery("select _id, start, stop, comment, dinner, project, typeday from sheets", null);
    }

    /**
     * Returns full sheet rows of one project ordered by start. A negative type_day means any day
     * type. With both dates null there is no date filter. With only ToDate null, the range runs to
     * the last day of FromDate's month.
     */
    public Cursor fetchAllSheets(int projectID, String FromDate, String ToDate, int type_day) {
		String query = "";
		final String p_typeday;
		if (type_day >= 0) {
			p_typeday = " and (typeday = " + type_day + ") ";
		}else {
			p_typeday = "";
		}
		
		// When FromDate is null but ToDate is set, the else branch still runs and concatenates
		// "null" into the range.
		if (FromDate == null && ToDate == null) {
			query = "select * from sheets where project=" + projectID + p_typeday + " order by start";
		}else {
			if (ToDate == null) {
				final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				final Calendar calendar = Calendar.getInstance();
		        try {
					// If FromDate does not parse, the stack trace is printed and the calendar
					// keeps the current time, so the range ends at the current month's last day.
					calendar.setTimeInMillis(dateFormat.parse(FromDate).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// getActualMaximum respects month length and leap years: a February FromDate in a
				// leap year gives day 29.
				calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
				
		        ToDate = dateFormat.format(calendar.getTime());
			}
			// Works by string comparison on the fixed-width timestamp format; a sheet must start
			// within the range and either end by ToDate's last second or still be open.
			query = "select * from sheets where (start >= '" + FromDate + " 00:00:00') and (start <= '" + ToDate + " 23:59:59') and (stop <= '" + ToDate + " 23:59:59' or stop is null) and project=" + projectID + p_typeday + " order by start";
		}

        return database.rawQuery(query, null);
    }

	/**
	 * One row per distinct year and month that has at least one sheet start, with both values as
	 * zero-padded strings from strftime.
	 */
	public Cursor fetchMonthSheets() {
        return database.rawQuery("select strftime('%Y', start) as year, strftime('%m', start) as month from sheets group by year,month", null);
    }

	/**
	 * Returns the date part (first 10 characters) of the project's open sheet's start, or "" when
	 * none is open; with several open sheets the first returned row wins.
	 */
	public String haveStop(int projectID) {
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Cursor cursor = database.rawQuery("select start from sheets where project=" + projectID + " and stop is null", null);
    	String open_date = "";
		if (cursor.moveToFirst()) {
			open_date = cursor.getString(0).substring(0, 10);
		}
    	cursor.close();
		
		return open_date;
	}
	
	// Количество сделанных часов для конкретного дня
	public int fetchCalcDay(int projectID, String currentDate, String NextDayDate, boolean isMonthHours) {
    	Cursor cursor;
    	String query;
    	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	final Calendar sheet_time = Calendar.getInstance();
    	final Calendar calendar = Calendar.getInstance();
        try {
        	// On a parse failure the calendar keeps the current time, and both midnight bounds are
        	// measured from it.
        	calendar.setTime(dateFormat.parse(currentDate + " 00:00:00"));
        } catch (ParseException e) {
			e.printStackTrace();
		}
        final Calendar calendar_end = Calendar.getInstance();
        calendar_end.setTime(calendar.getTime());
        // calendar_end is midnight at the end of currentDate, the cut-off for sheets that run past
        // it.
        calendar_end.add(Calendar.DATE, 1);
        
        // Dinner break length in minutes from the project settings, subtracted from sheets that
        // have the dinner flag.
        final int dinner_time = get_int_prj(projectID, "dinner", 0);
    	int summin = 0;
		
        // The non-month query also pulls in open sheets, but the isNull(4) check below skips them,
        // so both modes sum only closed sheets.
        if (isMonthHours) {
        	query = "select julianday(stop)-julianday(start) as delta, dinner, julianday(stop), julianday(start), stop, date(start), date(stop), start from sheets where project=" + projectID + " and (date(stop) = '" + NextDayDate + "' or date(start) = '" + currentDate + "')";
        }else {
        	query = "select julianday(stop)-julianday(start) as delta, dinner, julianday(stop), julianday(start), stop, date(start), date(stop), start from sheets where project=" + projectID + " and ((date(stop) = '" + NextDayDate + "' or stop is null) or date(start) = '" + currentDate + "')";
        }

        cursor = database.rawQuery(query, null);
    	
        if (cursor.moveToFirst()) {
        	do {  
            	if (cursor.isNull(4) == false) {
            		// Same start and stop date: delta is in days, so 0.375 days * 24 * 60 = 540
            		// minutes, minus a 60-minute dinner, gives 480.
            		if (cursor.getString(5).equalsIgnoreCase(cursor.getString(6))) {
                    	summin += Math.round(cursor.getDouble(0) * 24 * 60);
                    	
                    	if (cursor.getInt(1) == 1) {
                    		summin -= dinner_time;
                    	}
            		}else {
                    	if (cursor.getString(5).equalsIgnoreCase(currentDate)) {
                    		if (cursor.isNull(4) == false) {
                    			try {
									sheet_time.setTime(dateFormat.parse(cursor.getString(7)));
								} catch (ParseException e) {
									e.printStackTrace();
								}
                    			// The millisecond difference is divided as a long before the cast,
                    			// so minutes are truncated, not rounded; a start at 22:30 gives 90
                    			// minutes.
                    			summin += Math.round((double) ((calendar_end.getTimeInMillis() - sheet_time.getTimeInMillis()) / 1000 / 60));
                    			if (cursor.getInt(1) == 1) {
                    				summin -= dinner_time;
                    			}
                    		}
                    	}else {
                    		if (cursor.isNull(6) == false) {
                    	        if (cursor.getString(6).equalsIgnoreCase(NextDayDate)) {
	                    			try {
										sheet_time.setTime(dateFormat.parse(cursor.getString(4)));
									} catch (ParseException e) {
										e.printStackTrace();
									}
	                    			// Minutes from midnight at the start of currentDate to the
	                    			// sheet's stop; no dinner is taken off in this branch.
	                    			summin += Math.round((double) ((sheet_time.getTimeInMillis() - calendar.getTimeInMillis()) / 1000 / 60));
                    	        }
                            }      
                    	}
            		}
            	}
            }while (cursor.moveToNext()); 
            
            
            // A total of 0 is reported as -1, the same as having no sheets, so callers cannot tell
            // the two apart.
            if (summin == 0) {
            	summin = -1;
            }
            
        }else {
        	summin = -1;
        }
        
    	cursor.close();
        
        return summin;
    }	

    /**
     * Like GetStartSheet, but only counts an open sheet whose start is on or after the given
     * date's midnight.
     */
    public boolean GetStartSheetByDay(final int project_id, final String current_date) {
        final Cursor cursor = database.rawQuery("select stop from sheets where stop is null and project=" + project_id + " and start >= '" + current_date + " 00:00:00'", null);
        boolean value = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.isNull(0);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return value;
    }	
    
	/**
	 * Returns id, start and stop of one sheet, already moved to its first row; when no row
	 * matches, the cursor is empty and the caller must check before reading.
	 */
	public Cursor fetchSheet(long rowId) throws SQLException {

        Cursor mCursor =

            database.query(true, SHEETS_TABLE, new String[] {KEY_ROWID,
                    KEY_START, KEY_STOP}, KEY_ROWID + "=" + rowId, null,
                    null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    
    /**
     * The project is stored as its string form; null start or stop is left out so the column keeps
     * its default, which leaves a new sheet open.
     */
    private ContentValues createContentValues(int project, String start, String stop) {
        ContentValues values = new ContentValues();
        values.put(KEY_PROJECT, String.valueOf(project));
        if (start != null) {
        	values.put(KEY_START, start);
        }
        if (stop != null) {
        	values.put(KEY_STOP, stop);
        }
        return values;
    }

    /**
     * Runs any SQL text as given; no result is returned.
     */
    public void ExecSQL(String query) {
    	 database.execSQL(query);
    }
    
    // Сбросить нормо-часы на месяц
	public void ResetMonthNorma(int project, int month, int year) {
		tsDatabase.ResetMonthNorma(database, project, month, year);
	}
	
    /**
     * Appends one row to the project's repeating day schedule and returns the largest id in
     * sheetday, which is taken as the new row's id.
     */
    public int AddSheetDay(final int project_id, final int hour, final int min) {
        database.execSQL("insert into sheetday (project, hour, work) values (" + project_id + ", " + hour + ", " + min + ");");

    	int max_id = 0;
    	Cursor cursor = database.rawQuery("select max(id) from sheetday", null);
        if (cursor != null) {
        	cursor.moveToFirst();
        	max_id = cursor.getInt(0);
        	cursor.close();
        }
        
    	return max_id;
    }
    
    /**
     * Changes only the hour column of one schedule row.
     */
    public void UpdSheetDay(final int id, final int hour) {
        database.execSQL("update sheetday set hour=" + hour + " where id=" + id + ";");
    }    
    
    public void DelSheetDay(final int id) {
        database.execSQL("delete from sheetday where (id=" + id + ");");
    }
    
    /**
     * Returns every column of the project's schedule rows in the database's natural order;
     * getHourNorma relies on that order as the cycle order.
     */
    public Cursor getSheetDays(final int project) {
        return database.rawQuery("select * from sheetday where project=" + project, null);
    }
    
    public Cursor getAllSheetDays() {
        return database.rawQuery("select * from sheetday", null);
    }
	
	/**
	 * Returns the sheet's start text, or null when the id does not exist.
	 */
	public String getStart(final int sheetID) {
		String return_of_date = null;
    	final Cursor cursor = database.rawQuery("select start from sheets where _id=" + sheetID, null);
    	if (cursor.moveToFirst()) {
    		return_of_date = cursor.getString(0);
    	}
    	cursor.close();
		
		return return_of_date;
	}
	
	/**
	 * Returns stop, comment, dinner and typeday as strings in that order; when the id does not
	 * exist, all four entries stay null.
	 */
	public String[] getStop(final int sheetID) {
		final String[] params = new String[4];
		
    	final Cursor cursor = database.rawQuery("select stop, comment, dinner, typeday from sheets where _id=" + sheetID, null);
    	if (cursor.moveToFirst()) {
    		params[0] = cursor.getString(0);
    		params[1] = cursor.getString(1);
    		params[2] = cursor.getString(2);
    		params[3] = cursor.getString(3);
    	}
    	cursor.close();
		
		return params;
	}

	/**
	 * Pads a 16-character "yyyy-MM-dd HH:mm" with ":00" before storing, like createSheet.
	 */
	public void updateStart(final int sheetID, final String start_date) {
        String newstart;
        if (start_date.length() < 17) {
        	newstart = start_date + ":00";
        }else {
        	newstart = start_date;
        }
        database.execSQL("update sheets set start = '" + newstart + "' where _id="+ sheetID);
	}

    /**
     * Sets stop, day type, comment and dinner flag of one sheet by id; stop is padded to seconds
     * the same way as the start setters.
     */
    public void updateStop(final int sheetID, final String stop_date, final String comment, final boolean dinner, final int work) {
        String newstop;
        if (stop_date.length() < 17) {
        	newstop = stop_date + ":00";
        }else {
        	newstop = stop_date;
        }
        
        if (dinner) {
            database.execSQL("update sheets set stop = '" + newstop + "', typeday = " + work + ", comment=?, dinner=1 where _id="+ sheetID, new Object[] {comment});
        } else {
            database.execSQL("update sheets set stop = '" + newstop + "', typeday = " + work + ", comment=?, dinner=0 where _id="+ sheetID, new Object[] {comment});
        }

	}    


	/**
	 * Pay for the month containing the given date. It takes the rate from getSalary, the daily
	 * norms for the project's mode and the month's sheets. Up to the day's norm is paid at the
	 * base rate and the time beyond it is multiplied by the day type's coefficient. It also sets
	 * the static norma and worked_minutes.
	 */
	public float get_salary(final int project_id, final Calendar month) {
    	float return_salary = getSalary(project_id, month);
        final int type_salary = get_int_prj(project_id, "type_salary", 1);
        worked_minutes = 0;
        final Calendar previd = Calendar.getInstance();
        previd.setTime(month.getTime());
        
        int[] dayNorma;
        if (get_int_prj(project_id, "mode", 0) == 1) {
            dayNorma = getDaysNorma(project_id, previd.get(Calendar.MONTH), previd.get(Calendar.YEAR));
        } else {
            dayNorma = getHourNorma(project_id, previd.get(Calendar.MONTH), previd.get(Calendar.YEAR));
        }
        
        // The month norm in minutes; type_salary 1 divides the monthly salary by it to get a
        // per-minute rate.
        norma = 0;
        for (int i = 0; i < dayNorma.length; ++i) {
            norma += dayNorma[i];
        }
        
        float int_salary = 0.0f;
        final SimpleDateFormat dateFormatf = new SimpleDateFormat("yyyy-MM-01");
        // A fixed day 31 works as an upper bound even in shorter months, since the range filter
        // compares strings.
        final SimpleDateFormat dateFormatl = new SimpleDateFormat("yyyy-MM-31");
        
        Cursor month_sheet = fetchAllSheets(project_id, dateFormatf.format(previd.getTime()), dateFormatl.format(previd.getTime()), -1);
        final int t_start = month_sheet.getColumnIndex("start");
        final int t_stop = month_sheet.getColumnIndex("stop");
        final int t_dinner = month_sheet.getColumnIndex("dinner");
        final int t_typeday= month_sheet.getColumnIndex("typeday");
        int paid_time = 0;
        worked_minutes = 0;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final int dinner_time = get_int_prj(project_id, "dinner", 0);
        // Per-minute rate: with type_salary 1, salary 1000 and norma 9600 the rate is about 0.104;
        // otherwise the salary is treated as an hourly rate and divided by 60.
        final float salary_in_hour = return_salary / ((type_salary == 1) ? norma : 60f);
        
        if (month_sheet.moveToFirst()) {
            do {
                int pos_dayNorma = 1, p_typeday;
                final String t_str_start = month_sheet.getString(t_start);
                final String t_str_stop = month_sheet.getString(t_stop);
                p_typeday = month_sheet.getInt(t_typeday);
                
                try {
                    // Picks the norm for the sheet's start day of month; a start that does not
                    // parse leaves pos_dayNorma at 1.
                    pos_dayNorma = dayNorma[dateFormat.parse(t_str_start).getDate() - 1];
                    
                } catch (ParseException e3) {
                    pos_dayNorma = 1;
                }
                // A sheet on a day with zero norm is treated as day type 4, so that type's
                // coefficient applies.
                if (pos_dayNorma == 0) {
                	p_typeday = 4;
                }
                
                float work_coef;
                
                try {
                	work_coef = get_typeday(project_id, p_typeday);
                }catch (NumberFormatException e) {
                	work_coef = 1.0f;
                }
                final int all_dinner = month_sheet.getInt(t_dinner);
                // Open sheets add nothing, neither to pay nor to worked_minutes.
                if (t_str_stop != null && !t_str_stop.equals("null")) {
                    try {
                        final Date stop_date = dateFormat.parse(t_str_stop);
                        final Date start_date2 = dateFormat.parse(t_str_start);
                        paid_time = (int)((stop_date.getTime() - start_date2.getTime()) / 1000L);

                        // The dinner is taken off only when the sheet lasts longer than the dinner
                        // itself: 9 hours (32400 s) with a 60-minute dinner becomes 28800 s.
                        if (all_dinner == 1 && dinner_time > 0 && paid_time > dinner_time * 60) {
                        	paid_time -= dinner_time * 60;
                        }
                        
                        worked_minutes += paid_time;
                        
                        if (p_typeday == 0) {
                            if (pos_dayNorma > 0) {
                                // paid_time is in seconds and the day norm in minutes, hence the *
                                // 60. A 600-minute sheet on a 480-minute day pays 480 * rate plus
                                // 120 * rate * coef.
                                if (paid_time <= pos_dayNorma * 60) {
                                    // paid_time / 60 is integer division, so leftover seconds
                                    // below a full minute are not paid.
                                    int_salary += paid_time / 60 * salary_in_hour;
                                }else {
                                	//latene za norma
                                    int_salary += pos_dayNorma * salary_in_hour;
                                    // cut norma
                                    paid_time -= pos_dayNorma * 60;
                                    //calculating over_time
                                    int_salary += paid_time / 60 * salary_in_hour * work_coef;
                                }
                            }else {
                                int_salary += paid_time / 60 * salary_in_hour * work_coef;
                            }
                        }else {
                            // Any day type other than 0 pays every minute with its coefficient,
                            // regardless of the day's norm.
                            int_salary += paid_time / 60 * salary_in_hour * work_coef;
                        }
                    }catch (ParseException e3) {
                        e3.printStackTrace();
                    }
                }
            }while (month_sheet.moveToNext());
            
            // Converts the accumulated seconds to whole minutes; when there are no sheets it stays
            // 0.
            worked_minutes = worked_minutes / 60;
            
        }
        month_sheet.close();
        
        return int_salary;
    }
    
    /**
     * Pay multiplier for a project's work type; 1.0 when the type is not defined or the query
     * fails.
     */
    public float get_typeday(int project_id, int typework) {
        float int_coef = 1.0f;
        try {
            final Cursor works = database.rawQuery("select coef from works where typework=" + typework + " and project=" + project_id, null);
            if (works.moveToFirst()) {
                int_coef = works.getFloat(0);
            }
            works.close();
        } catch (SQLiteException e) {
            int_coef = 1.0f;
        }
        return int_coef;
    }    
	
    /**
     * Names of all the project's work types, one per row; returns an empty array when there are
     * none and null when the query fails.
     */
    public String[] get_nameworks(int project_id) {
    	String[] return_works;
		try {
            final Cursor cursor = database.rawQuery("select namework from works where project=" + project_id, null);
            return_works = new String[cursor.getCount()];
            
            if (cursor.moveToFirst()) {
                int pos = 0;
                do {
                	return_works[pos] = cursor.getString(0);
                    ++pos;
                }while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
			return_works = null;
		}
		return return_works;
	}
	
    /**
     * Type codes of the project's work types, read with the same filter as get_nameworks; empty
     * when there are none and null on failure.
     */
    public int[] get_typework(int project_id) {
    	int[] return_typework;
		try {
            final Cursor cursor = database.rawQuery("select typework from works where project=" + project_id, null);
            return_typework = new int[cursor.getCount()];
            
            if (cursor.moveToFirst()) {
                int pos = 0;
                do {
                	return_typework[pos] = cursor.getInt(0);
                    ++pos;
                }while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
        	return_typework = null;
		}
		return return_typework;
    }

	// Вернуть количество секунд, отработанных в месяце
    public long get_hours(final int project_id, boolean OnCurrentDateStop) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(MainActivity.selmonth.getTime());
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-01");
        Cursor cursor = this.fetchAllSheets(project_id, dateFormat.format(calendar.getTime()), null, -1);
        
        final int t_start = cursor.getColumnIndex(KEY_START);
        final int t_stop = cursor.getColumnIndex(KEY_STOP);
        final int t_dinner = cursor.getColumnIndex("dinner");
        
        double summa_hours = 0;
        int paid_time = 0;
        final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final int dinner_time = this.get_int_prj(project_id, "dinner", 0);
        
        if (cursor.moveToFirst()) {
            do {
                final String t_str_start = cursor.getString(t_start);
                final String str_stop = cursor.getString(t_stop);
                final int all_dinner = cursor.getInt(t_dinner);
                // Using start as the stop gives an open sheet a zero duration, leaving it out of
                // the total.
                final String t_str_stop = (str_stop == null || str_stop.equals("null")) ? (OnCurrentDateStop ? dateFormat2.format(Calendar.getInstance().getTime()) : t_str_start) : str_stop;
                try {
                	
                    final Date stop_date = dateFormat2.parse(t_str_stop);
                    final Date start_date = dateFormat2.parse(t_str_start);
                    paid_time = (int) ((stop_date.getTime() - start_date.getTime()) / 1000L);
                    
                    // Same rule as in get_salary: the dinner break is removed only from flagged
                    // sheets that last longer than the break.
                    if (all_dinner == 1 && dinner_time > 0 && paid_time > dinner_time * 60) {
                        paid_time -= dinner_time * 60;
                    }
                    summa_hours += paid_time;
                    
                }catch (ParseException e) {
                    e.printStackTrace();
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        
        return (long) summa_hours;
    }    

    /**
     * Seconds for the project's sheets in the given date range. Open sheets are measured up to
     * now. When sheets exist and all are closed, the caller's summa_hours is returned instead of
     * the computed sum; with no sheets it returns 0.
     */
    public long get_hours_day(final int project_id, final String start_date, final String stop_date, int summa_hours) {
    	Calendar calendar = Calendar.getInstance();
        Cursor cursor = this.fetchAllSheets(project_id, start_date, stop_date, -1);
        
        final int t_start = cursor.getColumnIndex(KEY_START);
        final int t_stop = cursor.getColumnIndex(KEY_STOP);
        final int t_dinner = cursor.getColumnIndex("dinner");
        
        long total_time = 0;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final int dinner_time = this.get_int_prj(project_id, "dinner", 0);
        int paid_time = 0;
        boolean IsOpen = false;
        boolean HasSheets = false;
        if (cursor.moveToFirst()) {
            HasSheets = true;
            do {
                final String t_str_start = cursor.getString(t_start);
                String t_str_stop = cursor.getString(t_stop);
                final int all_dinner = cursor.getInt(t_dinner);
                if (t_str_stop == null || t_str_stop.equals("null")) {
                	// The moment used for open sheets is captured once, when the method starts.
                	t_str_stop = dateFormat.format(calendar.getTime());
                	IsOpen = true;
                }
                
                try {
                    final Date stop_time = dateFormat.parse(t_str_stop);
                    final Date start_time = dateFormat.parse(t_str_start);
                    paid_time = (int) ((stop_time.getTime() - start_time.getTime()) / 1000L);
                    
                    if (all_dinner == 1 && dinner_time > 0 && paid_time > dinner_time * 60) {
                        paid_time -= dinner_time * 60;
                    }
                    total_time += paid_time;
                    
                }catch (ParseException e) {
                    e.printStackTrace();
                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Если все найденные лимбы закрыты, возвращается переданное значение
        if (HasSheets && !IsOpen) {
        	return summa_hours;
        }
        
        return total_time;
    }    	
	
    /**
     * Sets up a new project's norma and work-type data through TimeSheetsDataBase, then calls
     * ResetMonthNorma for every month of each of the nine listed years.
     */
    public void AddNorma(int project_id) {
        tsDatabase.CreateNormaProject(database, Integer.toString(project_id));
        tsDatabase.CreateWorksProject(database, project_id);
        
        for (int i = 1; i <= 12; i++) {
            // Months run 1 to 12 here and are passed unchanged to the helper.
            ResetMonthNorma(project_id, i, 2013);
            ResetMonthNorma(project_id, i, 2014);
            ResetMonthNorma(project_id, i, 2015);
            ResetMonthNorma(project_id, i, 2016);
            ResetMonthNorma(project_id, i, 2017);
            ResetMonthNorma(project_id, i, 2018);
            ResetMonthNorma(project_id, i, 2019);
            ResetMonthNorma(project_id, i, 2020);
            ResetMonthNorma(project_id, i, 2021);
        }
    }

    /**
     * Inserts a project with default settings (mode 1, 08:00 to 17:00, salary 1000, empty
     * firstdate) and takes the largest id as the new project's id. Its norm and work data are
     * created only when that lookup returns a row.
     */
    public int AddProject() {
        database.execSQL("INSERT INTO projects (name, color, mode, dinner, start, stop, comment, firstdate, normaday, currency, type_salary, salary, tax, taxmode) VALUES (\"Новый проект\", 0, 1, 0, \"08:00\", \"17:00\", \"\", \"\", \"08:00\", \"$\", 1, 1000, 0, 1);");
        
    	int max_id = 0;
    	Cursor cursor = database.rawQuery("select max(id) from projects", null);
        if (cursor.moveToFirst()) {
        	max_id = cursor.getInt(0);
        	
        	AddNorma(max_id);
        }
        cursor.close();
        
        return max_id;
    }
    
	/**
	 * Saves all editable project settings; text values are bound as parameters and integer ones
	 * are concatenated into the SQL.
	 */
	public void UpdProject(final int project, final String name, final String str_color, final int mode, final String dinner, final String start, final String stop, final String comment, final String normaday, final String currency, final int type_salary, final String str_salary, final int round, final String tax, final int taxmode) {
		boolean save_try = false;
		try {
	        database.execSQL("UPDATE projects set name=?, color=?, mode=\"" + mode + "\", dinner=?, start=?, stop=?, comment=?, normaday=?, currency=?, type_salary=\"" + type_salary + "\", salary=?, round=\"" + round + "\", tax=?, taxmode=\"" + taxmode + "\" where id=" + project, new Object[] {name, str_color, dinner, start, stop, comment, normaday, currency, str_salary, tax});
		}catch (Exception e) {
			database.execSQL("ALTER TABLE projects ADD COLUMN round int default 0;");
			save_try = true;
		}
		
		if (save_try) {
	        database.execSQL("UPDATE projects set name=?, color=?, mode=\"" + mode + "\", dinner=?, start=?, stop=?, comment=?, normaday=?, currency=?, type_salary=\"" + type_salary + "\", salary=?, round=\"" + round + "\", tax=?, taxmode=\"" + taxmode + "\" where id=" + project, new Object[] {name, str_color, dinner, start, stop, comment, normaday, currency, str_salary, tax});
		}
	}           
    
    // Удалить проект
    public void DelProject(final int project) {
        database.beginTransaction();
        database.execSQL("DELETE from projects where id = " + project);
        database.execSQL("DELETE from norma where project = " + project);
        database.execSQL("DELETE from sheets where project = " + project);
        database.execSQL("DELETE from sheetday where project = " + project);
        database.execSQL("DELETE from works where project = " + project);
        database.execSQL("DELETE from salary where project = " + project);
        // Without setTransactionSuccessful before endTransaction, all six deletes would be rolled
        // back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }
	
    /**
     * Number of projects, or 0 when the count query returns no row.
     */
    public int CountProjects() {
        int int_value = 0;
        final Cursor projects_num = database.rawQuery("select count(*) from projects", null);
        if (projects_num.moveToFirst()) {
            int_value = projects_num.getInt(0);
        }
        projects_num.close();
        return int_value;
    }
    
    // Все работы проекта на конкретную дату
    public long GetHourProject(final int project, final Calendar calendar, int FromDate, int ToDate, int type_day) {
    	long total_hours = 0;
    	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Turns day numbers into full dates in calendar's year and month; day 5 gives the month's
        // "-05" date.
        String Cur_FromDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, FromDate);
        String Cur_ToDate = String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, ToDate);
        int paid_time = 0;
    	
        Cursor cursor = fetchAllSheets(project, Cur_FromDate, Cur_ToDate, type_day);
        
        final int dinner_time = get_int_prj(project, "dinner", 0);
        final int t_start = cursor.getColumnIndex(KEY_START);
        final int t_stop = cursor.getColumnIndex(KEY_STOP);
        final int t_dinner = cursor.getColumnIndex("dinner");
        
        final Calendar RightNow = Calendar.getInstance();
        
        if (cursor.moveToFirst()) {
            do {
                final String t_str_start = cursor.getString(t_start);
                final String str_stop = cursor.getString(t_stop);
                final int all_dinner = cursor.getInt(t_dinner);
                // Open sheets are measured up to a single "now" taken before the loop.
                final String t_str_stop = (str_stop == null || str_stop.equals("null")) ? dateFormat.format(RightNow.getTime()) : str_stop;

                try {
                    final Date start_date = dateFormat.parse(t_str_start);
                	final Date stop_date = dateFormat.parse(t_str_stop);
                    paid_time = (int) ((stop_date.getTime() - start_date.getTime()) / 1000L);
                    
                    if (all_dinner == 1 && dinner_time > 0 && paid_time > dinner_time * 60) {
                        paid_time -= dinner_time * 60;
                    }
                    total_hours += paid_time;
                    
                }catch (ParseException e) {
                    e.printStackTrace();
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        
		return total_hours;
    }    
    
	// Сохранить платеж
	public int SavePayment(int new_pay, int pay_id, final int project, final int p_typesum, final String summa, final String monthpay, final String datepay, final String comment) {
        if (new_pay == 1) {
            database.execSQL("INSERT INTO payments (summa, typesum, monthpay, datepay, comment, project) VALUES (?, \"" + p_typesum + "\", ?, ?, ?, \"" + project + "\")", new Object[] {summa, monthpay, datepay, comment});
        	int max_id = 0;
        	final Cursor cursor = database.rawQuery("select max(id) from payments", null);
            if (cursor.moveToFirst()) {
            	max_id = cursor.getInt(0);
            }
            cursor.close();
            return max_id;
        }
        database.execSQL("UPDATE payments SET summa=?, monthpay=?, datepay=?, comment=? WHERE id=" + pay_id, new Object[] {summa, monthpay, datepay, comment});
        return pay_id;
	}    
	
    /**
     * Returns the id it was given, whether or not a row was deleted.
     */
    public int DelPayment(final int payment_id) {
    	database.execSQL("DELETE FROM payments WHERE id=" + payment_id);
		return payment_id;
	}    
    
    /**
     * With both dates null, returns every payment of every project; otherwise it filters by
     * project and by monthpay between the two dates, compared as strings.
     */
    public Cursor fetchAllPays(int project, int type_pay, String FromDate, String ToDate) {
		String query = "";

		if (FromDate == null && ToDate == null) {
			query = "select id, summa, typesum, monthpay, datepay, comment, project from payments order by monthpay, datepay";
		}else {
			query = "select id, summa, typesum, monthpay, datepay, comment, project from payments where (monthpay >= '" + FromDate + " 00:00:00') and (monthpay <= '" + ToDate + " 23:59:59') and project=" + project + " order by monthpay, datepay";
		}

        return database.rawQuery(query, null);
    }
    
	/**
	 * Name of one work type of the project, or "" when it is not defined or the query fails.
	 */
	public String get_namework(final int project_id, final int typework) {
		String str_name = "";
		
    	try {
    		final Cursor cursor = database.rawQuery("select namework from works where typework=" + typework + " and project=" + project_id, null);
    		if (cursor.moveToFirst()) {
    			str_name = cursor.getString(0);
    		}
    		cursor.close();
    	}catch (SQLiteException e) {
    		str_name = "";
    	}
		return str_name;
	}
    
    /**
     * Stored colour of one work type, or 0 when it is not defined or the query fails.
     */
    public int get_workcolor(final int project_id,final  int typework) {
		int int_color = 0;
		try {
            final Cursor cursor = database.rawQuery("select workcolor from works where typework=" + typework + " and project=" + project_id, null);
            if (cursor.moveToFirst()) {
                int_color = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
        	int_color = 0;
        }
        return int_color;
	}
    
    /**
     * Project id 0 means work types of all projects.
     */
    public Cursor getWorks(final int project_id) {
        if (project_id == 0) {
            return database.rawQuery("select * from works", null);
        }
        return database.rawQuery("select * from works where project=" + project_id, null);
	}    
	
    /**
     * Deletes the works row actionId only when no sheet of the project uses this typework; returns
     * false when the row was kept.
     */
    public boolean deleteWork(final int actionId, final int project, final int typework) {
        boolean IsDel = true;
        final Cursor cursor = database.rawQuery("select _id from sheets where project=" + project + " and typeday = " + typework, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                IsDel = false;
                cursor.close();
            }else {
                cursor.close();
            }
        }
        if (IsDel) {
        	database.execSQL("delete from works where id="+ actionId);
        }
        return IsDel;
    }
    
    /**
     * An id above 0 updates the name, coefficient and colour of that row; otherwise a new work
     * type is inserted, using typework and project.
     */
    public void saveWork(int id, int project, int typework, String namework, int color, String coef) {
		if (id > 0) {
			database.execSQL("update works set namework=?, coef=?, workcolor='" + color + "' where id='" + id + "'", new Object[] {namework, coef});
		}else {
			database.execSQL("insert into works (namework, typework, workcolor, project, coef) values (?, '" + typework + "', '" + color + "', '" + project + "', ?)", new Object[] {namework, coef});
		}
	}     

    /**
     * Project 0 returns salary rows of every project.
     */
    public Cursor getAllSalary(int project) {
    	if (project == 0) {
		    return database.rawQuery("select * from salary", null);
    	}else {
		    return database.rawQuery("select * from salary where project=" + project, null);    		
    	}
	}     
    
    /**
     * The salary in force on the given date: the most recent row with salary_date on or before
     * that day, or 0 when none exists.
     */
    public float getSalary(final int project,final Calendar month) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        
        float return_salary = 0f;
        final Cursor salary = database.rawQuery("select salary from salary where salary_date <= '" + dateFormat.format(month.getTime()) + "' and project=" + project + " order by salary_date desc", null);
        if (salary != null) {
            if (salary.moveToFirst()) {
                return_salary = salary.getFloat(0);
                salary.close();
            } else {
                salary.close();
            }
        }
        return return_salary;
    }    
    
    /**
     * Currency of the same salary row getSalary picks, or "" when none exists.
     */
    public String getCurrency(final int project,final Calendar month) {
    	String return_string = "";
    	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        
        final Cursor salary = database.rawQuery("select currency from salary where salary_date <= '" + dateFormat.format(month.getTime()) + "' and project=" + project + " order by salary_date desc", null);
        if (salary != null) {
            if (salary.moveToFirst()) {
            	return_string = salary.getString(0);
              salary.close();
            } else {
              salary.close();
            }
        }
        return return_string;
    }    
    // Изменение/создание заработной платы
    public void saveSalary(int id, int project, String csalary, String date, String ccurrency) {
        try {
            Float.parseFloat(csalary);
        }catch (NumberFormatException ignored) {
            csalary = "1000";
        }
        
        // An id above 0 updates that salary row; otherwise a new row is inserted for the project.
        if (id > 0) {
        	database.execSQL("update salary set salary=" + csalary + ", currency=?, salary_date=? where id=" + id, new Object[] {ccurrency, date});
		}else {
			database.execSQL("insert into salary (salary_date, salary, currency, project) values (?, " + csalary + ", ?, " + project + ")", new Object[] {date, ccurrency});
		}        
    }   
    
    public void deleteSalary(int id) {
	    database.execSQL("delete from salary where id=" + id);
	}    
    
    public void updateWidget(Context context) {
	}
    
}
