package app.tasks;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The upload side's SQLite database with its raw_events and trigger_uris tables. */
public final class EventStore extends AnalyticsComponent {
    static final String DATABASE = "google_app_measurement.db";

    private final SQLiteOpenHelper helper;

    public EventStore(AnalyticsContext context) {
        super(context);
        helper = new SQLiteOpenHelper(app.context, DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_events (app_id TEXT, name TEXT, timestamp INTEGER, elapsed_time INTEGER)");
                db.execSQL("CREATE TABLE trigger_uris (app_id TEXT, trigger_uri TEXT, timestamp_millis INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public boolean databaseExists() {
        return app.context.getDatabasePath(DATABASE).exists();
    }

    /** Opens the database once the upload components are up, creating its tables on first use. */
    public void onInitialized() {
        checkOnWorkerThread();
        getDatabase();
    }
}
