package unnamed;

public interface Tagged {
    String getTag();
}
