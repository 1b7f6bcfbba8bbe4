/*
 * Keeps one shared manager that starts and binds the step-counting service for a Weex instance
 * whose context is an Activity. Once connected, it stores the service interface and fires a global
 * "StepCounter_Ready" event on that instance. The query methods pass calls to the stored interface
 * and return -1 or null until the service is connected, or when a remote call fails. Callers
 * should call initialize and wait for the ready event before querying.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.taobao.weex.WXSDKInstance;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

/**
 * 计步器功能管理类
 */
public class SetpCounterManager {

    /**
     * Set only in onServiceConnected and read by every query method; while it is null, each query
     * returns its fallback value.
     */
    private  ISportStepInterface iSportStepInterface;
    private static SetpCounterManager mInstance;
    private boolean isInitialize = false;

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static SetpCounterManager getInstance() {
        if (mInstance == null) {
            mInstance = new SetpCounterManager();
        }
        return mInstance;
    }


    /**
     * 初始化计步器
     */
    public void initialize(final WXSDKInstance instance){
        if(instance != null) {
            // isInitialize becomes true only inside onServiceConnected, so a second call made
            // before the connection arrives also starts and binds again.
            if(!isInitialize) {
                // With a non-Activity context, nothing is started and no ready event is fired.
                if(instance.getContext() instanceof  Activity){
                    Intent intent = new Intent(instance.getContext(), TodayStepService.class);
                    // Starting the service as well as binding it keeps the service running under
                    // Android's rules even after the binding is released.
                    instance.getContext().startService(intent);
                    instance.getContext().bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                            isInitialize = true;
                            instance.fireGlobalEventCallback("StepCounter_Ready", null);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                }
            }else {
                // Fires the ready event again on the new instance, so a later caller is also told
                // the service is available.
                if(iSportStepInterface != null) {
                    instance.fireGlobalEventCallback("StepCounter_Ready", null);
                }

            }

        }

    }

    /**
     * 查询当前最新步数
     */
    public int getCurrentTimeSportStep(){
       if(iSportStepInterface != null){
           try {
               return  iSportStepInterface.getCurrentTimeSportStep();
           } catch (RemoteException e) {
               e.printStackTrace();
               // -1 stands for both "not connected" and "remote failure", never a real step count.
               return -1;
           }
       }
       return -1;
    }

    /**
     * 查询今天步数
     */
    public String getTodaySportStepArray(){
        if(iSportStepInterface != null){
            try {
                return  iSportStepInterface.getTodaySportStepArray();
            } catch (RemoteException e) {
                e.printStackTrace();
                // null here and below means either not connected or a failed remote call.
                return null;
            }
        }
        return null;
    }


    /**
     * 查询某一天的步数
     */
    public String getTodaySportStepArrayByDate(String date){
        if(iSportStepInterface != null){
            try {
                return  iSportStepInterface.getTodaySportStepArrayByDate(date);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    /**
     * 查询指定某几天的步数
     */
    public String getTodaySportStepArrayByStartDateAndDays(String startDate,int days){
        if(iSportStepInterface != null){
            try {
                return  iSportStepInterface.getTodaySportStepArrayByStartDateAndDays(startDate,days);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


}
