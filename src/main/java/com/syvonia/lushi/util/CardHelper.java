package com.syvonia.lushi.util;

public class CardHelper {
    public static String getCardGrade(int grade) {
        String value = "";
        return value;
    }

    public static String getCardJob(int job) {
        String value = "";
        return value;
    }

    public static String getCardType(int type) {
        String value = "";
        return value;
    }
}
