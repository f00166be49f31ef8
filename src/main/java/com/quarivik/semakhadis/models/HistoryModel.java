package com.quarivik.semakhadis.models;

/**
 * One stored search word with the date it was first searched, as "dd-MMM-yyyy" text.
 */
public class HistoryModel {
    private int id;
    private String word, date;

    public HistoryModel() {
    }

    public HistoryModel(String word, String date) {
        this.word = word;
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
