/*
 * Keeps the app's private contact list, copies of call log entries and copies of SMS messages in a
 * local SQLite database of three tables, which onCreate builds together and onUpgrade drops and
 * rebuilds. Most data methods open the database through the helper for one insert, update, delete
 * or scan and close it before returning. The number lookups walk every contact row and decide by
 * the stored p_type code together with Utillity.isPhoneNumberMatch. The SMS readers filter rows by
 * the type column and group them by address.
 */
package melvatro.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import melvatro.com.been.CallLog;
import melvatro.com.been.Contact;
import melvatro.com.been.SMSBox;
import melvatro.com.others.Utillity;

public class MyAppDB extends SQLiteOpenHelper
{
    /**
     * Name of the database file the helper opens; the schema version is fixed at 1 in the
     * constructor.
     */
    private static final String DATABASE_NAME = "my_app_db";
    private static final String SMS_BOX_TABLE = "sms_box";
    private static final String CONTACT_TABLE = "contact_table";
    private static final String CALL_LOG_TABLE = "call_log_table";
    //SMS BOX COLOUMN
    private static final String ID = "id";
    private static final String ADDRESS = "address";
    private static final String DISPLAY_NAME = "display_name";
    private static final String DATE = "date";
    private static final String MESSAGE = "message";
    private static final String TYPE = "type";
    private static final String NAME_IN_PHONE = "name_in_phone";
    //Contact Table
    private static final String CONTACT_ID = "contact_id";
    private static final String CONTACT_NAME = "contact_name";
    private static final String CONTACT_NUMBER = "contact_number";
    private static final String P_TYPE = "p_type";
    /**
     * p_type codes as the lookups read them: "0" counts for both the SMS and the call checks, "1"
     * only for the SMS check and "2" only for the call checks.
     */
    private static final String NONE = "0";
    private static final String SMS_CALL = "3";
    /**
     * In sms_box the same strings mark direction: the received readers select type "1" and the
     * sent readers select type "2".
     */
    private static final String CALL_TYPE = "2";
    private static final String SMS_TYPE = "1";
    //Call Log Table
    private static final String CALL_LOG_TYPE = "call_type";
    private static final String CALL_DATE = "call_date";
    private static final String CALL_DURATION = "call_duration";
    private static final String NAME = "name";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String CREATE_SMS_BOX = "CREATE TABLE " + SMS_BOX_TABLE +  " ( " +
            ID + " INTEGER PRIMARY KEY" + " , " + ADDRESS + " TEXT"
            + " , " + DISPLAY_NAME + " TEXT" + " , " + DATE + " TEXT"
            + " , " + MESSAGE + " TEXT" + " , " + TYPE + " TEXT" + " , " + NAME_IN_PHONE + " TEXT" + " )";
    private static final String CREATE_TABLE_CONTACT = "CREATE TABLE " + CONTACT_TABLE + " ( " +
            ID + " INTEGER PRIMARY KEY" + " , " + CONTACT_ID + " TEXT" + " , " + CONTACT_NAME + " TEXT" +
            " , " + CONTACT_NUMBER + " TEXT" + " , " + P_TYPE + " TEXT" + " ) ";
    /**
     * The call log id is neither a key nor unique, so the same id can be stored more than once.
     */
    private static final String CREATE_TABLE_CALL_LOG = "CREATE TABLE " + CALL_LOG_TABLE + " ( " +
           ID + " TEXT" + " , " + PHONE_NUMBER + " TEXT" + " , " + CALL_DATE + " TEXT" + " , " +
            CALL_DURATION + " TEXT" + " , " + NAME + " TEXT" + " , " + CALL_LOG_TYPE + " TEXT" + " )";
    public MyAppDB(Context context) {
        // Changing this version number makes the helper run onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 1);

    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(CREATE_SMS_BOX);
        sqLiteDatabase.execSQL(CREATE_TABLE_CONTACT);
        sqLiteDatabase.execSQL(CREATE_TABLE_CALL_LOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Upgrading discards every stored row in all three tables before onCreate rebuilds the
        // empty schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SMS_BOX_TABLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CONTACT_TABLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + CALL_LOG_TABLE);
        onCreate(sqLiteDatabase);
    }
    public long addCllLogtoPrivate(CallLog callLog)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The id comes from the CallLog itself; deleteCallLog later matches on this value.
        contentValues.put(ID,callLog.getId());
        contentValues.put(PHONE_NUMBER,callLog.getPhone_number());
        contentValues.put(CALL_DATE,callLog.getCall_date());
        contentValues.put(NAME,callLog.getName());
        contentValues.put(CALL_LOG_TYPE,callLog.getCall_type());
        contentValues.put(CALL_DURATION,callLog.getCall_dueation());
        // Android's insert returns the new row id, or -1 if the row could not be written.
        long rowId = sqLiteDatabase.insert(CALL_LOG_TABLE,null,contentValues);
        sqLiteDatabase.close();
        return rowId;
    }
    public ArrayList<CallLog> getAllPrivateCallLogs()
    {
        ArrayList<melvatro.com.been.CallLog> callLogArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String query = "SELECT * FROM " + CALL_LOG_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(query,null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            String id = cursor.getString(cursor.getColumnIndex(ID));
            String phone_number = cursor.getString(cursor.getColumnIndex(PHONE_NUMBER));
            String call_date = cursor.getString(cursor.getColumnIndex(CALL_DATE));
            String name = cursor.getString(cursor.getColumnIndex(NAME));
            String duration = cursor.getString(cursor.getColumnIndex(CALL_DURATION));
            String call_log_type = cursor.getString(cursor.getColumnIndex(CALL_LOG_TYPE));
            // Argument order differs from column order: type comes before date and duration, name
            // comes last.
            CallLog callLog = new CallLog(id,phone_number,call_log_type,call_date,duration,name,false);
            callLogArrayList.add(callLog);
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return callLogArrayList;
    }
    public int deleteCallLog(CallLog log)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Removes every row carrying this id, since call log ids are not unique, and returns how
        // many went; 0 means none matched.
        int i = sqLiteDatabase.delete(CALL_LOG_TABLE,"id = ? ",new String[]{log.getId()});
        sqLiteDatabase.close();
        return i;
    }
    public long addContacttoPrivate(Contact contact)
    {
        ContentValues contentValues = new ContentValues();
        // contact_id keeps the contact's own id, while the row's ID is assigned by SQLite.
        contentValues.put(CONTACT_ID,contact.getId());
        contentValues.put(CONTACT_NAME,contact.getName());
        contentValues.put(CONTACT_NUMBER,contact.getNumber());
        contentValues.put(P_TYPE,contact.getP_type());
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        long rowId = sqLiteDatabase.insert(CONTACT_TABLE,null,contentValues);
        sqLiteDatabase.close();
        return rowId;
    }
    public long addCallLogtoProivate(CallLog contact)
    {
        ContentValues contentValues = new ContentValues();
        // Stores a call log entry as a contact row: contact_id is set to "0" and the call type
        // becomes p_type, so the lookups judge it by that value as a p_type code.
        contentValues.put(CONTACT_ID,"0");
        contentValues.put(CONTACT_NAME,contact.getName());
        contentValues.put(CONTACT_NUMBER,contact.getPhone_number());
        contentValues.put(P_TYPE,contact.getCall_type());
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        long rowId = sqLiteDatabase.insert(CONTACT_TABLE,null,contentValues);
        sqLiteDatabase.close();
        return rowId;
    }
    /**
     * Scans every contact row and returns the first that counts for SMS, or null if none does. A
     * trimmed exact match or a looser isPhoneNumberMatch hit counts only for p_type "0" or "1".
     * number must not be null.
     */
    public Contact isNumberPrivateForSMS(String number)
    {
        // Stays null until a row qualifies; the loop breaks as soon as it is set.
        Contact contact = null;
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + CONTACT_TABLE;
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            String id = cursor.getString(cursor.getColumnIndex(CONTACT_ID));
            String contact_name = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
            String contact_number = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
            String p_type = cursor.getString(cursor.getColumnIndex(P_TYPE));
            Log.e("","Contact Number "+ contact_number);
            Log.e("","Number "+ number);
            // An exact match of an SMS type is accepted without the looser comparison.
            if (contact_number.trim().equals(number.trim()) && (p_type.equals(NONE) || p_type.equals(SMS_TYPE)))
            {
                contact = new Contact(id,contact_name,contact_number,p_type,false);
            }
            else
                {
                    // Example: a row numbered "5551234" with p_type "2" fails the first test even
                    // if the numbers are equal, then also fails here because only "0" and "1" are
                    // accepted, so contact stays null and the scan moves on.
                    if (Utillity.isPhoneNumberMatch(number,contact_number))
                    {
                        if (p_type.equals(NONE)) {
                            contact = new Contact(id, contact_name, contact_number, p_type, false);
                            Log.e("", contact_number + " Number SMS Private added ");
                            cursor.close();
                            db.close();
                        }
                        else
                        {
                            if (p_type.equals(SMS_TYPE))
                            {
                                contact = new Contact(id, contact_name, contact_number, p_type, false);
                                Log.e("", contact_number + " Number SMS AND CALL Private added ");
                                cursor.close();
                                db.close();
                            }
                        }

                    }
                else
                {
                    Log.e("","" + contact_number + " Number Not added ");
                    // Reset on a non-matching row so a later row is judged on its own.
                    contact = null;
                }
            }
            // A non-null contact means a qualifying row was found, so the first hit in table order
            // wins.
            if(contact!=null)
            {
                break;
            }
            else
                {
                    cursor.moveToNext();
                }
        }
        cursor.close();
        db.close();
        return contact;
    }
    /**
     * Returns true at the first row that matches through isPhoneNumberMatch with p_type "2" or
     * "0"; rows marked "1" are skipped, and an empty table or no match gives false.
     */
    public boolean isBlockedForCalls(String number)
    {
        boolean isPrivate = false;
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + CONTACT_TABLE;
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            String id = cursor.getString(cursor.getColumnIndex(CONTACT_ID));
            String contact_name = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
            String contact_number = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
            String p_type = cursor.getString(cursor.getColumnIndex(P_TYPE));
            // There is no trimmed exact-match test here, so only isPhoneNumberMatch decides
            // whether a row refers to the number.
            if (Utillity.isPhoneNumberMatch(number, contact_number)) {
                if (p_type.equals(CALL_TYPE)) {
                    isPrivate = true;
                    Log.e("", contact_number + " Number Call Private added ");
                    cursor.close();
                    db.close();
                    return isPrivate;
                }
                else
                    {
                        if (p_type.equals(NONE))
                        {
                            isPrivate = true;
                            Log.e("", contact_number + " Number Call Private added ");
                            cursor.close();
                            db.close();
                            return isPrivate;
                        }
                        // A matching SMS-only row does not end the scan; a later row may still
                        // qualify.
                        isPrivate = false;
                    }

            } else {
                Log.e("", contact_number + " Number Not added ");
                isPrivate = false;
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return isPrivate;
    }
    /**
     * Applies the same rule as isBlockedForCalls but returns the stored contact_name of the first
     * qualifying row, or null when none qualifies.
     */
    public String getPrivateCallLogName(String number)
    {
        String name = null;
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + CONTACT_TABLE;
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            String id = cursor.getString(cursor.getColumnIndex(CONTACT_ID));
            String contact_name = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
            String contact_number = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
            String p_type = cursor.getString(cursor.getColumnIndex(P_TYPE));
            if (Utillity.isPhoneNumberMatch(number, contact_number)) {
                if (p_type.equals(CALL_TYPE)) {
                    name = contact_name;
                    Log.e("", contact_number + " Number Call Private added ");
                    cursor.close();
                    db.close();
                    return name;
                }
                else
                {
                    if (p_type.equals(NONE))
                    {
                        name = contact_name;
                        Log.e("", contact_number + " Number Call Private added ");
                        cursor.close();
                        db.close();
                        return name;
                    }
                }

            } else {
                Log.e("", contact_number + " Number Not added ");
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return name;
    }
    /**
     * Returns true for the first row whose number matches, whatever its p_type, so one number is
     * seen as present whether it was added for SMS, calls or both.
     */
    public boolean isNumberAlreadyPrivate(String number)
    {
        boolean isPrivate = false;
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + CONTACT_TABLE;
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            String id = cursor.getString(cursor.getColumnIndex(CONTACT_ID));
            String contact_name = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
            String contact_number = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
            String p_type = cursor.getString(cursor.getColumnIndex(P_TYPE));
            if (Utillity.isPhoneNumberMatch(number,contact_number))
            {
                isPrivate = true;
                Log.e("",contact_number +" Number already added ");
                cursor.close();
                db.close();
                return isPrivate;
            }
            else if (number.equals(contact_number))
            {
                isPrivate = true;
                Log.e("",contact_number +" Number already added ");
                cursor.close();
                db.close();
                return isPrivate;
            }
            else
                {
                    Log.e("",contact_number +" Number Not added ");
                    isPrivate = false;
                }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return isPrivate;
    }
    public ArrayList<Contact> getAllPrivateContacts()
            {
                ArrayList<Contact> list = new ArrayList<>();
                SQLiteDatabase db = getReadableDatabase();
                String query = "SELECT * FROM " + CONTACT_TABLE;
                Cursor cursor = db.rawQuery(query,null);
                cursor.moveToFirst();
                while (!(cursor.isAfterLast()))
                {
                    // The Contact's id here is the SQLite row ID rather than contact_id, which is
                    // what removeContact and updateContact match on; Contacts built by
                    // isNumberPrivateForSMS carry contact_id instead.
                    String id = cursor.getString(cursor.getColumnIndex(ID));
                    String contact_name = cursor.getString(cursor.getColumnIndex(CONTACT_NAME));
                    String contact_number = cursor.getString(cursor.getColumnIndex(CONTACT_NUMBER));
                    String p_type = cursor.getString(cursor.getColumnIndex(P_TYPE));
                    Log.e("","ID is " + id);
                    Contact contact = new Contact(id,contact_name,contact_number,p_type,false);
                    list.add(contact);
                    cursor.moveToNext();
                }
                cursor.close();
                db.close();
                return list;
            }
    public void removeContact(Contact contact)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Log.e("===============","Rows Delete ID " + contact.getId());
        // Deletes by the row ID, so the Contact should come from getAllPrivateContacts; the logged
        // count is 0 when nothing matched.
        int i = sqLiteDatabase.delete(CONTACT_TABLE,ID +" = ? ",new String[]{contact.getId()});
        Log.e("===============","Rows Delete " + i);
        sqLiteDatabase.close();
    }
    /**
     * Rewrites only the number and name of the row whose ID equals id; contact_id and p_type keep
     * their values, and an unknown id updates no rows.
     */
    public void updateContact(String id,String name ,String number)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACT_NUMBER,number);
        contentValues.put(CONTACT_NAME,name);
        sqLiteDatabase.update(CONTACT_TABLE,contentValues,ID +" =? " ,new String[]{id});
        sqLiteDatabase.close();
    }
    public long addSMS(SMSBox smsBox)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ADDRESS,smsBox.getAddress());
        // The display_name column is filled from getPhoneId, and the readers pass it back as the
        // SMSBox's second argument.
        contentValues.put(DISPLAY_NAME,smsBox.getPhoneId());
        contentValues.put(DATE,smsBox.getDate());
        contentValues.put(MESSAGE,smsBox.getMsg());
        contentValues.put(TYPE,smsBox.getType());
        contentValues.put(NAME_IN_PHONE,smsBox.getName_in_phone());
        SQLiteDatabase db = getWritableDatabase();
        // No ID is supplied, so SQLite assigns the next row id, which the readers later return as
        // an int.
        long rowId = db.insert(SMS_BOX_TABLE,null,contentValues);
        db.close();
        return rowId;
    }
    /**
     * Returns received messages (type "1") grouped by address; each list keeps the order in which
     * the cursor returned the rows, but the map keeps no order between addresses.
     */
    public HashMap<String,ArrayList<SMSBox>> getAllSMSboxsRecieve()
    {
        HashMap<String,ArrayList<SMSBox>> smsHash = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + SMS_BOX_TABLE + " WHERE " + TYPE + " = ? ";
        Cursor cursor = db.rawQuery(query,new String[]{SMS_TYPE});
        cursor.moveToFirst();
        while (!(cursor.isAfterLast()))
        {
            int id = cursor.getInt(cursor.getColumnIndex(ID));
            String address = cursor.getString(cursor.getColumnIndex(ADDRESS));
            String display_name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            String date = cursor.getString(cursor.getColumnIndex(DATE));
            String message = cursor.getString(cursor.getColumnIndex(MESSAGE));
            String type = cursor.getString(cursor.getColumnIndex(TYPE));
            String name_in_phone = cursor.getString(cursor.getColumnIndex(NAME_IN_PHONE));
            SMSBox smsBox = new SMSBox(address,display_name,date,message,type,name_in_phone,false,id);
            // Example: rows with addresses A, B, A give {A: [first, third], B: [second]}.
            if (smsHash.containsKey(address))
            {
                ArrayList<SMSBox> smsBoxArrayList = smsHash.get(address);
                smsBoxArrayList.add(smsBox);
            }
            else
                {
                    ArrayList<SMSBox> smsBoxArrayList = new ArrayList<>();
                    smsBoxArrayList.add(smsBox);
                    smsHash.put(address,smsBoxArrayList);
                }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return smsHash;
    }
    public HashMap<String,ArrayList<SMSBox>> getAllSMSboxsSent()
    {
        HashMap<String,ArrayList<SMSBox>> smsHash = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + SMS_BOX_TABLE + " WHERE " + TYPE + " = ? ";
        // The sent selection passes "2", the value named CALL_TYPE.
        Cursor cursor = db.rawQuery(query,new String[]{CALL_TYPE});
        cursor.moveToFirst();
        while (!(cursor.isAfterLast()))
        {
            int id = cursor.getInt(cursor.getColumnIndex(ID));
            String address = cursor.getString(cursor.getColumnIndex(ADDRESS));
            String display_name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            String date = cursor.getString(cursor.getColumnIndex(DATE));
            String message = cursor.getString(cursor.getColumnIndex(MESSAGE));
            String type = cursor.getString(cursor.getColumnIndex(TYPE));
            String name_in_phone = cursor.getString(cursor.getColumnIndex(NAME_IN_PHONE));
            SMSBox smsBox = new SMSBox(address,display_name,date,message,type,name_in_phone,false,id);
            if (smsHash.containsKey(address))
            {
                ArrayList<SMSBox> smsBoxArrayList = smsHash.get(address);
                smsBoxArrayList.add(smsBox);
            }
            else
            {
                ArrayList<SMSBox> smsBoxArrayList = new ArrayList<>();
                smsBoxArrayList.add(smsBox);
                smsHash.put(address,smsBoxArrayList);
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return smsHash;
    }
    /**
     * Deletes only when both the row id and the type match, so a mismatched type removes nothing.
     */
    public void removeSMS(String id,String type)
    {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        int i = sqLiteDatabase.delete(SMS_BOX_TABLE,ID +" = ? and "+ TYPE + " = ? ",new String[]{id,type});
        Log.e("===============","Rows Delete " + i);
    }
    /**
     * Returns each distinct received address once, in order of first appearance.
     */
    public ArrayList<String> getAllReceiveSMSKeys()
    {
        ArrayList<String> keysList = new ArrayList<>();
        // Used only to detect addresses already seen; the messages collected here are discarded.
        HashMap<String,ArrayList<SMSBox>> smsHash = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + SMS_BOX_TABLE + " WHERE " + TYPE + " = ? ";
        Cursor cursor = db.rawQuery(query,new String[]{SMS_TYPE});
        cursor.moveToFirst();
        while (!(cursor.isAfterLast()))
        {
            int id = cursor.getInt(cursor.getColumnIndex(ID));
            String address = cursor.getString(cursor.getColumnIndex(ADDRESS));
            String display_name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            String date = cursor.getString(cursor.getColumnIndex(DATE));
            String message = cursor.getString(cursor.getColumnIndex(MESSAGE));
            String type = cursor.getString(cursor.getColumnIndex(TYPE));
            String name_in_phone = cursor.getString(cursor.getColumnIndex(NAME_IN_PHONE));
            SMSBox smsBox = new SMSBox(address,display_name,date,message,type,name_in_phone,false,id);
            if (smsHash.containsKey(address))
            {
                ArrayList<SMSBox> smsBoxArrayList = smsHash.get(address);
                smsBoxArrayList.add(smsBox);
            }
            else
            {
                ArrayList<SMSBox> smsBoxArrayList = new ArrayList<>();
                smsBoxArrayList.add(smsBox);
                smsHash.put(address,smsBoxArrayList);
                // Added only when the address first appears, so rows with addresses A, B, A give
                // [A, B].
                keysList.add(address);
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return keysList;
    }
    /**
     * Same as getAllReceiveSMSKeys but over sent messages (type "2").
     */
    public ArrayList<String> getAllSentSMSKeys()
    {
        ArrayList<String> keysList = new ArrayList<>();
        HashMap<String,ArrayList<SMSBox>> smsHash = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + SMS_BOX_TABLE + " WHERE " + TYPE + " = ? ";
        Cursor cursor = db.rawQuery(query,new String[]{CALL_TYPE});
        cursor.moveToFirst();
        while (!(cursor.isAfterLast()))
        {
            int id = cursor.getInt(cursor.getColumnIndex(ID));
            String address = cursor.getString(cursor.getColumnIndex(ADDRESS));
            String display_name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
            String date = cursor.getString(cursor.getColumnIndex(DATE));
            String message = cursor.getString(cursor.getColumnIndex(MESSAGE));
            String type = cursor.getString(cursor.getColumnIndex(TYPE));
            String name_in_phone = cursor.getString(cursor.getColumnIndex(NAME_IN_PHONE));
            SMSBox smsBox = new SMSBox(address,display_name,date,message,type,name_in_phone,false,id);
            if (smsHash.containsKey(address))
            {
                ArrayList<SMSBox> smsBoxArrayList = smsHash.get(address);
                smsBoxArrayList.add(smsBox);
            }
            else
            {
                ArrayList<SMSBox> smsBoxArrayList = new ArrayList<>();
                smsBoxArrayList.add(smsBox);
                smsHash.put(address,smsBoxArrayList);
                keysList.add(address);
            }
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return keysList;
    }
}
