package com.quavenor.gkinenglish.quizapp.SqliteDatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavenor.gkinenglish.quizapp.model.AllDBDataModel;
import com.quavenor.gkinenglish.quizapp.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Ships a prebuilt question database in assets and copies it into the app's databases directory on
 * first run, so onCreate never builds tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = DatabaseHelper.class.getName();

    private static String DB_PATH = "/data/data/com.quavenor.gkinenglish.quizapp/databases/";

    private static final int DATABASE_VERSION = 1;
    public SQLiteDatabase myDataBase;
    private Context mycontext;

    private static final String TABLE_ENGLISH_QUESTION = "EnglishQuestion";

    private static final String KEY_QUESTION_NAME = "QuestionName";
    private static final String KEY_OPTIONA = "OptionA";
    private static final String KEY_OPTIONB = "OptionB";
    private static final String KEY_OPTIONC = "OptionC";
    private static final String KEY_OPTIOND = "OptionD";
    private static final String KEY_ANSWER = "Answer";

    /**
     * Opens the existing copy if the file is already in the databases directory that the helper
     * reads; otherwise copies it from assets first.
     */
    public DatabaseHelper(Context context, String dbName) throws IOException {
        super(context, Constants.DATABASE_NAME, null, DATABASE_VERSION);
        this.mycontext = context;
        DB_PATH = context.getDatabasePath(Constants.DATABASE_NAME).getParent() + "/";
        boolean dbexist = checkdatabase();
        if (dbexist) {
            Log.e("Database exists", " oo  ");
            opendatabase();
        } else {
            Log.e("Database doesn't exist", " oo");
            createdatabase();
        }
    }

    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
            Log.e(" Database exists.", "  ooo");
        } else {
            // Opening through the helper first creates the databases directory and an empty file;
            // closing and deleting that file lets the next read open the copy, and leaves nothing
            // that counts as present if the copy does not complete.
            this.getReadableDatabase();
            this.close();
            mycontext.deleteDatabase(Constants.DATABASE_NAME);
            try {
                copydatabase();
            } catch (IOException e) {
                // Turns a failed asset copy into an unchecked exception, so it surfaces from the
                // constructor instead of being swallowed.
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Only checks that the file exists. A copy gets the name only once it is complete.
     */
    private boolean checkdatabase() {

        boolean checkdb = false;
        try {
            String myPath = DB_PATH + Constants.DATABASE_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            Log.e("Database doesn't exist", "  p p");
        }
        return checkdb;
    }

    private void copydatabase() throws IOException {

        InputStream myinput = mycontext.getAssets().open(Constants.DATABASE_NAME);
        String outfilename = DB_PATH + Constants.DATABASE_NAME;
        // Written under another name and renamed once complete, so a failed or interrupted copy
        // is made again on the next launch.
        File partfile = new File(outfilename + ".part");
        OutputStream myoutput = new FileOutputStream(partfile);
        try {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }

            myoutput.flush();
        } finally {
            myoutput.close();
            myinput.close();
        }
        if (!partfile.renameTo(new File(outfilename))) {
            throw new IOException("Could not rename " + partfile);
        }
    }

    public void opendatabase() throws SQLException {
        String mypath = DB_PATH + Constants.DATABASE_NAME;
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Only logs. An existing copy is never replaced, because the asset is copied only when the
     * file is absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("db", "onUpgrade: called");
    }

    public List<AllDBDataModel> getAllQuestions() {
        List<AllDBDataModel> questions = new ArrayList<AllDBDataModel>();

        final String selectQuery = "SELECT  * FROM " + TABLE_ENGLISH_QUESTION;

        Log.e(LOG, selectQuery);

        // Reads through the helper's own connection, which replaces the handle stored by
        // opendatabase; that handle is closed first.
        if (myDataBase != null)
            myDataBase.close();
        this.myDataBase = this.getReadableDatabase();

        Cursor c = myDataBase.rawQuery(selectQuery, null);
        // An empty table gives an empty list, because moveToFirst returns false.
        if (c.moveToFirst()) {
            do {
                AllDBDataModel question = new AllDBDataModel();
                question.setQuestionName(c.getString(c.getColumnIndex(KEY_QUESTION_NAME)));
                question.setOptionA(c.getString(c.getColumnIndex(KEY_OPTIONA)));
                question.setOptionB(c.getString(c.getColumnIndex(KEY_OPTIONB)));
                question.setOptionC(c.getString(c.getColumnIndex(KEY_OPTIONC)));
                question.setOptionD(c.getString(c.getColumnIndex(KEY_OPTIOND)));
                question.setAnswer(c.getString(c.getColumnIndex(KEY_ANSWER)));
                questions.add(question);
            } while (c.moveToNext());
        }
        c.close();
        return questions;
    }

}
