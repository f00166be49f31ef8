/*
 * Immutable holder of three strings (date, item, record), each set once by the constructor and
 * read back unchanged through its getter.
 */
package com.quarivik.semakhadis.models;

public class ReportModel {
    private final String date, item, record;

    public ReportModel(String date, String item, String record) {
        this.date = date;
        this.item = item;
        this.record = record;
    }

    public String getDate() {
        return date;
    }

    public String getItem() {
        return item;
    }

    public String getRecord() {
        return record;
    }
}
