/*
 * Schedules treadmill Bluetooth commands on one static Handler, each running BluetoothTMCommand
 * against the shared BluetoothService stored by getInstance. A startup probe sends the link
 * command every 500 ms for a bounded number of runs. A separate heartbeat polls sport data every
 * 500 ms until cancelled, and thins its reads while the mode flags are set. Command methods post a
 * runnable at once: those whose command returns a boolean re-post themselves 500 ms later until it
 * returns true, and the rest fire once. Mode-dependent commands read the TreadmillSportModeSetInfo
 * stored by setTreadmillSportModeSetInfo and cleared by stopSport.
 */
package com.ew.ble.library.command;

import android.os.Handler;

import com.ew.ble.library.entity.TreadmillSportModeSetInfo;
import com.ew.ble.library.service.BluetoothService;

@SuppressWarnings("ALL")
public class BluetoothTmController
{

    /**
     * Delay in milliseconds between heartbeat ticks, probe runs and every retry, so changing it
     * changes all three cadences.
     */
    public static final int KEEP_ALIVE_TIME = 500;
    private static BluetoothTmController mInstance = null;
    /**
     * Shared by every static method and stays null until the first getInstance stores a service
     * through setService.
     */
    private static BluetoothService mService = null;
    /**
     * Created when the class is first loaded, so the no-argument constructor binds it to that
     * thread's looper; every command and both loops are queued here in posting order.
     */
    private static Handler mSendHandler = new Handler();
    /**
     * Reset to zero by initDeviceConnection and when a run reaches 15.
     */
    private static int connectTryingCount = 0;
    /**
     * Makes the heartbeat skip reads only when both this and isSetMode are true.
     */
    public volatile static boolean isModeOperation = false;
    private static volatile boolean errFlag = false;
    public volatile static boolean isSetMode = false;
    /**
     * Counts consecutive skipped heartbeat ticks and is set back to 0 on every read.
     */
    public volatile static int hackNumber = 0;

    private BluetoothTmController(){}

    /**
     * Stops the probe and heartbeat and drops the instance, so the next getInstance builds a new
     * one with its argument. mService keeps its value until then, and retry runnables posted by
     * the command methods stay queued.
     */
    public static void resetController(){
        if(mInstance != null){
            BluetoothTmController.cancelAllRunnable();
            BluetoothTmController.mInstance = null;
        }
    }

    /**
     * The service is stored only when the instance is created; later calls return the same
     * instance and ignore their argument until resetController runs.
     */
    public static BluetoothTmController getInstance(BluetoothService service){
        if(mInstance == null){
            mInstance = new BluetoothTmController();
            mInstance.setService(service);
        }
        return mInstance;
    }

    /**
     * Starts the probe after 500 ms; resetting the counter first lets the new round run its full
     * number of attempts.
     */
    public void initDeviceConnection(){
        connectTryingCount = 0;
        mSendHandler.postDelayed(testConnectionRunnable, KEEP_ALIVE_TIME);
    }

    /**
     * Removes every pending post of these two shared runnables, but not the anonymous retry
     * runnables created by the command methods.
     */
    public static void cancelAllRunnable(){
        mSendHandler.removeCallbacks(testConnectionRunnable);
        mSendHandler.removeCallbacks(keepAliveConnectionRunnable);
    }

    public static void cancelTestRunnable(){
        mSendHandler.removeCallbacks(testConnectionRunnable);
    }

