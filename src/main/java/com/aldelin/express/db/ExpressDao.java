/*
 * Stores express records and a login user in the ExpressDbHelper database through static methods.
 * Each method opens its own helper and connection into the shared static fields and closes both
 * before returning. Calls must therefore not overlap: a second openDatabase replaces the fields,
 * and whichever caller closes first shuts the connection the other is using. Photo paths and code
 * lists are joined into comma-separated strings on write. On read they are split back, skipping
 * blank pieces and photos whose files no longer exist.
 */
package com.aldelin.express.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aldelin.express.model.ExpressInfo;
import com.aldelin.express.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class ExpressDao
{
	
	/**
	 * Valid only between a method's openDatabase and closeDatabase calls.
	 */
	public static SQLiteDatabase database;
	public static ExpressDbHelper helper;
	
	
	public static void closeDatabase(){
		if(database !=null){
			database.close();
		}
		if(helper!=null){
			helper.close();
		}
	}
	
	public static void openDatabase(Context context){
		helper =new ExpressDbHelper(context);
		// Writes also use this connection; getReadableDatabase normally returns a writable
		// database.
		database = helper.getReadableDatabase();
	}
	

	/**
	 * insert data
	 */
	public static boolean insertInfo(Context context, ExpressInfo expressInfo){
		
		openDatabase(context);
		
		// Joins photo paths with commas and no trailing comma; for example, [a.jpg, b.jpg] becomes
		// "a.jpg,b.jpg", and no photos gives "".
		StringBuffer fileNames = new StringBuffer();
		
		String filesName ="";
		if(expressInfo.getPhotos().size()>0){
			for (int i = 0; i <expressInfo.getPhotos().size(); i++) {
				
				fileNames.append(expressInfo.getPhotos().get(i).getPath());
				if(i != expressInfo.getPhotos().size()-1){
					fileNames.append(",");
				}
				
			}
			
			filesName = fileNames.toString();
		
		}
		
		StringBuffer postNoListString = new StringBuffer();
		
		String postNoList ="";
		if(expressInfo.getPostNoList().size()>0){
			for (int i = 0; i <expressInfo.getPostNoList().size(); i++) {
				
				postNoListString.append(expressInfo.getPostNoList().get(i));
				if(i != expressInfo.getPostNoList().size()-1){
					postNoListString.append(",");
				}
				
			}
			
			postNoList = postNoListString.toString();
		
		}
		

		// Values follow the info column order: getName fills userName, getGoodsType fills
		// postGoodsType, and the final null lets the AUTOINCREMENT id assign itself.
		Object[] param = {expressInfo.getExpressTypeId(),expressInfo.getExpressType(),expressInfo.getName(),expressInfo.getAgreement(),expressInfo.getPhone(),
				expressInfo.getPostTypeId(),expressInfo.getPostType(),expressInfo.getVerificationTypeId(),expressInfo.getVerificationType(),expressInfo.getProvince(),
				expressInfo.getCity(),expressInfo.getDistrict(),expressInfo.getGoodsType(),expressInfo.getPostGoodsId(),expressInfo.getTransportTypeId(),
				expressInfo.getTransportType(),expressInfo.getIsSingle(),expressInfo.getIsSubmit(),expressInfo.getCreateUser(),expressInfo.getCreateDate(),
				expressInfo.getRemark(),postNoList,filesName,null};
		database.execSQL("insert into info values("
				+ "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", param);
		closeDatabase();
		return true;
	}
	
	/**
	 * insert user
	 */
	public static boolean insertUser(Context context, String userName, String passWord){
		
		openDatabase(context);

		// Adds a row without removing earlier ones; getUser returns whichever row it reads last.
		Object[] param = {userName,passWord};
		
		database.execSQL("insert into user values("
				+ "?,?)", param);
		closeDatabase();
		return true;
	}
	
	
	/**
	 * update the postNoList of the info with the given id
	 */
	public static boolean updatePostNoList(Context context, ArrayList list, int id){
		
		openDatabase(context);
		StringBuffer postNoList = new StringBuffer();
		
		String postNoListString ="";
		// Uses the same joining as insertInfo; an empty list stores "", which the readers treat as
		// no codes.
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				
				postNoList.append((String) list.get(i));
				if(i != list.size()-1){
					postNoList.append(",");
				}
				
			}
			
			postNoListString = postNoList.toString();
		
		}
		
		// The id is concatenated as an int and the list is bound as a parameter; an unknown id
		// updates nothing and the method still returns true.
		String sql = "update info set postNoList = ?  where id = "+ id;
		database.execSQL(sql, new Object[]{postNoListString});
		
		closeDatabase();
		return true;
	}
	
	
	
	
	/**
	 * select the info with the given id
	 */
	public static ExpressInfo getInfo(Context context, int id){
		
		openDatabase(context);
		
		String sql ="select * from info where id =" + id;
		Cursor cursor = database.rawQuery(sql, null);
		// Returned even when no row matches, so callers get a default ExpressInfo rather than
		// null.
		ExpressInfo expressInfo = new ExpressInfo();
		
		if(cursor.moveToFirst()){
			// Columns are read by position, so indices 0 (expressTypeId) through 22 (fileName) and
			// 23 (id) must match the create order in ExpressDbHelper.
			expressInfo.setExpressTypeId(cursor.getInt(0));
			expressInfo.setExpressType(cursor.getString(1));
			expressInfo.setName(cursor.getString(2));
			
			expressInfo.setAgreement(cursor.getInt(3));
			expressInfo.setPhone(cursor.getString(4));
			
			expressInfo.setPostTypeId(cursor.getInt(5));
			expressInfo.setPostType(cursor.getString(6));
			
			expressInfo.setVerificationTypeId(cursor.getInt(7));
			expressInfo.setVerificationType(cursor.getString(8));
			expressInfo.setProvince(cursor.getString(9));
			expressInfo.setCity(cursor.getString(10));
			expressInfo.setDistrict(cursor.getString(11));
			expressInfo.setGoodsType(cursor.getString(12));
			expressInfo.setPostGoodsId(cursor.getString(13));
			
			expressInfo.setTransportTypeId(cursor.getInt(14));
			expressInfo.setTransportType(cursor.getString(15));
			
			expressInfo.setIsSingle(cursor.getInt(16));
			expressInfo.setIsSubmit(cursor.getInt(17));
			
			expressInfo.setCreateUser(cursor.getString(18));
			expressInfo.setCreateDate(cursor.getString(19));
			expressInfo.setRemark(cursor.getString(20));
			
			String[] list=cursor.getString(21).split(",");
			ArrayList postNoList =new ArrayList();
			if(list!=null){
				for (int i = 0; i < list.length; i++) {
					// an empty list is stored as "", which splits into one blank piece
					if (CommonUtils.isBlank(list[i])) {
						continue;
					}
					postNoList.add(list[i]);
				}
			}
			expressInfo.setPostNoList(postNoList);
			
			ArrayList<File> chosenFileList =new ArrayList<File>();
			
			
			// Paths whose file has gone are dropped, so the photo list can be shorter on read than
			// it was on write.
			String[] files=cursor.getString(22).split(",");
			if(files!=null){
				for (int i = 0; i < files.length; i++) {
					String filePath = files[i];
					if (CommonUtils.isBlank(filePath)) {
						continue;
					}
					File file = new File(filePath);
					if (file.exists()) {
						chosenFileList.add(file);
					}
				}
			}
			
			expressInfo.setPhotos(chosenFileList);
			
			expressInfo.setId(cursor.getInt(23));
			
		}
		cursor.close();
		closeDatabase();
		return expressInfo;
	}
	
	/**
	 * select user
	 */
	public static String[] getUser(Context context){
		
		// Stays null when the table is empty; with several rows the loop keeps the last one read.
		String[] user = null;
		openDatabase(context);
		Cursor cursor = database.rawQuery("select userName,password from user", null);
		
		while(cursor.moveToNext()){
			user =new String[]{cursor.getString(0),cursor.getString(1)};
		}
		
		cursor.close();
		closeDatabase();
		
		return user;
	}
	
	/**
	 * delete user
	 */
	public static void deleteUser(Context context)
	{	
		openDatabase(context);
		// Removes every stored user row, not one user by name.
		database.execSQL("delete from user");
		closeDatabase();
		
	}
	
	
	/**
	 * delete expressInfo
	 */
	public static boolean deleteInfo(Context context, int id)
	{	
		openDatabase(context);
		String sql ="delete from info where id="+id;
		database.execSQL(sql);
		closeDatabase();
		
		return true;
	}
	
	/**
	 * delete all expressInfo
	 */
	public static boolean deleteAllInfo(Context context)
	{	
		openDatabase(context);
		String sql ="delete from info";
		database.execSQL(sql);
		closeDatabase();
		
		return true;
	}
	
	/**
	 * Builds one ExpressInfo per info row with the same column mapping as getInfo; an empty table
	 * gives an empty list.
	 */
	public static ArrayList listInfo(Context context)
	{	
		ArrayList expressList =new ArrayList();
		openDatabase(context);
		
		Cursor cursor = database.rawQuery("select * from info", null);
		
		while(cursor.moveToNext()){
			ExpressInfo expressInfo = new ExpressInfo();
			
			expressInfo.setExpressTypeId(cursor.getInt(0));
			expressInfo.setExpressType(cursor.getString(1));
			expressInfo.setName(cursor.getString(2));
			
			expressInfo.setAgreement(cursor.getInt(3));
			expressInfo.setPhone(cursor.getString(4));
			
			expressInfo.setPostTypeId(cursor.getInt(5));
			expressInfo.setPostType(cursor.getString(6));
			
			expressInfo.setVerificationTypeId(cursor.getInt(7));
			expressInfo.setVerificationType(cursor.getString(8));
			expressInfo.setProvince(cursor.getString(9));
			expressInfo.setCity(cursor.getString(10));
			expressInfo.setDistrict(cursor.getString(11));
			expressInfo.setGoodsType(cursor.getString(12));
			expressInfo.setPostGoodsId(cursor.getString(13));
			
			expressInfo.setTransportTypeId(cursor.getInt(14));
			expressInfo.setTransportType(cursor.getString(15));
			
			expressInfo.setIsSingle(cursor.getInt(16));
			expressInfo.setIsSubmit(cursor.getInt(17));
			
			expressInfo.setCreateUser(cursor.getString(18));
			expressInfo.setCreateDate(cursor.getString(19));
			expressInfo.setRemark(cursor.getString(20));
			
			String[] list=cursor.getString(21).split(",");
			ArrayList postNoList =new ArrayList();
			if(list!=null){
				for (int i = 0; i < list.length; i++) {
					// an empty list is stored as "", which splits into one blank piece
					if (CommonUtils.isBlank(list[i])) {
						continue;
					}
					postNoList.add(list[i]);
				}
			}
			expressInfo.setPostNoList(postNoList);
			
			ArrayList<File> chosenFileList =new ArrayList<File>();
			String[] files=cursor.getString(22).split(",");
			if(files!=null){
				for (int i = 0; i < files.length; i++) {
					
					String filePath = files[i];
					if (CommonUtils.isBlank(filePath)) {
						continue;
					}
					File file = new File(filePath);
					if (file.exists()) {
						chosenFileList.add(file);
					}
				}
			}
			
			expressInfo.setPhotos(chosenFileList);
			
			expressInfo.setId(cursor.getInt(23));
			
			expressList.add(expressInfo);
			
			
		}
		cursor.close();
		closeDatabase();
		
		return expressList;
	}
	
	
}
