/*
 * Holds one gift record as plain fields, with a getter and a setter for each. Nothing here parses
 * or checks values, so each field keeps its Java default (0 or null) until a setter runs. Unlike
 * the BaseResult subclasses in this package, it has no parseJson, so whatever fills it has to call
 * the setters itself.
 */
package com.fz.sdk.login.dao;

public class GiftRep {

    private int id;
    private int gameId;
    private int gameSubId;
    private String code;
    private String content;
    /**
     * gamePackageId is an int here but a String in LoginRep, so copying it between the two needs a
     * conversion.
     */
    private int gamePackageId;
    private int status;
    private int type;
    private int limitCategory;
    /**
     * startTime and endTime are the only long fields; the rest of the numbers are ints. Nothing
     * here checks that startTime comes before endTime.
     */
    private long startTime;
    private long endTime;
    private String name;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGameId() {
        return gameId;
    }

    public int getGamePackageId() {
        return gamePackageId;
    }

    public int getGameSubId() {
        return gameSubId;
    }

    public int getId() {
        return id;
    }

    public int getLimitCategory() {
        return limitCategory;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGamePackageId(int gamePackageId) {
        this.gamePackageId = gamePackageId;
    }

    public void setGameSubId(int gameSubId) {
        this.gameSubId = gameSubId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimitCategory(int limitCategory) {
        this.limitCategory = limitCategory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
