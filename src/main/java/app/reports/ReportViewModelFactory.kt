/*
 * Factory that lets ViewModelProvider build a ReportViewModel around the ReportsViewModel given to
 * it.
 */
package app.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.reports.manager.ReportsViewModel

class ReportViewModelFactory(private val repository: ReportsViewModel) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every request returns a new ReportViewModel that shares the
        // same repository.
        return ReportViewModel(repository) as T;
    }
}
