package unnamed;

public interface EditChangeListener {
	void onEditChange(int creaseType);
}
