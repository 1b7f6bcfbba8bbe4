package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stands in for the step counter library's service interface, for callers in this process.
 */
public interface ISportStepInterface {

    int getCurrentTimeSportStep() throws RemoteException;

    String getTodaySportStepArray() throws RemoteException;

    String getTodaySportStepArrayByDate(String date) throws RemoteException;

    String getTodaySportStepArrayByStartDateAndDays(String date, int days) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {

        public static ISportStepInterface asInterface(IBinder obj) {
            return (ISportStepInterface) obj;
        }
    }
}
