/*
 * Value object for one treadmill sport-data snapshot that can travel through an Android Parcel. It
 * carries time, distance, calories, pulse, speed, incline, step and key values, plus status and
 * mode. The no-argument constructor leaves everything at zero, and the full constructor stores
 * values unchecked. The Parcel constructor and writeToParcel must keep one field order, or a round
 * trip comes back with shifted fields.
 */
package com.ew.ble.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TreadmillSportData implements Parcelable {


    /**
     * second is declared before minute, the reverse of BikeSportData, and the constructors and the
     * parcel code follow this order too.
     */
    private int second;
    private int minute;
    private double distance;
    private int calories;
    private int pulse;
    private float speed;
    private int incline;
    private int pace;//步频
    private int status;
    private int sportMode;

    private int countNumber;//计步数
    private int paceFrequency;//跑步频率
    private int hardKey;//硬手柄

    /**
     * Leaves all thirteen fields at zero, so an instance can be built field by field with the
     * setters.
     */
    public TreadmillSportData() {
    }

    /**
     * Takes second before minute. Both are int, so passing them in BikeSportData's minute-first
     * order compiles but swaps the two values.
     */
    public TreadmillSportData(int second, int minute, double distance, int calories, int pulse, float speed, int incline, int pace, int status, int sportMode, int countNumber, int paceFrequency, int hardKey) {
        this.second = second;
        this.minute = minute;
        this.distance = distance;
        this.calories = calories;
        this.pulse = pulse;
        this.speed = speed;
        this.incline = incline;
        this.pace = pace;
        this.status = status;
        this.sportMode = sportMode;
        this.countNumber = countNumber;
        this.paceFrequency = paceFrequency;
        this.hardKey = hardKey;
    }

    /**
     * Reads by position in exactly the order writeToParcel writes: second, minute, distance as a
     * double, calories, pulse, speed as a float, then seven ints. Any change in one method must be
     * made in the other, or the later fields come back shifted.
     */
    protected TreadmillSportData(Parcel in) {
        second = in.readInt();
        minute = in.readInt();
        distance = in.readDouble();
        calories = in.readInt();
        pulse = in.readInt();
        speed = in.readFloat();
        incline = in.readInt();
        pace = in.readInt();
        status = in.readInt();
        sportMode = in.readInt();
        countNumber = in.readInt();
        paceFrequency = in.readInt();
        hardKey = in.readInt();
    }

    /**
     * Parcelable requires this field: the framework finds this static CREATOR by name to rebuild
     * instances.
     */
    public static final Creator<TreadmillSportData> CREATOR = new Creator<TreadmillSportData>() {
        @Override
        public TreadmillSportData createFromParcel(Parcel in) {
            return new TreadmillSportData(in);
        }

        @Override
        public TreadmillSportData[] newArray(int size) {
            return new TreadmillSportData[size];
        }
    };

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getIncline() {
        return incline;
    }

    public void setIncline(int incline) {
        this.incline = incline;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSportMode() {
        return sportMode;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }

    public int getPaceFrequency() {
        return paceFrequency;
    }

    public void setPaceFrequency(int paceFrequency) {
        this.paceFrequency = paceFrequency;
    }

    public int getHardKey() {
        return hardKey;
    }

    public void setHardKey(int hardKey) {
        this.hardKey = hardKey;
    }

    @Override
    public String toString() {
        return "TreadmillSportData{" +
                "second=" + second +
                ", minute=" + minute +
                ", distance=" + distance +
                ", calories=" + calories +
                ", pulse=" + pulse +
                ", speed=" + speed +
                ", incline=" + incline +
                ", pace=" + pace +
                ", status=" + status +
                ", sportMode=" + sportMode +
                ", countNumber=" + countNumber +
                ", paceFrequency=" + paceFrequency +
                ", hardKey=" + hardKey +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(second);
        dest.writeInt(minute);
        dest.writeDouble(distance);
        dest.writeInt(calories);
        dest.writeInt(pulse);
        dest.writeFloat(speed);
        dest.writeInt(incline);
        dest.writeInt(pace);
        dest.writeInt(status);
        dest.writeInt(sportMode);
        dest.writeInt(countNumber);
        dest.writeInt(paceFrequency);
        dest.writeInt(hardKey);
    }
}
