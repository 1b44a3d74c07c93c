/*
 * Stores the app's small settings (a passcode, a recovery question and answer, a login flag, a
 * hide-all-log flag and an incoming number) as key/value pairs in one private SharedPreferences
 * file, with a setter and a getter per key.
 */
package melvatro.com.database;

import android.content.Context;
import android.content.SharedPreferences;

public class PrimitiveDatabase
{
    private Context context;
    private static final String INCOMING_NUMBER = "incoming_number";
    private static final String OUTGOING_NUMBER = "outgoing_number";
    private String PASSOCDE = "passocde";
    private String QUESTION = "question";
    private String ANSWER = "answer";
    private String LOGIN = "login";
    private String HIDE_ALL_LOG = "hide_all_log";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    public PrimitiveDatabase(Context context)
    {
        this.sharedPreferences = context.getSharedPreferences("private_box_primitive_db",Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter.
        this.editor = sharedPreferences.edit();
    }
    public void setIncomingNumber(String in_number)
    {
        editor.putString(INCOMING_NUMBER,in_number);
        // commit writes to disk synchronously before returning, so a following getter sees the
        // value.
        editor.commit();
    }
    public String getInComingNumber()
    {
        // Returns null until a value has been stored.
        return sharedPreferences.getString(INCOMING_NUMBER,null);
    }
    public void setPascode(String passcode)
    {
        editor.putString(PASSOCDE,passcode);
        editor.commit();
    }
    public String getPasscode()
    {
        return sharedPreferences.getString(PASSOCDE,null);
    }
    public void setQuestion(String question)
    {
        editor.putString(QUESTION,question);
        editor.commit();
    }
    public String getQUESTION()
    {
        return sharedPreferences.getString(QUESTION,null);
    }
    public void setAnswer(String answer)
    {
        editor.putString(ANSWER,answer);
        editor.commit();
    }
    public String getANSWER()
    {
        return sharedPreferences.getString(ANSWER,null);
    }
    public void setUserLogin(boolean isLogin)
    {
        editor.putBoolean(LOGIN,isLogin);
        editor.commit();
    }
    public boolean isUserLogin()
    {
        // Defaults to false when never set, as does getHIDE_ALL_LOG.
        return sharedPreferences.getBoolean(LOGIN,false);
    }
    public void setHIDE_ALL_LOG(boolean allLog)
    {
        editor.putBoolean(HIDE_ALL_LOG,allLog);
        editor.commit();
    }
    public boolean getHIDE_ALL_LOG()
    {
        return sharedPreferences.getBoolean(HIDE_ALL_LOG,false);
    }
}
