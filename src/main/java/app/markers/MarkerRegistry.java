/*
 * Declares fifteen annotation types with no elements, nested in one class, so code refers to them
 * as MarkerRegistry.MarkerA and so on.
 */
package app.markers;

public class MarkerRegistry {

    public @interface MarkerA {}

    public @interface MarkerB {}

    public @interface MarkerC {}

    public @interface MarkerD {}

    public @interface MarkerE {}

    public @interface MarkerF {}

    public @interface MarkerG {}

    public @interface MarkerH {}

    public @interface MarkerI {}

    public @interface MarkerJ {}

    public @interface MarkerK {}

    public @interface MarkerL {}

    public @interface MarkerM {}

    public @interface MarkerN {}

    public @interface MarkerO {}
}
