package com.quarivik.semakhadis.models;

/**
 * One category of the portal's index: its id, its title as the name, and its post count.
 */
public class CategoryModel {
    private final int id, count;
    private final String name;

    public CategoryModel(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
