/*
 * A list of TrendsItem entries plus a granularity kept as a raw string.
 */
package in.lansavik.android.core.models.leads.graph;

import java.util.List;

public class Trends {
  private List<TrendsItem> data;
  private String granularity;

  public List<TrendsItem> getData() {
    return data;
  }

  public String getGranularity() {
    return granularity;
  }
}
