// Stand-in for Room SimpleSQLiteQuery.
package androidx.sqlite.db;

public class SimpleSQLiteQuery {
    /**
     * Drops the query, unlike androidx.sqlite, which keeps it as this query's SQL.
     */
    public SimpleSQLiteQuery(String query) {
    }
}
