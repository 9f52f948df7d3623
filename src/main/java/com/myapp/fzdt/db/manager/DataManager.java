/*
 * Lazily created singleton that opens lightning.db through greenDAO's DevOpenHelper and hands out
 * DAOs from one shared DaoSession. getInstance rebuilds the instance whenever App.appContext
 * differs from the context captured at creation, checking once outside and once inside a class
 * lock.
 */
package com.myapp.fzdt.db.manager;

import android.content.Context;

import com.myapp.fzdt.App;
import com.myapp.fzdt.gen.AccoutBookBeanDao;
import com.myapp.fzdt.gen.DaoMaster;
import com.myapp.fzdt.gen.DaoSession;
import com.myapp.fzdt.gen.NFCBeanDao;

/**
 * The app's one greenDAO database (account book and NFC cards).
 */
public class DataManager {

    private static final String DB_NAME = "lightning.db";

    private static DataManager dataManager = null;

    private final DaoSession daoSession;
    // The App the database was opened for (a test run starts a new App each time).
    private final Context context = App.appContext;

    private DataManager() {
        // Requires App.appContext to be set already, which App.onCreate does. DevOpenHelper drops
        // and recreates the tables on a schema version change, so stored entries do not survive an
        // upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.appContext, DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DataManager getInstance() {
        if (dataManager == null || dataManager.context != App.appContext) {
            synchronized (DataManager.class) {
                // The second check inside the lock means that two threads which both saw a missing
                // or stale instance create only one new instance.
                if (dataManager == null || dataManager.context != App.appContext) {
                    dataManager = new DataManager();
                }
            }
        }

        return dataManager;
    }

    public AccoutBookBeanDao getAccountBookDao() {
        return daoSession.getAccountBookBeanDao();
    }

    public NFCBeanDao getNfcCardDao() {
        return daoSession.getNfcBeanDao();
    }
}