    /**
     * 开机测试通信
     */
    private static Runnable testConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: runs 1 to 14 each send the link command and re-post only on a failed write.
            // If all of them fail, run 15 sends nothing and ends the round, so one round makes at
            // most 14 attempts. A successful write ends the round without resetting the count.
            connectTryingCount++;
            if(connectTryingCount < 15) {
                boolean isWrite = BluetoothTMCommand.linkMachine(mService);
                if(!isWrite) {
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }else if (connectTryingCount == 15){
                mSendHandler.removeCallbacks(this);
                connectTryingCount = 0;
            }

        }
    };

    /**
     * 心跳：每 500 ms 读取运动数据；设置模式期间最多跳过两次
     */
    private static Runnable keepAliveConnectionRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with both flags true: skipped ticks move hackNumber from 0 to 1 and from 1
            // to 2. At 2 the read runs and resets it, so a read happens every third tick, about
            // every 1500 ms. With either flag false, every tick reads.
            if (isModeOperation && isSetMode && hackNumber <= 1){
                ++hackNumber;
            }else {
                BluetoothTMCommand.getEquipmentSportData(mService);
                hackNumber = 0;
            }
            // Re-posts unconditionally, so the loop ends only through cancelKeepAlive or
            // cancelAllRunnable.
            mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
        }
    };

    /**
     * 启动Runnable
     */
    public static void keepAlive(){
        // Each call starts its own chain of the shared runnable; cancelKeepAlive removes every
        // pending post of it and ends all chains at once.
        mSendHandler.postDelayed(keepAliveConnectionRunnable, KEEP_ALIVE_TIME);
    }

    /**
     * 关闭
     */
    public static void cancelKeepAlive(){
        mSendHandler.removeCallbacks(keepAliveConnectionRunnable);

    }


    private void setService(BluetoothService service) {
        mService = service; 
    }

    /**
     * Read by setSportMode, setSportData, setProgramSpeed and setProgramIncline, and set to null
     * by stopSport.
     */
    private static TreadmillSportModeSetInfo mSportModeSetInfo;
    public static void setTreadmillSportModeSetInfo(TreadmillSportModeSetInfo sportModeSetInfo){
        mSportModeSetInfo = sportModeSetInfo;
    }

    public static void linkMachine()
    {
        // Each try waits 500 ms; failed tries go on with no limit until the write succeeds.
        mSendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothTMCommand.linkMachine(mService);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        }, KEEP_ALIVE_TIME);
    }

    public static void getEquipmentMemory(final int drillEnable, final int kmMI)
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same retry rule as linkMachine but with no first delay: re-posted 500 ms later
                // until it returns true.
                boolean isResult = BluetoothTMCommand.getEquipmentMemory(mService, drillEnable,kmMI);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        });
    }

    /**
     * Posts a single sport-data read with no retry, apart from the heartbeat's periodic reads.
     */
    public static void getEquipmentSportData()
    {

        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.getEquipmentSportData(mService);
            }
        });
    }

    /**
     * Like the other commands that return a boolean, this retries every 500 ms with no limit until
     * BluetoothTMCommand reports success.
     */
    public static void startSport()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothTMCommand.startSport(mService);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        });
    }

    public static void stopSport()
    {
        // Clearing the info first means later setSportMode and setProgram calls post nothing and
        // setSportData sends zero targets. Runnables already posted keep the info they captured.
        if(mSportModeSetInfo != null)
            mSportModeSetInfo = null;

        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothTMCommand.stopSport(mService);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        });
    }

    public static void pauseSport()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothTMCommand.pauseSport(mService);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        });
    }

    /**
     * Both values are captured at call time and resent unchanged on each retry.
     */
    public static void setSpeedAndIncline(final double speedSet,final int inclineSet)
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothTMCommand.setSpeedAndIncline(mService, speedSet, inclineSet);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        });
    }

    /**
     * The volume, music and fan commands are posted once with no retry, and any result is ignored.
     */
    public static void setVolumeUp()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.setVolumeUp(mService);
            }
        });
    }

    public static void setVolumeDown()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.setVolumeDown(mService);
            }
        });
    }

    public static void setVolumeSwitch()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.setVolumeSwitch(mService);
            }
        });
    }

    public static void setMusicPrev()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.setMusicPrev(mService);
            }
        });
    }

    public static void setMusicNext()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.setMusicNext(mService);
            }
        });
    }

    public static void setFanSwitch()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.setFanSwitch(mService);
            }
        });
    }

    public static void setSportMode()
    {

        // Read into a local at call time, so a later stopSport or setTreadmillSportModeSetInfo
        // does not change what this runnable sends. Without stored info nothing is posted.
        final TreadmillSportModeSetInfo info = mSportModeSetInfo;
        if(info != null){
            mSendHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothTMCommand.setSportMode(mService, info.getSportMode(),
                                                        info.getAge(),
                                                        info.getSex(),
                                                        info.getHeight(),
                                                        info.getWeight());
                }
            });
        }
    }

    public static void setSportData()
    {
        // With stored info its five targets are sent; the last two arguments are always 0.0 and 0
        // in both branches.
        final TreadmillSportModeSetInfo info = mSportModeSetInfo;
        if (info != null) {
            mSendHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothTMCommand.setSportData(mService, 
                                                        info.getTargetTime(),
                                                        info.getTargetDistance(),
                                                        info.getTargetCalories(),
                                                        info.getTargetPace(),
                                                        info.getHrcValue(),
                                                0.0, 0);

                }
            });
        }else {

            // With no stored info, every target is sent as zero.
            mSendHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothTMCommand.setSportData(mService, 0, 0,
                                                        0, 0,
                                                        0,
                                                        0.0, 0);
                }
            });
        }
    }

    /**
     * 设置结束运动
     */
    public static void setSportDataFinish(int state)
    {
        // Retries with the same state until the write succeeds.
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothTMCommand.setSportDataFinish(mService, state);
                if(!isResult){
                    mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                }
            }
        });
    }

    /**
     * The program speed and incline reads fire once, while the matching set methods retry.
     */
    public static void getProgramSpeedData(final int dataFlag)
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.getProgramSpeedData(mService, dataFlag);
            }
        });
    }

    public static void setProgramSpeed(final int dataFlag)
    {
        // Needs stored info for its speed array; without it no command is posted and no retry loop
        // starts.
        final TreadmillSportModeSetInfo info = mSportModeSetInfo;
        if (info != null) {
            mSendHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isResult = BluetoothTMCommand.setProgramSpeed(mService, info.getSpeedArr(), dataFlag);
                    if(!isResult){
                        mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                    }
                }
            });
        }

    }

    public static void getProgramInclineData(final int dataFlag)
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.getProgramInclineData(mService, dataFlag);
            }
        });
    }

    public static void setProgramIncline(final int dataFlag)
    {
        final TreadmillSportModeSetInfo info = mSportModeSetInfo;
        if (info != null) {
            mSendHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isResult = BluetoothTMCommand.setProgramIncline(mService, info.getInclineArr(), dataFlag);
                    if(!isResult){
                        mSendHandler.postDelayed(this, KEEP_ALIVE_TIME);
                    }
                }
            });
        }
    }

    /**
     * Holds the last value passed to diagnoseCommand1, starting at 1, and is written before the
     * command is posted.
     */
    public static int diagnose_data1 = 1;
    public static void diagnoseCommand1(final int dataOne)
    {
        diagnose_data1 = dataOne;
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.diagnoseCommand1(mService, dataOne);
            }
        });
    }

    /**
     * The diagnose, error-log and sport-history commands are posted once with no retry.
     */
    public static void diagnoseStart()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.diagnoseStart(mService);
            }
        });
    }

    public static void diagnoseStop()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.diagnoseStop(mService);
            }
        });
    }

    public static void diagnoseKeep()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.diagnoseKeep(mService);
            }
        });
    }

    /**
     * 读取机器最后 10 条故障数据
     */
    public static void readErrorLast10Message()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.readErrorLast10Message(mService);
            }
        });
    }

    public static void clearErrorRecord()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.clearErrorRecord(mService);
            }
        });
    }

    /**
     * 读取最后10 次运动数据
     */
    public static void readLastSportData()
    {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothTMCommand.readLastSportData(mService);
            }
        });
    }

}
