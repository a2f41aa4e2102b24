/*
 * Plain holder for the totals of a bike session: time, distance, calories, and average, minimum
 * and maximum figures. It has only getters and setters and no other logic. Unlike BikeSportData it
 * is not Parcelable, so it cannot be written to a Parcel as it stands.
 */
package com.ew.ble.library.entity;

public class BikeTotalSportData {


    /**
     * 总时长
     */
    private int timeMinute;

    /**
     * 总距离
     */
    private int distanceKm;

    /**
     * 卡路里
     */
    private int calories;

    /**
     * 平均速度
     */
    private float avgSpeed;

    /**
     * 平均功率
     */
    private int avgWatt;

    /**
     * 平均心率
     */
    private int avgHeartRate;

    /**
     * 最小心率
     */
    private int minHeartRate;

    /**
     * 最大心率
     */
    private int maxHeartRate;

    /**
     * Leaves every field at zero or 0.0f, to be filled through the setters.
     */
    public BikeTotalSportData(){ }

    /**
     * Arguments map to fields in declaration order. All of them except avgSpeed are int, so
     * neighbouring ints such as the three heart-rate values can be swapped without a compile
     * error.
     */
    public BikeTotalSportData(int timeMinute, int distanceKm, int calories, float avgSpeed, int avgWatt, int avgHeartRate, int minHeartRate, int maxHeartRate) {
        this.timeMinute = timeMinute;
        this.distanceKm = distanceKm;
        this.calories = calories;
        this.avgSpeed = avgSpeed;
        this.avgWatt = avgWatt;
        this.avgHeartRate = avgHeartRate;
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;
    }

    public int getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(int timeMinute) {
        this.timeMinute = timeMinute;
    }

    /**
     * Distance is stored as an int and holds whole units only, whereas BikeSportData keeps
     * distance as a double.
     */
    public int getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(int distanceKm) {
        this.distanceKm = distanceKm;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getAvgWatt() {
        return avgWatt;
    }

    public void setAvgWatt(int avgWatt) {
        this.avgWatt = avgWatt;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
}
