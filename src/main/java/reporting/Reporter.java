package reporting;

/** Something that reports; handles wrap it. */
public interface Reporter {
}
