/*
 * Closed hierarchy of two member-less card view kinds.
 */
package funnel

sealed class FunnelCardViewType {
    class PipelineCardViewType : FunnelCardViewType()
    class DefaultCardViewType : FunnelCardViewType()
}
