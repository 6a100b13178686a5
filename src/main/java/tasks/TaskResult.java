package tasks;

/** The outcome of a finished task: its exception, or else its result. */
public interface TaskResult {
    Exception getException();

    Object getResult();
}
