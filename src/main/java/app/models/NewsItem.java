/*
 * Holds one news article as strings, filled from each get_news entry.
 */
package app.models;

public class NewsItem {
    public String img, title, desc, content, publisher, time;
}
