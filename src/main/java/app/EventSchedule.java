/*
 * Contract for a scheduled event window: start and end dates, the events shown and a reminder
 * date.
 */
package app;

import com.jalrilia.advertisement.AllEventDisplay;

import java.util.Date;
import java.util.List;

public interface EventSchedule {

    Date getStartDate();

    Date getEndDate();

    List<AllEventDisplay> getEvents();

    Date getReminderDate();
}
