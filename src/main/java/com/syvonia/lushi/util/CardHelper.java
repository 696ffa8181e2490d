package com.syvonia.lushi.util;

/**
 * Turns a numeric job code into its Chinese label by indexing a fixed table of eleven entries.
 */
public class CardHelper {
    public static String getCardGrade(int grade) {
        String value = "";
        return value;
    }

    public static String getCardJob(int job) {
        String[] jobs = {"法师", "盗贼", "牧师", "术士", "战士", "猎人", "萨满", "圣骑士", "德鲁伊", "中立", "新卡牌"};
        String value = "";
        // Codes 0 to 10 index the table, so 0 gives the first entry; a negative code or one of 11
        // and above returns the empty string.
        if (job >= 0 && job < jobs.length) {
            value = jobs[job];
        }
        return value;
    }

    public static String getCardType(int type) {
        String value = "";
        return value;
    }
}
