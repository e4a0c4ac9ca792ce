/*
 * Dumps every row of the tbl_csc table of a given SQLite database into an XML-style text file at a
 * given path. The constructor opens the file and then runs exportData straight away, so building
 * the object performs the whole export. exportData writes the database wrapper tag and passes the
 * table to exportTable, which walks a cursor over the rows. The inner XmlWriter turns each call
 * into raw tag text on one shared buffered stream. IOExceptions are printed instead of being
 * passed to the caller.
 */
package com.tencent.edu.module.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 导出数据文件
class CscExporter {
    /**
     * The only table this class exports; exportData passes it to exportTable.
     */
    private static final String TABLE_NAME = "tbl_csc";
    private SQLiteDatabase database;
    private String outputPath;
    /**
     * Set in the constructor; exportData uses it and closes it, so it serves a single export.
     */
    private XmlWriter writer;

    public CscExporter(SQLiteDatabase database, String outputPath) {
        this.outputPath = "";
        this.database = database;
        try {
            this.outputPath = outputPath;
            File out = new File(this.outputPath);
            // createNewFile returns false if the file already exists, and the FileOutputStream
            // opened next truncates that file, so an earlier export at the same path is
            // overwritten.
            out.createNewFile();
            FileOutputStream filestream = new FileOutputStream(out);
            BufferedOutputStream out2 = new BufferedOutputStream(filestream);
            writer = new XmlWriter(out2);
            // The export runs inside the constructor; when this returns without error, the file is
            // written and closed.
            exportData();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the table open tag, then one row element per cursor row with one col element per
     * column, then the table close tag. The cursor is closed in the finally block even if a write
     * throws, but endTable is skipped in that case.
     */
    private void exportTable(String table) throws IOException {
        writer.startTable(table);

        String sql = "select * from " + table;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{});
            int numcols = cursor.getColumnCount();
            cursor.moveToFirst();

            // moveToNext past the last row leaves the position equal to getCount, which ends the
            // loop.
            while (cursor.getPosition() < cursor.getCount()) {
                writer.startRow();
                for (int idx = 0; idx < numcols; idx++) {
                    String columnName = cursor.getColumnName(idx);
                    // getString reads each column as text, whatever its stored type.
                    String value = cursor.getString(idx);
                    writer.addColumn(columnName, value);
                }
                writer.endRow();
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        writer.endTable();
    }

    /**
     * Writes the opening wrapper (named after the database file path), the table, then the closing
     * wrapper. The writer is closed in the finally block even when a write fails, and closing the
     * BufferedOutputStream flushes any tags still held in its buffer.
     */
    public void exportData() {
        try {
            writer.startDbExport(database.getPath());
            exportTable(TABLE_NAME);
            writer.endDbExport();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner class that writes tag fragments straight to the stream. It does no nesting
     * checks, so callers must pair each start call with its end call in order.
     */
    class XmlWriter {
        private static final String EXPORT_DB_OPEN = "<export-database name='";
        private static final String EXPORT_DB_CLOSE = "</export-database>";
        private static final String TABLE_OPEN = "<table name='";
        private static final String TABLE_CLOSE = "</table>";
        private static final String ROW_OPEN = "<row>";
        private static final String ROW_CLOSE = "</row>";
        private static final String COL_OPEN = "<col name='";
        private static final String COL_CLOSE = "</col>";

        /**
         * Closes the single-quoted name attribute and the opening tag, for example turning
         * TABLE_OPEN plus a name into <table name='tbl_csc'>.
         */
        private static final String ATTR_CLOSE = "'>";

        private BufferedOutputStream stream;

        /**
         * Reads outputPath from the enclosing CscExporter instance, so that field must already be
         * set.
         */
        public XmlWriter() throws FileNotFoundException {
            this(new BufferedOutputStream(new FileOutputStream(outputPath)));
        }

        public XmlWriter(BufferedOutputStream out) {
            this.stream = out;
        }

        /**
         * Only the value is escaped. For example addColumn("id", "1") writes <col
         * name='id'>1</col>.
         */
        public void addColumn(String columnName, String value) throws IOException {
            String result = COL_OPEN;
            result += columnName;
            result += ATTR_CLOSE;
            result += escape(value);
            result += COL_CLOSE;
            // getBytes uses the platform default charset.
            stream.write(result.getBytes());
        }

        /**
         * & is replaced first so the ampersands added by the later replacements are not escaped
         * again. For example "a<b&c" becomes "a&amp;c" for the & and then "a&lt;b&amp;c" for the
         * <.
         */
        private String escape(String s) {
            if (s == null)
                return null;
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }

        public void close() throws IOException {
            if (stream != null)
                stream.close();
        }

        public void endDbExport() throws IOException {
            String result = EXPORT_DB_CLOSE;
            stream.write(result.getBytes());
        }

        public void endRow() throws IOException {
            String result = ROW_CLOSE;
            stream.write(result.getBytes());
        }

        public void endTable() throws IOException {
            String result = TABLE_CLOSE;
            stream.write(result.getBytes());
        }

        public void startDbExport(String dbName) throws IOException {
            String result = EXPORT_DB_OPEN;
            result += dbName;
            result += ATTR_CLOSE;
            stream.write(result.getBytes());
        }

        public void startRow() throws IOException {
            String result = ROW_OPEN;
            stream.write(result.getBytes());
        }

        public void startTable(String tableName) throws IOException {
            String result = TABLE_OPEN;
            result += tableName;
            result += ATTR_CLOSE;
            stream.write(result.getBytes());
        }
    }
}
