/*
 * A BaseTableModel whose only visible change is reporting class type 1021.
 */
package unnamed;

public class ParamsModel extends BaseTableModel {
  private int start = 0, step = 3;
  private int timeout = 4000;

  @Override
  public int getClassType() {
    return 1021;
  }
}
