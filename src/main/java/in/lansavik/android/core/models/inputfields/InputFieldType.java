package in.lansavik.android.core.models.inputfields;

public class InputFieldType {
}
