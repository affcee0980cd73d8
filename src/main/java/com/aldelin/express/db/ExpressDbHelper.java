/*
 * Defines the version-1 schema of the local "express.db" SQLite file. It has a user table holding
 * name and password, and an info table for express records whose last column is an autoincrement
 * id.
 */
package com.aldelin.express.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExpressDbHelper extends SQLiteOpenHelper{
	private static int version = 1;
	
	public ExpressDbHelper(Context context) {

		super(context, "express.db", null, version);
	}

	public void onCreate(SQLiteDatabase db){
		db.execSQL("create table user (" +
				"userName text," +
				"password text)");
		
		// Column order matters: ExpressDao inserts positional values and reads by index, so adding
		// or moving a column means changing both.
		db.execSQL("create table info (" +
				"expressTypeId integer," +
				"expressType text," +
				"userName text," +
				"agreement integer," +
				"phone text," +
				"postTypeId integer," +
				"postType text," +
				"verificationTypeId integer," +
				"verificationType text," +
				"province text," +
				"city text," +
				"district text," +
				"postGoodsType text," +
				"postGoodsId integer," +
				"transportTypeId integer," +
				"transportType text," +
				"isSingle integer," +
				"isSubmit integer," +
				"createUser text," +
				"createDate text," +
				"remark text," +
				"postNoList text," +
				"fileName text," +
				"id integer PRIMARY KEY AUTOINCREMENT)");
	}
	

	/**
	 * Empty, so raising version leaves existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	

}
