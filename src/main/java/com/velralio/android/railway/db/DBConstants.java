/*
 * Table and column names for the local customer table. DBOpenHelper builds the table from these
 * same strings, so queries that use them stay matched to the schema.
 */
package com.velralio.android.railway.db;

public class DBConstants {
	
	/** CUSTOMER表表名 **/
	public final static String TABLE_NAME_CUSTOMER = "customer";

	/** CUSTOMER表的字段 **/
	public final static String CUSTOMER_FIELD_ID = "id";
	public final static String CUSTOMER_FIELD_TOKEN = "token";
	public final static String CUSTOMER_FIELD_CARDNO = "cardno";
	public final static String CUSTOMER_FIELD_EMAIL = "email";
	public final static String CUSTOMER_FIELD_GUESTTYPE = "guesttype";
	public final static String CUSTOMER_FIELD_CUSTOMER_ID = "customerid";
	public final static String CUSTOMER_FIELD_IDNUMBER = "idnumber";
	public final static String CUSTOMER_FIELD_IDTYPE = "idtype";
	public final static String CUSTOMER_FIELD_IDTYPENAME = "idtypename";
	public final static String CUSTOMER_FIELD_NAME = "name";
	public final static String CUSTOMER_FIELD_PHONENO = "phoneno";
	public final static String CUSTOMER_FIELD_PWD = "pwd";
	public final static String CUSTOMER_FIELD_SEX = "sex";
	public final static String CUSTOMER_FIELD_IDTYPEENUM = "idtypeenum";
	public final static String CUSTOMER_FIELD_BIRTHDAY = "birthday";

}
