// Stand-in for the share plugin's pending method result: d(result) answers the waiting Flutter call.
package A4;

public interface ShareResult {
    void d(String result);
}
