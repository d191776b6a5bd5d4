/*
 * Copies a location through the parent constructor and then sets its type to "generic".
 */
package in.lansavik.android.core.models.location;

public class GenericLocation extends VymoLocation {

  private static String TYPE = "generic";

  public GenericLocation(VymoLocation locationWithoutType) {
    super(locationWithoutType);
    setType(TYPE);
  }
}
