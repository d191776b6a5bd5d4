/*
 * One graph point: a Date on the x axis and a float on the y axis, both fixed at construction.
 */
package in.lansavik.android.core.models.leads.graph;

import java.util.Date;

public class GraphDataPoint {
  private Date xPoint;
  private float yPoint;

  public GraphDataPoint(Date xPoint, float yPoint) {
    this.xPoint = xPoint;
    this.yPoint = yPoint;
  }

  public Date getxPoint() {
    return xPoint;
  }

  public float getyPoint() {
    return yPoint;
  }
}
