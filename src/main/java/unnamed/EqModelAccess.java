package unnamed;

/**
 * Gives access to a component model, its request string and a description.
 */
public abstract interface EqModelAccess
  extends TypedObject
{
  public abstract void setEqModel(ComponentModel model);

  public abstract ComponentModel getEqModel();

  public abstract void updateModel(ComponentModel model);

  public abstract String getReqStr();

  public abstract String getDescription();

  public abstract void setDescription(String description);
}
