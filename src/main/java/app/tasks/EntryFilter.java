package app.tasks;

import core.Entry;

/** Decides whether an entry is accepted. */
public interface EntryFilter {
    boolean accepts(Entry entry);
}
