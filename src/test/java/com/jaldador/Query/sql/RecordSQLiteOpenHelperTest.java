package com.jaldador.Query.sql;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordSQLiteOpenHelperTest {

    @Test
    public void createsTheSearchRecordTable() {
        SQLiteDatabase db = RecordSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{"节水"});
        try (Cursor c = db.rawQuery("select name from records", null)) {
            c.moveToFirst();
            assertEquals("节水", c.getString(0));
        }
    }
}
