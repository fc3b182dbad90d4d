/*
 * Gives the app read and write access to a prebuilt SQLite file shipped in the assets, copying it
 * into the app's databases directory when no database file exists yet. Callers construct it with a
 * Context, call openDataBase so the file exists, then call a query method, which opens the
 * database, maps rows of the Category or Itemes tables to model objects by column position and
 * closes it again. The Context sits in a static field that each new instance overwrites and that
 * the copy and path code read. Favourite flags are stored as the text "0" or "1" and written back
 * through UpdateFav.
 */
package com.dordalor.loveandromance.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dordalor.loveandromance.model.Category;
import com.dordalor.loveandromance.model.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The same name is used for the asset that is read and for the file written under the
     * databases directory, so the two must stay in step for the first-run copy to work.
     */
    private static final String DATABASE_NAME = "dataa.db";
    /**
     * Static, so each new helper replaces it and the static getDatabasePath reads whichever
     * Context was passed last; the copy and path code need a constructor to have run first.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context myContext;
    private static final String DB_PATH_SUFFIX = "/databases/";
    /**
     * Raising this above the version stored in an existing file makes SQLiteOpenHelper call
     * onUpgrade, which copies the asset again.
     */
    private static final int DATABASE_VERSION = 1;


    public DatabaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;

    }

    /**
     * Left empty, so the helper creates no tables; the queries rely on the tables already present
     * in the file that openDataBase copies from the assets.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Streams the asset into dataDir/databases/dataa.db, overwriting any file already there.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
        String outFileName = getDatabasePath();
        // FileOutputStream does not create missing parent folders, so the databases directory is
        // made first on a fresh install.
        File f = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists())
            f.mkdir();
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; a 2500-byte asset is
        // written in chunks of 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Built by hand from the application's data directory rather than through the Context method
     * of the same name.
     */
    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Copies the asset only when no database file exists yet, so later runs keep changes such as
     * favourites. A failed copy is rethrown as a RuntimeException, which the fragments calling
     * this do not catch.
     */
    public void openDataBase() throws SQLException {
        boolean dbExist = myContext.getDatabasePath(DATABASE_NAME).exists();
        if (!dbExist) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
    }


    /**
     * Overridden as a no-op, so a file whose stored version is higher than DATABASE_VERSION is
     * opened as it is instead of hitting the SQLiteOpenHelper default, which throws.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // An IOException is only printed, so the second log line is written even when the copy
        // failed.
        try {
            CopyDataBaseFromAsset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.w(DatabaseHelper.class.getName(), "Data base is upgraded  ");
    }

    public List<Category> getCategory() {
        List<Category> arrayList = new ArrayList<>();
        // Casting _id to REAL sorts ids numerically, so 2 comes before 10, the reverse of a plain
        // text sort.
        String selectQuery = "SELECT * FROM Category ORDER BY cast(_id as REAL) ASC";
        // Each query method opens the database and closes it in finally, so no connection is held
        // between calls.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Category obj = new Category();
                    // Columns are read by position from SELECT *, so the table's column order must
                    // stay id, name, image.
                    obj.setId(cursor.getString(0));
                    obj.setName(cursor.getString(1));
                    obj.setImg(cursor.getString(2));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return arrayList;
    }

    /**
     * Returns the items of one category in numeric id order; an id with no rows gives an empty
     * list.
     */
    public List<Item> getItemBy(String CatId) {
        List<Item> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM Itemes where id_cat = ? ORDER BY cast(_id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CatId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    Item obj = new Item();
                    // Column 1 is skipped; columns 0, 2, 3 and 4 fill the id, catName, item text
                    // and fav flag.
                    obj.setId(cursor.getString(0));
                    obj.setCatName(cursor.getString(2));
                    obj.setItem(cursor.getString(3));
                    obj.setFav(cursor.getString(4));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return arrayList;
    }

    /**
     * Runs the same query and row mapping as getItemBy.
     */
    public List<Item> getItemDetails(String CatId) {
        List<Item> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM Itemes where id_cat = ? " + " ORDER BY cast(_id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CatId)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(cursor.getString(0));
                    obj.setCatName(cursor.getString(2));
                    obj.setItem(cursor.getString(3));
                    obj.setFav(cursor.getString(4));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return arrayList;
    }

    /**
     * Returns at most limit rows in random order, fewer when the table is smaller. limit is an
     * int, so it is appended to the SQL directly rather than bound.
     */
    public List<Item> getRandomItems(int limit) {
        List<Item> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM Itemes ORDER BY RANDOM() LIMIT " + limit;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(cursor.getString(0));
                    obj.setCatName(cursor.getString(2));
                    obj.setItem(cursor.getString(3));
                    obj.setFav(cursor.getString(4));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return arrayList;
    }

    public List<Item> getItemSearch(String CatId, String SearchTxt) {
        List<Item> arrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM Itemes where id_cat = ? " + "AND item LIKE ? " + "ORDER BY cast(_id as REAL) ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        // The search text gets a trailing %, making this a prefix match: "lo" becomes "lo%" and
        // finds "love" but not "hello". An empty string matches every item of the category, and %
        // or _ in the text act as wildcards.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(CatId), SearchTxt + "%"});
        try {
            if (cursor.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(cursor.getString(0));
                    obj.setCatName(cursor.getString(2));
                    obj.setItem(cursor.getString(3));
                    obj.setFav(cursor.getString(4));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return arrayList;
    }

    public List<Item> getFavorite() {
        List<Item> arrayList = new ArrayList<>();
        // fav is compared as the text '1', which is what UpdateFav writes; the highest ids come
        // first.
        String selectQuery = "SELECT * FROM Itemes where fav = '1' ORDER BY cast(_id as REAL) DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Item obj = new Item();
                    obj.setId(cursor.getString(0));
                    obj.setCatName(cursor.getString(2));
                    obj.setItem(cursor.getString(3));
                    obj.setFav(cursor.getString(4));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
            db.close();
        }
        return arrayList;
    }

    /**
     * Stores Fav as its decimal string, so 1 and 0 become "1" and "0", the values getFavorite and
     * FragmentRandom check for.
     */
    public void UpdateFav(int Fav, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE Itemes SET fav  = ? WHERE _id = ?", new Object[]{String.valueOf(Fav), String.valueOf(id)});
    }

    /**
     * Returns an open cursor over every item in random order with no limit; closing it falls to
     * the caller.
     */
    public Cursor getItemNotify() {
        String selectQuery = "SELECT * FROM Itemes ORDER BY RANDOM()";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery, null);
    }

}
