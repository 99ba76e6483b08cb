package ActionBarFunctions;

/**
 * What the action bars share: the support number that the call actions dial.
 */
public class ActionBarMethods {

    /**
     * The same number OnClickFile.CallToFindable dials.
     */
    public String CallToFindable() {
        return "+915550000000";
    }
}
