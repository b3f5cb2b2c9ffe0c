/*
 * Declares the schema of the program_comment table, with ids, a stamp and content text. The
 * storage class only keeps the database handle and defines no reads or writes.
 */
package com.dorvinia.lizhifm.util.storage;

public final class ProgramCommentStorage {
	private DatabaseManager db;

	public ProgramCommentStorage(DatabaseManager db) {
		this.db = db;
	}

	public static final class ProgramCommentTable implements TableSchema {
		@Override
		public final String getTableName() {
			return "program_comment";
		}

		@Override
		public final String[] getCreateStatements() {
			return new String[] { "CREATE TABLE IF NOT EXISTS program_comment ( id INTEGER, pro_id INTEGER, uid INTEGER, stamp INT, content TEXT,  PRIMARY KEY ( id ))" };
		}

		/**
		 * Empty, so the table is never altered after creation.
		 */
		@Override
		public final void onUpgrade(DatabaseManager db, int oldVersion, int currentVersion) {
		}
	}
}
