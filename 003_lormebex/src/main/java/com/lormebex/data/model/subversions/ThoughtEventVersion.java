/*
 * Holds the event values kept for an earlier state of an event thought: start, end and location,
 * as plain unchecked fields. Unlike ThoughtEvent it has no all-day flag, so that flag is not
 * carried in these values.
 */
package com.lormebex.data.model.subversions;

import java.sql.Timestamp;

import com.lormebex.data.model.ThoughtVersion;

/**
 * An earlier state of an event.
 */
public class ThoughtEventVersion extends ThoughtVersion {

    private Timestamp startDate;
    private Timestamp endDate;
    private String location;

    public Timestamp getStartDate() { return startDate; }
    public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
    public Timestamp getEndDate() { return endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
}
