/*
 * Thin ViewModel that forwards every call to the ReportsViewModel it receives and exposes its
 * LiveData unchanged.
 */
package app.reports

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.reports.manager.ReportsViewModel
import `in`.lansavik.android.core.models.bi.Report

class ReportViewModel(private val repository: ReportsViewModel) : ViewModel() {

    fun refresh() {
        repository.refresh()
    }

    fun getReports(): LiveData<List<Report>> {
        return repository.getReports();
    }

    /**
     * The loading state comes from the repository's getEmpty LiveData.
     */
    fun getLoadingState(): LiveData<Boolean> {
        return repository.getEmpty();
    }

    fun getErrorState(): LiveData<Boolean> {
        return repository.getError();
    }
}
