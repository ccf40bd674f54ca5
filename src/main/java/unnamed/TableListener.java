/*
 * Callback interface that receives the table model whose contents changed.
 */
package unnamed;

/**
 * 表格监听
 * 在MatrixTable中使用
 * 
 */
public interface TableListener {
	void tableModelChanged(AbstractTable table);
}
