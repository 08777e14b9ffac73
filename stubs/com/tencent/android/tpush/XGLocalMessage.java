// Stand-in for the Tencent TPNS (XG) push SDK: a scheduled local notification's fields.
package com.tencent.android.tpush;

/**
 * Plain holder of a local notification's fields; the date, hour and minute are strings, and type
 * and action type can be set but have no getter.
 */
public class XGLocalMessage {

    private int type;
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;
    private int actionType;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getMin() {
        return min;
    }
}
