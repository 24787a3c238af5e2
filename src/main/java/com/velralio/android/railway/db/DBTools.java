/*
 * Stores passengers as rows of one customer table through a single app-wide DBOpenHelper, and
 * offers two views of the same rows. RailwayCustomer methods read and write fourteen columns
 * besides the row id; Passenger methods touch only six of them. Writes first turn the entity into
 * ContentValues through toValues. Reads share one query ordered by row id. Numbers are stored as
 * strings, so reads parse them back, giving 0 for missing or unparsable values.
 */
package com.velralio.android.railway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velralio.android.railway.entity.Passenger;
import com.velralio.android.railway.entity.RailwayCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * The passengers of a user who is not signed in, kept in the customer table of railway_db. One row
 * is one passenger; the elong pages read it as RailwayCustomer, the 12306-style pages as Passenger
 * (certificate type in idtype, passenger type in guesttype). Certificate numbers are stored as the
 * pages give them (encrypted by Utils.encryptAndEncoding).
 */
public class DBTools {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DBTools instance;

    private final DBOpenHelper helper;

    private DBTools(Context context) {
        // The helper holds the application context, not whatever context the first caller passed
        // in.
        helper = new DBOpenHelper(context.getApplicationContext());
    }

    public static synchronized DBTools getInstance(Context context) {
        if (instance == null) {
            instance = new DBTools(context);
        }
        return instance;
    }

    /** The new row's id, or -1 when it could not be written. */
    public long insertCustomer(RailwayCustomer customer) {
        // The table assigns the row id; customer.DBId is neither read nor set here, so a caller
        // that needs the id must keep the return value.
        return helper.getWritableDatabase().insert(DBConstants.TABLE_NAME_CUSTOMER, null, toValues(customer));
    }

    /** The row of customer.DBId is overwritten; its id, or -1 when there is no such row. */
    public long updateCustomer(RailwayCustomer customer) {
        // A null DBId returns -1 without touching the database.
        return update(customer.DBId, toValues(customer));
    }

