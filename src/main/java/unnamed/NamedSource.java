package unnamed;

public interface NamedSource {
    String getName();
}
