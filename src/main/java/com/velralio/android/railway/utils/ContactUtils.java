/*
 * Lets an activity pick a contact and get back that contact's mobile number. openContactsIntent
 * starts the contacts picker with request code 100. The activity's result callback passes its
 * arguments to getContactFormActivityResult, which acts only on that same code with RESULT_OK. It
 * then reads the picked contact row and queries the phone table by contact id.
 */
package com.velralio.android.railway.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtils {

	static final String CONTACT_TAG = "contacts";

	public static void openContactsIntent(Activity mContext) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			mContext.startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// get the phone number of the selected contact
	public static String getContactFormActivityResult(Activity mContext, int requestCode, int resultCode, Intent data) {
		String phoneNunber = null;

		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			try {
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = mContext.managedQuery(contactData, null, null, null, null);
				// The picked URI names one contact, so the first row is the selection.
				cursor.moveToFirst();
				phoneNunber = getContactPhone(mContext, cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return phoneNunber;

	}

	private static String getContactPhone(Context mContext, Cursor cursor) {
		// Reads HAS_PHONE_NUMBER from the contact row; a zero skips the phone query and returns
		// "".
		int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
			String contactId = cursor.getString(idColumn);
			// 根据联系人的ID号得到联系人电话的cursor;
			Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) },
					null);
			// moveToFirst() 返回的是boolean类型
			try {
			if (phones.moveToFirst()) {
				// 遍历所有的电话号码
				while (!phones.isAfterLast()) {
					int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					String phoneNumber = phones.getString(index);
					// Type 2 is the mobile type and other types are skipped; with several mobile
					// numbers the last one read is returned.
					switch (phone_type) {// 类型2为手机号码
					case 2:
						phoneResult = phoneNumber;
						break;
					}
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
			} finally {
				// Closes the phone cursor even if reading a row throws; the isClosed check avoids
				// a second close after the normal path.
				if (!phones.isClosed()) {
					phones.close();
				}
			}

		}
		return phoneResult;
	}

}
