// Stand-in for the measurement SDK's local database: an SQLite database with the default_event_params table
// (app_id, parameters) that TaskRunnable kind 6 writes.
package app.measurement;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.measurement.internal.MeasurementHost;

public final class StorageHelper extends SQLiteOpenHelper {
    public final MeasurementHost host;
    public final MeasurementService owner;

    public StorageHelper(MeasurementHost host, MeasurementService owner) {
        super(host.a, "measurement.db", null, 1);
        this.host = host;
        this.owner = owner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE default_event_params (app_id TEXT PRIMARY KEY, parameters BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void assertOnWorkerThread() {
        host.f().h();
    }

    /** The storage is usable once it is tied to its host and its service. */
    public void assertInitialized() {
        if (host == null || owner == null) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
