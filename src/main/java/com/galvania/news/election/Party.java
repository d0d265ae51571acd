/*
 * Holds one party's table row: id, display name, won and leading seat counts, colour string and
 * logo URL, set once and read as public fields.
 */
package com.galvania.news.election;

public class Party {
    public String id;
    public String name;
    public int winSeatCount;
    public int leadSeatCount;
    public String color;
    public String imageUrl;

    public Party(String id, String name, int winSeatCount, int leadSeatCount, String color, String imageUrl) {
        this.id = id;
        this.name = name;
        this.winSeatCount = winSeatCount;
        this.leadSeatCount = leadSeatCount;
        this.color = color;
        this.imageUrl = imageUrl;
    }
}
