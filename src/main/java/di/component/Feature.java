package di.component;

/**
 * A named feature and its version; equal name and version make equal features, so a set holds
 * each once.
 */
public final class Feature {

    private final String name;
    private final String version;

    private Feature(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Feature create(String name, String version) {
        return new Feature(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Feature)) {
            return false;
        }
        Feature other = (Feature) o;
        return name.equals(other.name) && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + version.hashCode();
    }
}
