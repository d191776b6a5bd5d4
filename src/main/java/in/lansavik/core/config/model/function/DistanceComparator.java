package in.lansavik.core.config.model.function;

public enum DistanceComparator {
}
