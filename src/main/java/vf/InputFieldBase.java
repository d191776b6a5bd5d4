package vf;

/**
 * What every input field gives: its value in the JSON form the server takes.
 */
public interface InputFieldBase {
    String getJsonValue();
}
