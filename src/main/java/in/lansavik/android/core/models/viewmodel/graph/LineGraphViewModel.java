/*
 * Pairs two Graph series, a generated one and a potential one, for a line chart; either stays null
 * until its setter runs.
 */
package in.lansavik.android.core.models.viewmodel.graph;

public class LineGraphViewModel {
    private Graph generatedGraph;
    private Graph potentialGraph;

    public Graph getGeneratedGraph() {
        return generatedGraph;
    }

    public Graph getPotentialGraph() {
        return potentialGraph;
    }

    public void setGeneratedGraph(Graph generatedGraph) {
        this.generatedGraph = generatedGraph;
    }

    public void setPotentialGraph(Graph potentialGraph) {
        this.potentialGraph = potentialGraph;
    }
}
