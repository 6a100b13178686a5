/*
 * Holds one event's app id, origin, timestamp, session id, event id and debug flag. After
 * construction only dirty can change, and it always starts false.
 */
package app.tasks;

public final class EventRecord {
   public boolean dirty;
   public final boolean debugMode;
   public final long eventId;
   public final String appId;
   public final String origin;
   public final long sessionId;
   public final long timestampMillis;

   public EventRecord(String appId, String origin, long timestamp, boolean debugMode, long sessionId, long eventId) {
      this.appId = appId;
      this.origin = origin;
      this.timestampMillis = timestamp;
      this.dirty = false;
      this.debugMode = debugMode;
      this.sessionId = sessionId;
      this.eventId = eventId;
   }
   /**
    * The short form takes the timestamp before the origin, and leaves debugMode false and both ids
    * 0.
    */
   public EventRecord(String appId, long timestamp, String origin) {
      this(appId, origin, timestamp, false, 0L, 0L);
   }

}
