/*
 * Gathers eleven interfaces for module injection, view-model factories, approvals, lead details,
 * links, the performance tab and the User360 and VO360 screens into one abstract class with no
 * body of its own. A concrete subclass stands in for all of them at once and must supply whatever
 * abstract methods they declare.
 */
package app.base.mixins;

import callbacks.ModuleInjector;
import in.PerformanceTabCallback;
import in.lansavik.android.base.approvals.ReviewApprovalInjector;
import in.lansavik.android.base.lead.details.LeadDetailsListener;
import ui.links.LinksFragmentInjector;
import app.util.fn.ComponentProvider;
import app.user360.injection.User360DetailInjector;
import app.user360.inject.User360CommonTabFragmentInjector;
import viewmodels.ViewModelFactoryEntries;
import app.vo360.injection.VO360DetailInjector;
import app.vo360.inject.VO360CommonTabFragmentInjector;

public abstract class ExtendedBaseMixin
        implements ModuleInjector,
                ViewModelFactoryEntries.FactoryProvider,
                ComponentProvider,
                ReviewApprovalInjector,
                LeadDetailsListener,
                LinksFragmentInjector,
                PerformanceTabCallback,
                User360DetailInjector,
                User360CommonTabFragmentInjector,
                VO360DetailInjector,
                VO360CommonTabFragmentInjector {}
