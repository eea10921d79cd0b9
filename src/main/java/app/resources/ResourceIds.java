/*
 * Holds a generated Android resource ID as a static int.
 */
package app.resources;

public abstract class ResourceIds {
    public static int airbridge_preferences = 2131230915;
}
