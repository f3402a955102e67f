/*
 * Holds the event values of a thought for the version 1 export: start and end timestamps, location
 * and the all-day flag, the same fields as ThoughtEvent. Unset timestamps and location stay null
 * and allDay stays false, so a reader must allow for nulls.
 */
package com.lormebex.export.version1;

import java.sql.Timestamp;

/**
 * Event values of an exported thought in the version 1 export format.
 */
public class ExportEventData {

    private Timestamp startDate;

    private Timestamp endDate;

    private String location;

    private boolean allDay;

    public Timestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public Timestamp getEndDate() {
        return endDate;
    }

    public void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

}
