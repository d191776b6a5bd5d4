/*
 * Diffs tab configs using full equality for both the identity and content checks, so any edited
 * tab counts as a different item rather than an in-place update.
 */
package `in`.lansavik.android.base.vo360.ui.main

import androidx.recyclerview.widget.DiffUtil
import `in`.lansavik.android.core.models.vo360.config.TabConfig

class TabItemCallback : DiffUtil.ItemCallback<TabConfig>() {
  override fun areContentsTheSame(oldItem: TabConfig, newItem: TabConfig): Boolean = oldItem == newItem

  override fun areItemsTheSame(oldItem: TabConfig, newItem: TabConfig): Boolean = oldItem == newItem
}
