/*
 * Queues commands for an exercise bike onto one shared Handler, so every call returns at once and
 * the command itself runs later on that handler's thread, in posting order. Almost all state is
 * static: the service, the handler, the connection-attempt counter, and the program array and
 * target time used by the program-mode calls. A caller first gets the instance with a service. It
 * may then start the repeating connection test with initDeviceConnection and the once-a-second
 * data poll with keepAlive. Some commands are sent once, while others re-post themselves every 500
 * ms until the command reports success.
 */
package com.ew.ble.library.command;

import android.os.Handler;

import com.ew.ble.library.service.BluetoothService;

public class BluetoothBikeController {

    private static BluetoothBikeController mInstance;
    private static BluetoothService bleService;
    /**
     * The no-argument Handler binds to the Looper of the thread on which this class is first
     * initialized, so that thread must have a Looper, and all queued commands run there.
     */
    private static Handler mSendHandler = new Handler();
    /**
     * Shared between setSportProgramData and setSportProgramModeStart; the latter replaces a value
     * of zero or less with 5 and keeps that value.
     */
    private static int mTargetTime;
    private static final int KEEP_ALIVE_TIME = 1 * 1000;
    private static final int MAX_MIN = 99;
    private static final int MAX_SECOND = 00;

    private BluetoothBikeController() {
    }

    /**
     * Only the named test and keep-alive runnables are removed; one-off and retrying runnables
     * already posted stay queued. bleService is not cleared, so it holds the old service until the
     * next getInstance stores a new one.
     */
    public static void resetController() {
        if (mInstance != null) {
            mInstance.cancelAllRunnable();
            mInstance = null;
        }
    }

    /**
     * The service is stored only when the instance is created; while an instance exists, later
     * calls ignore their argument and return the same object.
     */
    public static BluetoothBikeController getInstance(BluetoothService bleService) {
        if (mInstance == null) {
            mInstance = new BluetoothBikeController();
            mInstance.setService(bleService);
        }

        return mInstance;
    }

    /**
     * Resetting the counter first gives a fresh run of attempts, and the first one runs 500 ms
     * after this call.
     */
    public void initDeviceConnection() {
        mTryingConnectionCount = 0;
        mSendHandler.postDelayed(testConnectionRunnable, 500);
    }

    public static void cancelAllRunnable() {
        mSendHandler.removeCallbacks(testConnectionRunnable);
        mSendHandler.removeCallbacks(keepAliveConnectionRunnable);
    }

    public static void cancelTestRunnable() {
        mSendHandler.removeCallbacks(testConnectionRunnable);
    }

    /**
     * Sends linkMachine on counts 1 to 14 and re-posts each time, giving 14 attempts at 500, 1000,
     * ..., 7000 ms after initDeviceConnection. The run at count 15 (7500 ms) stops the loop and
     * resets the counter to 0. Nothing here stops early on success; cancelTestRunnable or
     * cancelAllRunnable does that.
     */
    private static Runnable testConnectionRunnable = new Runnable() {
        public void run() {
            mTryingConnectionCount++;
            if (mTryingConnectionCount < 15) {
                BluetoothBikeCommand.linkMachine(bleService);
                mSendHandler.postDelayed(testConnectionRunnable, 500);
            } else if (mTryingConnectionCount == 15) {
                mSendHandler.removeCallbacks(testConnectionRunnable);
                mTryingConnectionCount = 0;
            }
        }
    };

    /**
     * Requests current sport data every KEEP_ALIVE_TIME ms and keeps rescheduling itself until
     * cancelKeepAlive or cancelAllRunnable removes it.
     */
    private static Runnable keepAliveConnectionRunnable = new Runnable() {
        public void run() {
            BluetoothBikeCommand.getCurrentSportData(bleService);
            mSendHandler.postDelayed(keepAliveConnectionRunnable, KEEP_ALIVE_TIME);
        }
    };

    public static void keepAlive() {
        mSendHandler.postDelayed(keepAliveConnectionRunnable, KEEP_ALIVE_TIME);
    }

    public void cancelKeepAlive() {
        mSendHandler.removeCallbacks(keepAliveConnectionRunnable);
    }

    private void setService(BluetoothService bleService) {
        // Writes the static field through this, so the service is shared by every caller and not
        // held per instance.
        this.bleService = bleService;
    }

    //delay 연결 확인
    private static int mTryingConnectionCount = 0;

