/*
 * Android backup agent hooked into the system backup service. requestBackup marks the app's data
 * as changed by package name. After that the system creates the agent, runs onCreate, and calls
 * onBackup or onRestore, which log the event.
 */
package com.meltalin.common.service;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.orhanobut.logger.Logger;

public class CTABackupAgent extends BackupAgentHelper {

    // Asks Android to run onBackup() at its leisure
    public static void requestBackup(Context context) {
        // Uses the application context's package name, so any Context from the app gives the same
        // result.
        BackupManager.dataChanged(context.getApplicationContext().getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerFiles();
        registerPreferences();
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {

        Logger.d("onBackup");
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) {

        Logger.d("onRestore");
    }

    private void registerPreferences() {
    }

    private void registerFiles() {
    }
}
