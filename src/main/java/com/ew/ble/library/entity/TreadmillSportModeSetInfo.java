/*
 * Plain holder for a treadmill workout set-up: a mode, the user's age, sex, height and weight, the
 * time, distance, calorie, pace and heart-rate targets, and the program's speed and incline
 * arrays. Each field is read and written through its own getter and setter, and none of them
 * checks or converts the value. Every field starts at zero or null until it is set.
 */
package com.ew.ble.library.entity;

/**
 * Workout set-up handed to BluetoothTmController: the mode, the user's body values, the targets and
 * the program's speeds and inclines.
 */
public class TreadmillSportModeSetInfo {

    /**
     * 运动模式
     */
    private int sportMode;

    /**
     * 年龄
     */
    private int age;

    /**
     * 性别
     */
    private int sex;

    /**
     * 身高
     */
    private int height;

    /**
     * 体重
     */
    private int weight;

    /**
     * 目标时间
     */
    private int targetTime;

    /**
     * 目标距离
     */
    private double targetDistance;

    /**
     * 目标卡路里
     */
    private int targetCalories;

    /**
     * 目标配速
     */
    private int targetPace;

    /**
     * 心率控制值
     */
    private int hrcValue;

    /**
     * 程序速度，前 10 个与后 10 个分两次发送
     */
    private int[] speedArr;

    /**
     * 程序坡度，前 10 个与后 10 个分两次发送
     */
    private int[] inclineArr;

    public int getSportMode() {
        return sportMode;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(int targetTime) {
        this.targetTime = targetTime;
    }

    public double getTargetDistance() {
        return targetDistance;
    }

    /**
     * Distance is the only target kept as a double, so fractional values such as 2.5 survive here
     * while time, calories and pace are whole numbers.
     */
    public void setTargetDistance(double targetDistance) {
        this.targetDistance = targetDistance;
    }

    public int getTargetCalories() {
        return targetCalories;
    }

    public void setTargetCalories(int targetCalories) {
        this.targetCalories = targetCalories;
    }

    public int getTargetPace() {
        return targetPace;
    }

    public void setTargetPace(int targetPace) {
        this.targetPace = targetPace;
    }

    public int getHrcValue() {
        return hrcValue;
    }

    public void setHrcValue(int hrcValue) {
        this.hrcValue = hrcValue;
    }

    /**
     * Returns the stored array itself, so changes made by the caller to its elements show in this
     * object too.
     */
    public int[] getSpeedArr() {
        return speedArr;
    }

    /**
     * Keeps the caller's array reference as given, of any length and possibly null.
     */
    public void setSpeedArr(int[] speedArr) {
        this.speedArr = speedArr;
    }

    public int[] getInclineArr() {
        return inclineArr;
    }

    /**
     * Like setSpeedArr, the array is stored as given, with no check that its length matches the
     * speeds.
     */
    public void setInclineArr(int[] inclineArr) {
        this.inclineArr = inclineArr;
    }
}
