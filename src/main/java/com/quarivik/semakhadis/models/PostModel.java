/*
 * Plain holder for one post, filled either through the five-value constructor or through the
 * setters one by one, with no checks on any value.
 */
package com.quarivik.semakhadis.models;

/**
 * One hadith post from the portal, or one saved bookmark. The date is the portal's "modified"
 * text, "yyyy-MM-dd HH:mm:ss".
 */
public class PostModel {
    /**
     * The portal's post id; the bookmark store is queried by this value.
     */
    private int id;
    /**
     * Title and content may carry HTML, which the detail screen renders with Html.fromHtml.
     */
    private String title, content, url, date;

    public PostModel() {
    }

    public PostModel(int id, String title, String content, String url, String date) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.url = url;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
