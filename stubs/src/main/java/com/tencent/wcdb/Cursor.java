// Stand-in for the WCDB database SDK (not served), handing on to android.database.sqlite: only the members the app calls.
package com.tencent.wcdb;

/** A query result; the same interface as the platform's. */
public interface Cursor extends android.database.Cursor {
}
