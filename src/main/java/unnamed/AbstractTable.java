/*
 * Abstract base for table models: subclasses fill their cells from incoming data, while this class
 * holds the column setup set from outside (field ids, labels, sizes) and the current Argument
 * model. onReady copies the Argument carried by the inherited source into the model, but only when
 * that source reports code 1; otherwise the model stays as it was.
 */
package unnamed;

/**
 * 行情表基础类
 * 
 */
public abstract class AbstractTable extends ComponentModel {

	/**
	 * One field id per column; LabelTable and PropertyTable read labels and sizes at the same
	 * indices, so those arrays need at least as many entries as this one.
	 */
	protected int[] ids;
	protected String[] labels;
	protected int[] sizes;
	protected Argument model;
	
	public abstract void addListener(TableListener listener);

	public abstract int getCellType(int row, int column);

	public abstract int getCellValue(int row, int column);

	public abstract String getCellText(int row);

	public abstract void removeListener(TableListener listener);

	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public void setModel(Argument model) {
		this.model = model;
	}

	public void setSizes(int[] sizes) {
		this.sizes = sizes;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public abstract int dispatchData();

	public abstract String getCellDisplay(int row, int column);

	public abstract int getValueTable();

	public abstract int getColumnFlag(int column);

	public abstract boolean hasHeaders();

	public int[] getIds() {
		return ids;
	}

	public Argument getModel() {
		return model;
	}

	public void onReady() {
		if (source.getCode() == 1) {
			setModel((Argument) source.getValue());
		}
	}

	public String[] getLabels() {
		return labels;
	}

	
}