    public static void linkMachine() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.linkMachine(bleService);
            }
        });
    }

    public static void setDeviceInfo(final int kmMI) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothBikeCommand.setDeviceInfo(bleService, kmMI);
                // On failure the same runnable is re-posted 500 ms later, with no count. It repeats
                // until the command reports success.
                if (!isResult) mSendHandler.postDelayed(this, 500);
            }
        });
    }

    public static void setUserInfo(final int userId, final int languageId,
                                   final int age, final int sexId, final int height, final int weight) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setUserInfo(bleService, userId, languageId, age, sexId, height, weight);
            }
        });
    }

    public static void getUserInfo() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.getUserInfo(bleService);
            }
        });
    }

    public static void getCurrentSportData() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.getCurrentSportData(bleService);
            }
        });
    }

    /**
     * Retries every 500 ms with no limit until startSport reports success.
     */
    public static void startSport() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothBikeCommand.startSport(bleService);
                if (!isResult) mSendHandler.postDelayed(this, 500);
            }
        });
    }

    /**
     * Only starts the keep-alive poll, so the first data request goes out one second later.
     */
    public static void read() {
        keepAlive();
    }

    /**
     * Sends the same stop command as stopSport, but only once, with no retry and without the
     * follow-up clear.
     */
    public static void pauseSport() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.stopSport(bleService);
            }
        });
    }

    /**
     * On failure the stop is retried every 500 ms. On success it chains clearSportData, so the
     * clear command goes out about 500 ms after the stop is accepted.
     */
    public static void stopSport() {

        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothBikeCommand.stopSport(bleService);
                if (!isResult) {
                    mSendHandler.postDelayed(this, 500);
                } else {
                    clearSportData();
                }
            }
        });
    }

    public static void clearSportData() {
        // Runs 500 ms after the call. A failed clear then retries every 500 ms.
        mSendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = BluetoothBikeCommand.setSportClearMode(bleService);
                if (!result) mSendHandler.postDelayed(this, 500);
            }
        }, 500);
    }

    public static void fanSwitch() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.fanSwitch(bleService);
            }
        });
    }

    public static void setSportData(final int level, final int incline, final int watt) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportData(bleService, level, incline, watt);
            }
        });
    }

    /**
     * Unlike clearSportData, this posts the clear command at once and sends it a single time,
     * whatever the result.
     */
    public static void setSportClearMode() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportClearMode(bleService);
            }
        });
    }

    /**
     * The target time is read when the runnable runs, not when this is called. Example: after
     * setSportProgramData(arr, 0), mTargetTime is 0, so 5 is sent, and mTargetTime stays 5 for
     * later calls.
     */
    public static void setSportProgramModeStart(final int programId) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTargetTime <= 0)
                    mTargetTime = 5;
                BluetoothBikeCommand.setSportProgramMode(bleService, programId, mTargetTime);
            }
        });
    }

    private static int[] mProgramArr;

    /**
     * Only stores the array reference and the time; nothing is sent until setSportProgramModeStart
     * or setSportProgramMode is called.
     */
    public static void setSportProgramData(int[] programArr, int targetTime) {
        mProgramArr = programArr;
        mTargetTime = targetTime;
    }

    /**
     * Does nothing when no program data has been stored. The runnable reads mProgramArr each time
     * it runs, so a retry after a later setSportProgramData sends the newer array with its own
     * length.
     */
    public static void setSportProgramMode(final int dataFlag, final int dataMode) {
        if (mProgramArr != null) {
            mSendHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isResult = BluetoothBikeCommand.setProgramData(bleService, mProgramArr, mProgramArr.length, dataFlag, dataMode);
                    if (!isResult) mSendHandler.postDelayed(this, 500);
                }
            });
        }
    }

    public static void setSportTargetTimeMode(final int targetTime) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportTargetTimeMode(bleService, targetTime);
            }
        });
    }

    public static void setSportTargetDistanceMode(final int targetDistance) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportTargetDistanceMode(bleService, targetDistance);
            }
        });
    }

    public static void setSportTargetCaloriesMode(final int targetCalories) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportTargetCaloriesMode(bleService, targetCalories);
            }
        });
    }

    /**
     * Retries every 500 ms without limit until the HRC command reports success.
     */
    public static void setSportHRCMode(final int hrc, final int targetTime) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isResult = BluetoothBikeCommand.setSportHRCMode(bleService, hrc, targetTime);
                if (!isResult) mSendHandler.postDelayed(this, 500);
            }
        });
    }

    public static void setSportUserMode(final int userId) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportUserMode(bleService, userId);
            }
        });
    }

    /**
     * Sent a single time; the command's result is not checked, unlike the HRC mode above.
     */
    public static void setSportWattMode(final int watt, final int targetTime) {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportWattMode(bleService, watt, targetTime);
            }
        });
    }

    public static void setSportRecoveryMode() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.setSportRecoveryMode(bleService);
            }
        });
    }

    public static void getDeviceSportAllData() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.getDeviceSportAllData(bleService);
            }
        });
    }

    public static void getDeviceSportData() {
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothBikeCommand.getDeviceSportData(bleService);
            }
        });
    }
}
