package callbacks;

/**
 * Marks the fragment-level component.
 */
public interface ModuleInjector {
}
