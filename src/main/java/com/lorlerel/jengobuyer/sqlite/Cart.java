/*
 * Defines the local cart table and also serves as its row object. CREATE_TABLE is built from the
 * column constants and run by DatabaseHelper.onCreate, which reads and writes rows through these
 * getters and setters. Apart from the autoincremented id and the defaulted timestamp, every column
 * is TEXT, so counts and amounts are stored as strings.
 */
package com.lorlerel.jengobuyer.sqlite;

public class Cart {

    public static final String TABLE_NAME = "cart";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_TOTAL_AMT = "amount";
    /**
     * The timestamp defaults to SQLite's CURRENT_TIMESTAMP, UTC text to the second, so carts
     * inserted in the same second tie when sorted by it.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TICK_ID = "ticket_id";
    public static final String COLUMN_CATEGORY = "ticket_category";

    private String number;
    private String category;
    private String tick_id;
    private String total_amt;
    private String timestamp;

    /**
     * Stays 0 until set. Updates and deletes match on id, and 0 matches no row that insertCart
     * created, because autoincrement starts at 1.
     */
    private int id;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " ( "
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_TICK_ID + " TEXT,"
                    + COLUMN_NUMBER + " TEXT,"
                    + COLUMN_TOTAL_AMT + " TEXT,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP,"
                    + COLUMN_CATEGORY + " TEXT )";


    public Cart() {
    }

    /**
     * The argument order differs from the table's column order, and every argument but id is a
     * String, so swapped arguments still compile.
     */
    public Cart(int id, String number, String total_amt, String timestamp, String tick_id, String category) {
        this.id = id;
        this.number = number;
        this.total_amt = total_amt;
        this.timestamp = timestamp;
        this.tick_id = tick_id;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getTimestamp() {return timestamp;}

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {this.timestamp = timestamp;}

    public String getColumnNumber() {
        return number;
    }

    public void setColumnNumber(String number) {
        this.number = number;
    }

    public String getColumnTotalAmt() {
        return total_amt;
    }

    public void setColumnTotalAmt(String total_amt) {
        this.total_amt = total_amt;
    }

    public String getColumnTickId() {
        return tick_id;
    }

    public void setColumnTickId(String columnTickId) {
        this.tick_id = columnTickId;
    }

    public void setCategory(String category) {this.category = category;}

    public String getCategory () {
        return category;
    }
}
