/*
 * Parses and formats dates through storage.BucketItem, except that the exact text ${creationDate}
 * parses to the current time.
 */
package util.date;

import java.util.Date;

public class DatePlaceholders {

    static public Date parseDate( String s )
    {
        if(s.equals( "${creationDate}" ))
            return new Date();
        return storage.BucketItem.parseDate(s);
    }

    static public String formatDate( Date d )
    {
        return storage.BucketItem.formatDate(d);
    }
}
