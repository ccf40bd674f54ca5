package unnamed;

/**
 * Holds a profile's connection and account settings
 */
public class ProfileEditModel extends ComponentModel {
  /**
   * the profile name
   */
  private String name3;

  /**
   * the server host url/path
   */
  private String host;

  /**
   * the server port
   */
  private String port;

  /**
   * the user name
   */
  private String user;

  /**
   * the user password
   */
  private String password;

  /**
   * the user file path
   */
  private String path;

  /**
   * Ignores incoming data; every field changes only through its setter and is null until set.
   */
  @Override
  public void update(DataBlock2 items) {
  }

  // set methods

  /**
   * sets the profile name
   */
  public void setName3(String s) {
    name3 = s;
  }

  /**
   * gets the profile name
   */
  public String dispatchData() {
    return name3;
  }

  /**
   * sets the server hostname
   */
  public void setHost(String s) {
    host = s;
  }

  // get methods

  public String getValueTable() {
    // Returns the host set by setHost.
    return host;
  }

  /**
   * sets the server port
   *
   * @param s the port
   */
  public void setPort(String s) {
    // The port is kept as given, without parsing or checks.
    port = s;
  }

  /**
   * gets the server port
   */
  public String getPort() {
    return port;
  }

  /**
   * sets the username
   */
  public void setUser(String s) {
    user = s;
  }

  /**
   * gets the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * sets the password
   */
  public void setPassword(String s) {
    password = s;
  }

  /**
   * sets the user file path
   */
  public void setPath(String s) {
    path = s;
  }

  /**
   * gets the user file path
   */
  public String getPath() {
    return path;
  }
}
