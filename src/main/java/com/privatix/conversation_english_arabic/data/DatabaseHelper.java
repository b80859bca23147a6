/*
 * Supplies the app's SQLite content from a prebuilt database file shipped in the assets.
 * openDataBase copies that file byte for byte into the app's databases folder when none is there,
 * and onUpgrade copies it again. The query methods run fixed SQL on the category and items tables
 * and map each row to a Category or Items object by column position. openDataBase has to run
 * before the first query: otherwise getWritableDatabase would create an empty file, and because
 * onCreate adds no tables, the queries would find nothing to read. The context sits in a static
 * field that all instances share, and the static path builder reads it.
 */
package com.privatix.conversation_english_arabic.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.privatix.conversation_english_arabic.model.Category;
import com.privatix.conversation_english_arabic.model.Items;
import com.privatix.conversation_english_arabic.utils.AESEncyption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built in the constructor; it stays null if its constructor throws, because the exception is
     * only printed.
     */
    private AESEncyption encyp;

    // Folder under the application data directory that holds the database.
    private static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Used both as the asset file name and as the database file name on disk, so the copy and
     * SQLiteOpenHelper work on the same file.
     */
    private static final String DATABASE_NAME = "data.db";
    /**
     * When this number is raised, the next open calls onUpgrade, which copies the asset over the
     * old file.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * This field is static, so every instance uses the context last passed to a constructor.
     */
    private static Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context context used to reach the assets and the data directory
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        try {
            encyp = new AESEncyption("YOUR_ENCRYPTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwrites the database file on the system with the copy bundled in the assets.
     */
    public void CopyDataBaseFromAsset() throws IOException {

        // Throws IOException when no asset has this name, and the caller decides how to report it.
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        // Path to the database file
        String outFileName = getDatabasePath();

        // if the path doesn't exist first, create it
        File f = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // mkdir creates only the last folder, so the data directory above it must already exist.
        if (!f.exists())
            f.mkdir();

        // Open the db file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop. Example: a 2500-byte
        // asset is written in chunks of 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        // The flush and close finish the file before this method returns, and openDataBase returns
        // only after that.
        myOutput.close();
        myInput.close();
    }

    /**
     * Joins the app data directory, the databases folder and the file name, giving the target that
     * the copy overwrites.
     */
    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Copies the database from the assets directory if it does not exist yet.
     */
    public void openDataBase() throws SQLException {
        // Only tests whether the file exists: a file that is present is never replaced here,
        // whatever it contains.
        boolean isDbExist = myContext.getDatabasePath(DATABASE_NAME).exists();

        if (!isDbExist) {
            try {

                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");

            } catch (IOException e) {
                // Wraps a failed copy in an unchecked exception, so callers such as the fragments'
                // setup need no throws clause.
                throw new RuntimeException("Error creating source database", e);
            }
        }
    }


    /**
     * Left empty because the tables come with the asset copy; SQLiteOpenHelper calls this only
     * when it has to create the file itself.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Do Nothing Here
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        try {
            // Overwrites the file while db is open. A failed copy is only printed, and the helper
            // still records the new version once this method returns.
            CopyDataBaseFromAsset();  // Copy database again
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.w(DatabaseHelper.class.getName(), "Data base is upgraded  " );
    }

    public List<Category> getCategory() {
        List<Category> data = new ArrayList<Category>();
        String TABLENAME = "category";
        // cast(id as REAL) sorts ids as numbers, so '10' comes after '9' instead of between '1'
        // and '2' as text order would put it.
        String sql = "SELECT * FROM " + TABLENAME + " ORDER BY cast(id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Category item = new Category();
                    // Columns are read by position: 0 is id and 1 is name. The fav column is not
                    // read here.
                    item.setId(cursor.getString(0));
                    item.setName(cursor.getString(1));
                    data.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            // Because the database is closed here, each call opens it again through
            // getWritableDatabase.
            db.close();
        }
        return data;
    }

    /**
     * Returns one category's items sorted numerically by id, with the id passed as a bound
     * parameter. getAllFormCursor reads and closes the cursor, and an id with no rows gives an
     * empty list.
     */
    public List<Items> getDialogs(String id_cat) {
        String sql = "SELECT * FROM items where id_cat = ? ORDER BY cast(id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        return getAllFormCursor(db.rawQuery(sql, new String[]{id_cat}));
    }

    /**
     * Unlike getCategory, this also reads fav from column 2. Every row matching the id is
     * returned.
     */
    public List<Category> getCategoryID(String id) {
        List<Category> data = new ArrayList<Category>();
        String TABLENAME = "category";
        String sql = "SELECT * FROM " + TABLENAME + " where id = ? ORDER BY cast(id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{id});
        try {
            if (cursor.moveToFirst()) {
                do {
                    Category item = new Category();
                    item.setId(cursor.getString(0));
                    item.setName(cursor.getString(1));
                    item.setFav(cursor.getInt(2));
                    data.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return data;
    }

    /**
     * Replaces the en text of the item with this id; when no id matches, no row changes and no
     * error is raised.
     */
    public void Update(String en , String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UpdateQuery = "UPDATE items SET en  = ? WHERE id = ?" ;
        db.execSQL(UpdateQuery, new Object[]{en, id});
    }

    /**
     * Returns the open cursor over all categories in random order; the caller owns it and has to
     * close it.
     */
    public Cursor getItemNotify() {
        String sql = "SELECT * FROM category ORDER BY RANDOM()";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(sql, null);
    }

    public List<Category> getFavorite() {
        List<Category> data = new ArrayList<Category>();
        String TABLENAME = "category";
        // fav is compared with the text '1', and DESC puts the highest id first.
        String sql = "SELECT * FROM " + TABLENAME + " where fav = '1' ORDER BY cast(id as REAL) DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Category item = new Category();
                    item.setId(cursor.getString(0));
                    item.setName(cursor.getString(1));
                    item.setFav(cursor.getInt(2));
                    data.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return data;
    }

    public void UpdateFav(int fav , String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UpdateQuery = "UPDATE category SET fav  = ? WHERE id = ?" ;
        // fav is bound as its string form, so 1 becomes '1', which is the value the getFavorite
        // filter compares against.
        db.execSQL(UpdateQuery, new Object[]{String.valueOf(fav), id});
    }

    /**
     * Columns by position: id, id_cat, en, ar, type. An empty cursor gives an empty list. The
     * cursor is closed once read.
     */
    private List<Items> getAllFormCursor(Cursor cursor) {
        List<Items> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Items item = new Items();
                item.setId(cursor.getString(0));
                item.setCatID(cursor.getString(1));
                item.setEn(cursor.getString(2));
                item.setAr(cursor.getString(3));
                item.setType(cursor.getInt(4));
                data.add(item);

            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so callers must not use it after this call.
        cursor.close();
        return data;
    }


}
