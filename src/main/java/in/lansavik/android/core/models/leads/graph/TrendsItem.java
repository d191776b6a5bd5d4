/*
 * One trend entry: a date with two float values, potential and generated.
 */
package in.lansavik.android.core.models.leads.graph;

import java.util.Date;

public class TrendsItem {
  private Date date;
  private float potential;
  private float generated;

  public Date getDate() {
    return date;
  }

  public float getGenerated() {
    return generated;
  }

  public float getPotential() {
    return potential;
  }
}
