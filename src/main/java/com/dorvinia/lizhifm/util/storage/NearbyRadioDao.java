/*
 * Names the nearby_radio table and its columns, empties the table, and supplies its schema and
 * upgrade step.
 */
package com.dorvinia.lizhifm.util.storage;

public final class NearbyRadioDao {

	public static String TABLE_NAME = "nearby_radio";
	public static String ID_COLUMN =  "_id";
	public static String RADIO_ID_COLUMN =  "radio_id";
	public static String DISTANCE_COLUMN =  "distance";
	public static String FLAG_COLUMN =  "flag";
	
	public DatabaseManager db;

	public NearbyRadioDao(DatabaseManager db) {
		this.db = db;
	}
	
	public final void clearNearby(){
		// No where clause is passed, so nothing limits which rows are deleted.
		db.delete(TABLE_NAME, null);
	}
	
	public static final class NearbyRadioTable implements TableSchema {

		@Override
		public final String getTableName() {
			return NearbyRadioDao.TABLE_NAME;
		}

		@Override
		public final String[] getCreateStatements() {
			return new String[] { 
					"CREATE TABLE IF NOT EXISTS " + getTableName() + " ( " +  
							ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
							RADIO_ID_COLUMN + " INTEGER, " + 
							DISTANCE_COLUMN + " TEXT , " +
							FLAG_COLUMN + " INT )"};
		}

		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int newVersion) {
			// Cases 20 to 22 share one check: upgrading from 21 to 23 adds the flag column, while
			// an old version of 23 or more runs nothing; fresh installs get flag from the create
			// statement.
			switch (oldVersion) {
			case 20:
			case 21:
			case 22:
				if (newVersion > 22) {
					db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FLAG_COLUMN + " INT");
				}
			default:
				break;
			}
		}

	}
}
