/*
 * Component model with left and right spacing of 2; update ignores data.
 */
package unnamed;

public class SpacerEditModel extends ComponentModel {
  private int leftSpacing = 2;
  private int rightSpacing = 2;

  @Override
  public void update(DataBlock2 items) {
  }
}
