/*
 * Holds one check-in record for an activity: who handled it, its date and time as text, and where
 * it happened as a place name and coordinates. The annotated fields are mapped by name to API
 * properties through BaseApi.ApiProperty, while activityCode carries no such mapping. checkValid
 * decides whether the record has a usable timestamp, and getDateTime builds its text from the same
 * test. copyFrom lets one instance take over another's values after the base class has copied its
 * own state.
 */
package b1.mobile.mbo.activity;

import app.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class ActivityCheckIn extends BaseBusinessObject
{
    public Long   activityCode;
    
    @BaseApi.ApiProperty("LineNumber")
    public Long   lineNumber;
    
    @BaseApi.ApiProperty("Date")
    public String date;
    
    @BaseApi.ApiProperty("Time")
    public String time;
    
    @BaseApi.ApiProperty("Location")
    public String location;
    
    @BaseApi.ApiProperty("Longitude")
    public Double longitude;
    
    @BaseApi.ApiProperty("Latitude")
    public Double latitude;
    
    @BaseApi.ApiProperty("HandledBy")
    public Long   handledBy;
    
    @BaseApi.ApiProperty("HandledByName")
    public String handledByName;
    
    public ActivityCheckIn()
    {
        
    }
    
    public ActivityCheckIn(Long activityCode, Long lineNumber, Long handledBy, String handledByName, String date, String time, String location, Double longitude, Double latitude)
    {
        this.activityCode   = activityCode;
        this.lineNumber     = lineNumber;
        this.handledBy      = handledBy;
        this.handledByName  = handledByName;
        this.date           = date;
        this.time           = time;
        this.location       = location;
        this.longitude      = longitude;
        this.latitude       = latitude;
    }
    
    /**
     * A record counts as valid only when both date and time are non-blank; location and
     * coordinates are not checked.
     */
    public boolean checkValid()
    {
        return !StringUtils.isBlank(date) && !StringUtils.isBlank(time);
    }
    
    @Override
    public void copyFrom(BaseBusinessObject object)
    {
        // The base state is copied first; the check-in fields follow only when the source is an
        // ActivityCheckIn, so any other BaseBusinessObject leaves them unchanged.
        super.copyFrom(object);
        if (object instanceof ActivityCheckIn)
        {
            ActivityCheckIn checkIn = (ActivityCheckIn)object;
            activityCode            = checkIn.activityCode;
            lineNumber              = checkIn.lineNumber;
            handledBy               = checkIn.handledBy;
            handledByName           = checkIn.handledByName;
            date                    = checkIn.date;
            time                    = checkIn.time;
            location                = checkIn.location;
            longitude               = checkIn.longitude;
            latitude                = checkIn.latitude;
        }
    }
    
    public Long getActivityCode()
    {
        return activityCode;
    }
    
    public String getDate()
    {
        return date;
    }
    
    public String getDateTime()
    {
        // Returns an empty string instead of a half-filled value when date or time is blank;
        // otherwise the two are joined by one space, so date "D" and time "T" give "D T".
        String dateTime = "";
        if (checkValid())
        {
            dateTime = String.format("%s %s", date, time);
        }
        return dateTime;
    }
    
    public Long getHandledBy()
    {
        return handledBy;
    }
    
    public String getHandledByName()
    {
        return handledByName;
    }
    
    public Double getLatitude()
    {
        return latitude;
    }
    
    public Long getLineNumber()
    {
        return lineNumber;
    }
    
    public String getLocation()
    {
        return location;
    }
    
    public Double getLongitude()
    {
        return longitude;
    }
    
    public String getTime()
    {
        return time;
    }
    
    public void setActivityCode(Long activityCode)
    {
        this.activityCode = activityCode;
    }
    
    public void setDate(String date)
    {
        this.date = date;
    }
    
    public void setHandledBy(Long handledBy)
    {
        this.handledBy = handledBy;
    }
    
    public void setHandledByName(String handledByName)
    {
        this.handledByName = handledByName;
    }
    
    public void setLatitude(Double latitude)
    {
        this.latitude = latitude;
    }
    
    public void setLineNumber(Long lineNumber)
    {
        this.lineNumber = lineNumber;
    }
    
    public void setLocation(String location)
    {
        this.location = location;
    }
    
    public void setLongitude(Double longitude)
    {
        this.longitude = longitude;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
}
