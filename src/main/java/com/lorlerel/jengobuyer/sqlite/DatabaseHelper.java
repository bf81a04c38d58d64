package com.lorlerel.jengobuyer.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the single cart table. Every method opens its own database handle, so no connection is kept
 * between calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Carts_db";

    public DatabaseHelper(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run on existing installs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create cart table
        db.execSQL(Cart.CREATE_TABLE);
    }

    /**
     * An upgrade drops the cart table and recreates it empty, so any rows saved by the user are
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL(" DROP TABLE IF EXISTS " + Cart.TABLE_NAME);
        // Create tables again
        onCreate(db);
    }

    /**
     * Inserting new Cart in db
     * and return id
     */
    public long insertCart(String number, String total_amt, String tickid, String category) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // No timestamp is put here; the timestamp column defaults to the insert time. insert
        // returns -1 if the row cannot be written.
        ContentValues values = new ContentValues();
        // `id` will be inserted automatically.
        // no need to add it
        values.put(Cart.COLUMN_TICK_ID, tickid);
        values.put(Cart.COLUMN_NUMBER, number);
        values.put(Cart.COLUMN_TOTAL_AMT, total_amt);
        values.put(Cart.COLUMN_CATEGORY, category);

        // insert row
        long insert_id = db.insert(Cart.TABLE_NAME, null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return insert_id;
    }

    /**
     * get single Cart
     */
    public Cart getCart(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        // The id must exist. If no row matches, moveToFirst fails and the column reads below
        // throw.
        Cursor cursor = db.query(Cart.TABLE_NAME,
                new String[]{Cart.COLUMN_ID, Cart.COLUMN_TICK_ID, Cart.COLUMN_NUMBER, Cart.COLUMN_TOTAL_AMT, Cart.COLUMN_TIMESTAMP, Cart.COLUMN_CATEGORY},
                Cart.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // prepare cart object
        assert cursor != null;
        Cart cart = new Cart(
                cursor.getInt(cursor.getColumnIndex(Cart.COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(Cart.COLUMN_NUMBER)),
                cursor.getString(cursor.getColumnIndex(Cart.COLUMN_TOTAL_AMT)),
                cursor.getString(cursor.getColumnIndex(Cart.COLUMN_TIMESTAMP)),
                cursor.getString(cursor.getColumnIndex(Cart.COLUMN_TICK_ID)),
                cursor.getString(cursor.getColumnIndex(Cart.COLUMN_CATEGORY)));

        // close the cursor
        cursor.close();

        return cart;
    }

    /**
     * getting all carts
     */
    public List<Cart> getAllCarts() {
        List<Cart> Carts = new ArrayList<>();
        // Sorting is by the timestamp column, newest first. Rows with the same timestamp have no
        // defined order among themselves.
        String selectQuery = "SELECT * FROM " + Cart.TABLE_NAME + " ORDER BY " +
                Cart.COLUMN_TIMESTAMP + " DESC ";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Cart cart = new Cart();
                cart.setId(cursor.getInt(cursor.getColumnIndex(Cart.COLUMN_ID)));
                cart.setColumnTickId(cursor.getString(cursor.getColumnIndex(Cart.COLUMN_TICK_ID)));
                cart.setColumnNumber(cursor.getString(cursor.getColumnIndex(Cart.COLUMN_NUMBER)));
                cart.setColumnTotalAmt(cursor.getString(cursor.getColumnIndex(Cart.COLUMN_TOTAL_AMT)));
                cart.setTimestamp(cursor.getString(cursor.getColumnIndex(Cart.COLUMN_TIMESTAMP)));
                cart.setCategory(cursor.getString(cursor.getColumnIndex(Cart.COLUMN_CATEGORY)));

                Carts.add(cart);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // close db connection
        db.close();

        // return Carts
        return Carts;
    }

    /**
     * getting Carts count
     */
    public int getCartsCount() {
        // Counts rows by fetching them all and reading the cursor size.
        String countQuery = "SELECT  * FROM " + Cart.TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /**
     * Updating a single cart
     */
    public int updateCart(Cart cart) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Timestamp and id are not written, so an update keeps the row's stored timestamp and key.
        ContentValues values = new ContentValues();
        values.put(Cart.COLUMN_TICK_ID, cart.getColumnTickId());
        values.put(Cart.COLUMN_NUMBER, cart.getColumnNumber());
        values.put(Cart.COLUMN_TOTAL_AMT, cart.getColumnTotalAmt());
        values.put(Cart.COLUMN_CATEGORY, cart.getCategory());

        // updating row
        return db.update(Cart.TABLE_NAME, values, Cart.COLUMN_ID + " = ?",
                new String[]{String.valueOf(cart.getId())});
    }

    /**
     * Deleting a cart
     */
    public void deleteCart(Cart cart) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on id only. If no row has that id, nothing is deleted and no error is raised.
        db.delete(Cart.TABLE_NAME, Cart.COLUMN_ID + " = ?",
                new String[]{String.valueOf(cart.getId())});
        db.close();
    }

}
