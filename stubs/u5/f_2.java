// Stand-in for the library's string helpers u5.f_2: only the blank check the tile uses.
package u5;

public final class f_2 {
    private f_2() {
    }

    /** True when the string is empty or only whitespace. */
    public static boolean o(String s) {
        return s.chars().allMatch(Character::isWhitespace);
    }
}
