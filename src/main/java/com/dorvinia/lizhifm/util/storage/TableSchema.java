/*
 * Each storage class nests an implementation, and every create statement shown uses IF NOT EXISTS,
 * so running it on an existing database changes nothing.
 */
package com.dorvinia.lizhifm.util.storage;

/**
 * One table (or a few tied tables) of the app database: its name, the statements that create it on
 * a fresh database, and the steps that bring an older table up to the current version.
 */
public interface TableSchema
{
  String getTableName();

  String[] getCreateStatements();

  void onUpgrade(DatabaseManager db, int oldVersion, int newVersion);
}
