/*
 * Value object for one bike sport-data snapshot, holding fourteen fields for time, distance,
 * calories, power, pulse, speed and machine settings, that can travel through an Android Parcel.
 * The public constructor stores values as given. The Parcel constructor and writeToParcel move the
 * same fields in one fixed order, and CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.ew.ble.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BikeSportData implements Parcelable {


    /**
     * Minute and second are stored separately and never normalized, so second can exceed 59 if the
     * caller passes such a value.
     */
    private int minute;
    private int second;
    private double distance;
    private int calories;
    private int watt;
    private int pluse;
    private float speed;
    private int strokes;
    private int incline;
    private int level;
    private int rpm;
    private int spm;
    private int status;
    private int sportMode;

    /**
     * Arguments are stored without checks. minute comes before second and both are int, so
     * swapping them still compiles but stores the wrong values.
     */
    public BikeSportData(int minute, int second, double distance, int calories, int watt, int pluse, float speed, int strokes, int incline, int level, int rpm, int spm, int status, int sportMode) {
        this.minute = minute;
        this.second = second;
        this.distance = distance;
        this.calories = calories;
        this.watt = watt;
        this.pluse = pluse;
        this.speed = speed;
        this.strokes = strokes;
        this.incline = incline;
        this.level = level;
        this.rpm = rpm;
        this.spm = spm;
        this.status = status;
        this.sportMode = sportMode;
    }

    /**
     * Parcel is read by position, so these reads must match writeToParcel exactly. Reading
     * distance as an int, or changing the order, would shift every later field. A new field must
     * be added at the same place in both methods.
     */
    protected BikeSportData(Parcel in) {
        minute = in.readInt();
        second = in.readInt();
        distance = in.readDouble();
        calories = in.readInt();
        watt = in.readInt();
        pluse = in.readInt();
        speed = in.readFloat();
        strokes = in.readInt();
        incline = in.readInt();
        level = in.readInt();
        rpm = in.readInt();
        spm = in.readInt();
        status = in.readInt();
        sportMode = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling. Without it a Parcel
     * cannot rebuild a BikeSportData.
     */
    public static final Creator<BikeSportData> CREATOR = new Creator<BikeSportData>() {
        @Override
        public BikeSportData createFromParcel(Parcel in) {
            return new BikeSportData(in);
        }

        @Override
        public BikeSportData[] newArray(int size) {
            return new BikeSportData[size];
        }
    };

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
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

    public int getWatt() {
        return watt;
    }

    public void setWatt(int watt) {
        this.watt = watt;
    }

    public int getPluse() {
        return pluse;
    }

    public void setPluse(int pluse) {
        this.pluse = pluse;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getStrokes() {
        return strokes;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public int getIncline() {
        return incline;
    }

    public void setIncline(int incline) {
        this.incline = incline;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public int getSpm() {
        return spm;
    }

    public void setSpm(int spm) {
        this.spm = spm;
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

    @Override
    public String toString() {
        return "BikeSportData{" +
                "minute=" + minute +
                ", second=" + second +
                ", distance=" + distance +
                ", calories=" + calories +
                ", watt=" + watt +
                ", pluse=" + pluse +
                ", speed=" + speed +
                ", strokes=" + strokes +
                ", incline=" + incline +
                ", level=" + level +
                ", rpm=" + rpm +
                ", spm=" + spm +
                ", status=" + status +
                ", sportMode=" + sportMode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minute);
        dest.writeInt(second);
        dest.writeDouble(distance);
        dest.writeInt(calories);
        dest.writeInt(watt);
        dest.writeInt(pluse);
        dest.writeFloat(speed);
        dest.writeInt(strokes);
        dest.writeInt(incline);
        dest.writeInt(level);
        dest.writeInt(rpm);
        dest.writeInt(spm);
        dest.writeInt(status);
        dest.writeInt(sportMode);
    }
}
