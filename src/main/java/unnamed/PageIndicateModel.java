/*
 * Holds paging numbers; only the current page and page count have setters, read back through
 * dispatchData and getValueTable. The other counters are never assigned here and read as 0. update
 * ignores data, and the class type is 1023.
 */
package unnamed;

public class PageIndicateModel extends ComponentModel {
  private static String name4 = "EQPageIndicateModel";

  private int currentPage;
  private int pageCount;
  private int pageSize;
  private int firstPage;
  private int lastPage;
  private int visiblePages;
  private int totalPages;
  private int prevPage;
  private int nextPage;

  public PageIndicateModel() {
  }

  public void setCurrentPage(int i) {
    this.currentPage = i;
  }

  @Override
  public void update(DataBlock2 items) {
  }

  public void setPageCount(int i) {
    this.pageCount = i;
  }

  /**
   * The current page as set, with no range check against the page count.
   */
  public int dispatchData() {
    return currentPage;
  }

  public int getValueTable() {
    return pageCount;
  }

  public int getVisiblePages() {
    return visiblePages;
  }

  public int getTotalPages() {
    return totalPages;
  }

  @Override
  public int getClassType() {
    return 1023;
  }

  public int getPrevPage() {
    return prevPage;
  }

  public int getNextPage() {
    return nextPage;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getFirstPage() {
    return firstPage;
  }

  public int getLastPage() {
    return lastPage;
  }
}
