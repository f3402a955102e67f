/*
 * Holds the event values of a thought: start and end timestamps, a location and an all-day flag.
 * Every accessor is a plain get or set with no checks, so an end before the start is stored as
 * given.
 */
package com.lormebex.data.model.subthought;

import java.sql.Timestamp;

import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;

/**
 * An event: a thought with start, end and location.
 */
public class ThoughtEvent extends Thought {

    private Timestamp startDate;
    private Timestamp endDate;
    private String location;
    private boolean allDay;

    public ThoughtEvent() {
        // Sets the event type code at construction, so ModelHelper.createThought needs no separate
        // setType call for events.
        setType(ThoughtType.EVENT.getValue());
    }

    public Timestamp getStartDate() { return startDate; }
    public void setStartDate(Timestamp startDate) { this.startDate = startDate; }
    public Timestamp getEndDate() { return endDate; }
    public void setEndDate(Timestamp endDate) { this.endDate = endDate; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public boolean isAllDay() { return allDay; }
    public void setAllDay(boolean allDay) { this.allDay = allDay; }
}
