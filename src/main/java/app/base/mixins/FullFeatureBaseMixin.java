/*
 * Bundles sixteen interfaces into one abstract class with an empty body. They cover feature
 * callbacks, view-model keys and components, component listeners, approvals, and injection for
 * activities, login, the main screen, the leaderboard, User360, VO360 and notes. One concrete
 * subclass can fill every one of these roles, and it must implement whatever abstract methods the
 * interfaces declare.
 */
package app.base.mixins;

import callbacks.FeatureCallback;
import components.ComponentListeners;
import in.lansavik.android.base.approvals.ReviewApprovalInjector2;
import in.lansavik.android.base.common.ActivityInjector;
import in.lansavik.android.base.lead.details.LeadDetailsComponent;
import in.lansavik.android.base.login.LoginActivityCallback;
import in.lansavik.android.base.main.MainActivityV2Injector;
import in.lansavik.android.base.performance.view.leaderboard.v2.LeaderboardInjector;
import in.lansavik.android.base.user360.User360DetailActivityInjector;
import in.lansavik.android.base.vo360.VO360DetailInjector;
import in.lansavik.android.features.notes.ui.NotesUiInjector;
import app.util.fn.ComponentProvider;
import viewmodels.ViewModelComponentEntry;
import viewmodels.ViewModelFactoryEntries;

/**
 * The VO360DetailInjector here comes from the in.lansavik base package, not the app.vo360 one that
 * ExtendedBaseMixin uses. The last two interfaces come from Dagger Hilt's internal packages.
 */
public abstract class FullFeatureBaseMixin
        implements FeatureCallback,
                ViewModelFactoryEntries.ViewModelKeyProvider,
                ViewModelComponentEntry,
                ComponentListeners.ComponentListener,
                ComponentProvider,
                ReviewApprovalInjector2,
                ActivityInjector,
                LeadDetailsComponent,
                LoginActivityCallback,
                MainActivityV2Injector,
                LeaderboardInjector,
                User360DetailActivityInjector,
                VO360DetailInjector,
                NotesUiInjector,
                dagger.hilt.internal.GeneratedComponent,
                dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {}
