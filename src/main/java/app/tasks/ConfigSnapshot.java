/*
 * Immutable holder for an s4_2 config together with a timestamp, a duration and an enabled flag;
 * the constructor sets each final field exactly once.
 */
package app.tasks;

import com.google.android.gms.internal.measurement.s4_2;

public final class ConfigSnapshot {
   public final s4_2 config;
   public final boolean enabled;
   public final long durationMillis;
   public final long timestampMillis;

   public ConfigSnapshot(long timestamp, long duration, boolean enabled, s4_2 config) {
      this.timestampMillis = timestamp;
      this.durationMillis = duration;
      this.enabled = enabled;
      this.config = config;
   }
}