    public List<RailwayCustomer> selectAllCustomer() {
        List<RailwayCustomer> list = new ArrayList<RailwayCustomer>();
        Cursor c = query();
        try {
            while (c.moveToNext()) {
                RailwayCustomer customer = new RailwayCustomer();
                customer.DBId = get(c, DBConstants.CUSTOMER_FIELD_ID);
                customer.AccessToken = get(c, DBConstants.CUSTOMER_FIELD_TOKEN);
                // Numeric columns go through toLong, so an empty or non-numeric value reads as 0.
                customer.CardNo = toLong(get(c, DBConstants.CUSTOMER_FIELD_CARDNO));
                customer.Email = get(c, DBConstants.CUSTOMER_FIELD_EMAIL);
                customer.GuestType = (int) toLong(get(c, DBConstants.CUSTOMER_FIELD_GUESTTYPE));
                customer.Id = toLong(get(c, DBConstants.CUSTOMER_FIELD_CUSTOMER_ID));
                customer.IdNumber = get(c, DBConstants.CUSTOMER_FIELD_IDNUMBER);
                customer.IdType = (int) toLong(get(c, DBConstants.CUSTOMER_FIELD_IDTYPE));
                customer.IdTypeName = get(c, DBConstants.CUSTOMER_FIELD_IDTYPENAME);
                customer.Name = get(c, DBConstants.CUSTOMER_FIELD_NAME);
                customer.PhoneNo = get(c, DBConstants.CUSTOMER_FIELD_PHONENO);
                customer.Pwd = get(c, DBConstants.CUSTOMER_FIELD_PWD);
                customer.Sex = get(c, DBConstants.CUSTOMER_FIELD_SEX);
                customer.idTypeEnum = get(c, DBConstants.CUSTOMER_FIELD_IDTYPEENUM);
                customer.BirthDay = get(c, DBConstants.CUSTOMER_FIELD_BIRTHDAY);
                list.add(customer);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The new row's id, or -1 when it could not be written. */
    public long insertPassenger(Passenger passenger) {
        // Only the six passenger columns are written; this insert leaves the row's other columns
        // unset.
        return helper.getWritableDatabase().insert(DBConstants.TABLE_NAME_CUSTOMER, null, toValues(passenger));
    }

    /** The row of passenger.DBId is overwritten; its id, or -1 when there is no such row. */
    public long updatePassenger(Passenger passenger) {
        // Columns that a Passenger doesn't carry, such as phone or email, keep their stored
        // values.
        return update(passenger.DBId, toValues(passenger));
    }

    /**
     * Reads the same rows as selectAllCustomer, so a row inserted through either API shows up in
     * both lists.
     */
    public List<Passenger> selectAllPassenger() {
        List<Passenger> list = new ArrayList<Passenger>();
        Cursor c = query();
        try {
            while (c.moveToNext()) {
                Passenger passenger = new Passenger();
                passenger.DBId = get(c, DBConstants.CUSTOMER_FIELD_ID);
                passenger.passengerId = get(c, DBConstants.CUSTOMER_FIELD_CUSTOMER_ID);
                passenger.passengerName = get(c, DBConstants.CUSTOMER_FIELD_NAME);
                // Type codes stay strings here, while selectAllCustomer parses the same columns to
                // ints.
                passenger.passengerTypeCode = get(c, DBConstants.CUSTOMER_FIELD_GUESTTYPE);
                passenger.certTypeCode = get(c, DBConstants.CUSTOMER_FIELD_IDTYPE);
                passenger.certNo = get(c, DBConstants.CUSTOMER_FIELD_IDNUMBER);
                passenger.birthDate = get(c, DBConstants.CUSTOMER_FIELD_BIRTHDAY);
                list.add(passenger);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private Cursor query() {
        // All columns of all rows, sorted by row id ascending.
        return helper.getReadableDatabase().query(DBConstants.TABLE_NAME_CUSTOMER, null, null, null, null, null,
                DBConstants.CUSTOMER_FIELD_ID);
    }

    private long update(String dbId, ContentValues values) {
        // An entity that never came from the database has no id to match.
        if (dbId == null) {
            return -1;
        }
        int rows = helper.getWritableDatabase().update(DBConstants.TABLE_NAME_CUSTOMER, values,
                DBConstants.CUSTOMER_FIELD_ID + " = ?", new String[] { dbId });
        // Example: dbId "7" matching one row returns 7; when nothing matches, the result is -1.
        return rows > 0 ? Long.parseLong(dbId) : -1;
    }

    private static ContentValues toValues(RailwayCustomer customer) {
        ContentValues v = new ContentValues();
        v.put(DBConstants.CUSTOMER_FIELD_TOKEN, customer.AccessToken);
        // CardNo, GuestType, Id and IdType are written as decimal strings; toLong turns them back
        // into numbers on read.
        v.put(DBConstants.CUSTOMER_FIELD_CARDNO, String.valueOf(customer.CardNo));
        v.put(DBConstants.CUSTOMER_FIELD_EMAIL, customer.Email);
        v.put(DBConstants.CUSTOMER_FIELD_GUESTTYPE, String.valueOf(customer.GuestType));
        v.put(DBConstants.CUSTOMER_FIELD_CUSTOMER_ID, String.valueOf(customer.Id));
        v.put(DBConstants.CUSTOMER_FIELD_IDNUMBER, customer.IdNumber);
        v.put(DBConstants.CUSTOMER_FIELD_IDTYPE, String.valueOf(customer.IdType));
        v.put(DBConstants.CUSTOMER_FIELD_IDTYPENAME, customer.IdTypeName);
        v.put(DBConstants.CUSTOMER_FIELD_NAME, customer.Name);
        v.put(DBConstants.CUSTOMER_FIELD_PHONENO, customer.PhoneNo);
        v.put(DBConstants.CUSTOMER_FIELD_PWD, customer.Pwd);
        v.put(DBConstants.CUSTOMER_FIELD_SEX, customer.Sex);
        v.put(DBConstants.CUSTOMER_FIELD_IDTYPEENUM, customer.idTypeEnum);
        v.put(DBConstants.CUSTOMER_FIELD_BIRTHDAY, customer.BirthDay);
        return v;
    }

    private static ContentValues toValues(Passenger passenger) {
        ContentValues v = new ContentValues();
        v.put(DBConstants.CUSTOMER_FIELD_CUSTOMER_ID, passenger.passengerId);
        v.put(DBConstants.CUSTOMER_FIELD_NAME, passenger.passengerName);
        v.put(DBConstants.CUSTOMER_FIELD_GUESTTYPE, passenger.passengerTypeCode);
        v.put(DBConstants.CUSTOMER_FIELD_IDTYPE, passenger.certTypeCode);
        v.put(DBConstants.CUSTOMER_FIELD_IDNUMBER, passenger.certNo);
        v.put(DBConstants.CUSTOMER_FIELD_BIRTHDAY, passenger.birthDate);
        return v;
    }

    /**
     * Throws IllegalArgumentException if the column is absent; a NULL cell comes back as null,
     * which toLong maps to 0.
     */
    private static String get(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long toLong(String s) {
        try {
            // Example: null gives 0, "12" gives 12, and "abc" gives 0 through the caught
            // NumberFormatException.
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
