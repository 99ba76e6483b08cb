/*
 * Checks whether target matches a run of characters in source by exact char comparison, walking
 * two indexes forward together.
 */
package in.findable.india.android.utils;

public class StringMatcher {


    public StringMatcher() {
    }
    
    /**
     * Skips source characters until one equals target's first character, then compares the
     * following characters one by one, without retrying a later start. For example, "abc" with
     * "bc" skips 'a', matches 'b' and 'c', and returns true. "aab" with "ab" matches 'a', then
     * breaks at the second 'a' and returns false.
     */
    public static boolean match(String source, String target) {
        boolean result = false;

        int sourceIndex = 0;
        int targetIndex = 0;

        // A null on either side, or a target longer than source, gives false. An empty target
        // passes this check, and charAt(0) on it then throws StringIndexOutOfBoundsException.
        if( source == null || target == null || (target.length() > source.length()) ) {
            return result;
        }

        for (; ;) {
            if( isKorean(source.charAt(sourceIndex)) && isInitialSound(target.charAt(targetIndex))) {

            } else if( target.charAt(targetIndex) == source.charAt(sourceIndex) ) {
                sourceIndex++;
                targetIndex++;
            } else {
                // Once part of the target has matched, the first mismatch ends the whole search.
                if( targetIndex > 0 ) {
                    break;
                }
                sourceIndex++;
            }

            if( sourceIndex >= source.length() || targetIndex >= target.length() ) {
                break;
            }
        }

        // true only when every target character was matched in sequence.
        if( targetIndex == target.length() ) {
            result = true;
        }

        return result;
    }

    private static boolean isKorean(char kchar) {
        return false;
    }

    private static boolean isInitialSound(char schar) {
        return false;
    }

}
