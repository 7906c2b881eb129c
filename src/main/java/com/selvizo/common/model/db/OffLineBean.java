/*
 * Holds one offline draft, with getters and setters and no logic. DbManager maps every field
 * except choose to an off_line column and back, so choose lives only in memory.
 */
package com.selvizo.common.model.db;

import java.io.Serializable;

/**
 * A resource collected offline and kept in the local database: its type, picture path,
 * position, map and time. choose marks it in the list (1 chosen).
 */
public class OffLineBean implements Serializable {

    /**
     * The table's primary key: the draft with the same time is the one that a save replaces and a
     * delete removes.
     */
    private long time;
    private int type;
    private String typeName;
    private String path;
    /**
     * Coordinates are kept as text and are never parsed here.
     */
    private String lat;
    private String lon;
    private String map;
    /**
     * Not saved by DbManager, so a draft read back from the database has 0.
     */
    private int choose;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }
}
