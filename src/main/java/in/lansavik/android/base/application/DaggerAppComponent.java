/*
 * Builds a dependency graph out of nested components. Builder creates the application component,
 * its serviceComponentBuilder creates retained components, each retained component creates
 * activity components, and each activity component creates fragment and ViewModel components. Each
 * child holds references to its parents and reads their provider fields directly, so a scoped
 * object made in a parent is shared by every child built under it. Bindings are created lazily by
 * switching providers that choose a factory call by an integer id. Ids wrapped in DoubleCheck or
 * SingleCheck are memoized for their component; the others build a new object on every request.
 * Each builder needs its required value before build(), and a component's initialize must finish
 * before any of its providers' get runs.
 */
package in.lansavik.android.base.application;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import app.lead.nav.ActionViewModelId;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import app.playintegrity.VymoAppUseCaseData;
import playintegrity.di.IntegrityCheckFactory;
import playintegrity.di.IntegrityClientFactory;
import playintegrity.di.IntegrityTokenProviderFactory;
import playintegrity.di.PlayIntegrityHelperFactory;
import playintegrity.di.RetrofitFactory;
import app.viewmodel2.VymoAppViewModel;
import app.viewmodel2.VymoAppViewModelFactory;
import app.di.builders.ActivityComponentBuilder;
import app.di.builders.FragmentComponentBuilder;
import app.di.builders.ServiceComponentBuilder;
import app.di.builders.ViewModelComponentBuilder;
import app.base.mixins.ExtendedBaseMixin;
import app.base.mixins.FullFeatureBaseMixin;
import app.base.mixins.MinimalBaseMixin;
import app.base.mixins.ModuleBaseMixin;
import app.base.mixins.PartialBaseMixin;
import datamediator.DataMediatorFactory;
import datamediator.DataMediatorInjector;
import app.lead.api.LeadDeleteApi;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;
import dagger.internal.DoubleCheck;
import vo360.details.VoDetailTabController;
import app.dispatch.DispatcherProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import app.leads.usecase.LeadDetailsUseCase;
import leaderboardkey.LeaderboardViewModelId;
import app.leads.LeadRepository;
import app.links.LinksApiProvider;
import links.LinksApiServiceFactory;
import app.links2.LinksViewModelProvider;
import ui.links.LinksListFragment;
import app.location.LocationMediatorBinder;
import app.location.LocationMediatorFactory;
import app.vo360.mapping.MappingCardUseCase;
import mappingcardkey.MappingCardViewModelId;
import mediator.Mediator;
import notes.MentionNotesService;
import notesfactory.MentionNotesServiceFactory;
import notesfactory.NotesRepositoryFactory;
import app.notes2.NotesServiceProvider;
import app.notes.NotesRepository;
import performance.PerformanceTabServiceModule;
import performance.tab.PerformanceTabServiceProvider;
import app.performance.inject.PerformanceTabRepositoryFactory;
import app.performance.inject.PerformanceTabRepositoryInjector;
import dagger.internal.Provider;
import app.di.LeadRepositoryFactory;
import app.di.LeadDetailsUseCaseFactory;
import app.di.MappingRepositoryFactory;
import app.di.MappingCardUseCaseFactory;
import app.di.UserDataApiFactory;
import app.di.UserDataServiceFactory;
import app.di.VoDetailTabControllerFactory;
import app.viewmodel.names.ReviewApprovalViewModelNameProvider;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import app.instrumentation.SessionMediatorImpl;
import spgkey.SpgV2ViewModelId;
import spgmodule.SpgV2ApiServiceFactory;
import spgmodule.SpgV2RepoFactory;
import spgmodule.SpgV2UseCaseDataFactory;
import repository.SpgV2Repo;
import usecase.UseCaseData;
import taskmediator.TaskMediatorFactory;
import taskmediator.TaskMediatorInjector;
import texteditorkey.VymoTextEditorViewModelId;
import app.bridge.UiUtilMediatorFactory;
import app.bridge.UiUtilMediatorInjector;
import user360key.User360ViewModelId;
import app.user360.injection.User360DetailFieldSetter;
import app.user360.inject.User360FieldInjector;
import user.api.UserDataApi;
import app.user.service.UserDataService;
import viewmodelfactory.ViewModelFactoryBuilders;
import viewmodelfactory.ViewModelFactorySupport;
import vo360key.VO360DetailViewModelId;
import app.vo360.injection.VO360DetailFieldSetter;
import app.vo360.inject.VO360FieldInjector;
import brileno.LeadDeleteApiFactory;
import brileno.BrileNoApiServiceFactory;
import vodeletekey.BrileNoViewModelId;
import app.mediator.MediatorFactory;
import app.analytics3.ApiResponseTracker;
import app.bridge.LoadingBridge;
import app.bridge.PhotoPickerBridge;
import app.bridge.ProgressDialogBridge;
import app.detect.activitytypes.ActivityTypeListConfigurer;
import app.detect.activitytypes.ActivityTypeListFactory;
import app.detect.activitytypes.SyncDependenciesImpl;
import app.detect.activitytypes.WorkManagerUtilsImpl;
import app.actions.callback.NudgeActionHandler;
import app.di2.LoginFlowControlHolder;
import app.di2.LogoutFlowControl;
import app.di2.ProviderBinder;
import app.geofence.GeofenceMediatorProvider;
import app.geofence.MediatorAttacher;
import app.instrumentation.FieldInjector;
import app.instrumentation.InstrumentationMediatorImpl;
import app.instrumentation.MediatorProviderImpl;
import app.instrumentation.NavigationMediatorImpl;
import app.instrumentation.ProviderFactory;
import app.instrumentation.SourceMediatorImpl;
import app.mediator2.EnumClassMediatorImpl;
import app.mediator2.EnumConstantMediatorImpl;
import app.mediator2.MediatorHolder;
import app.mediator2.ModelBinder;
import app.mediator2.ModelFactory;
import app.notifications.MediatorBinder;
import app.notifications.NotificationUtilProvider;
import app.notifications.ServiceFactory;
import app.offlinecache.OfflineCacheManager;
import app.offlinecache.OfflineCacheTableMediatorImpl;
import contentmediator.ContentHelper;
import contentmediator.ContentSupport;
import app.sync.state.SyncSession;
import app.sync.state.SyncSessionBinder;
import app.sync.state.SyncSessionFactory;
import baseurl.BaseUrlProvider;
import baseurl.I18nResetter;
import pending.PendingItemManagerImpl;
import pending.PendingItemMediatorImpl;
import app.mediator.MediatorWiring;

import in.lansavik.android.base.action.ActionViewModel;
import in.lansavik.android.base.approvals.ReviewApprovalActivity;
import in.lansavik.android.base.approvals.ReviewApprovalFragment;
import in.lansavik.android.base.approvals.viewmodel.ReviewApprovalViewModel;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.lead.details.LeadDetailsNotesBinder;
import in.lansavik.android.base.lead.details.LeadHistoryTabFragment;
import in.lansavik.android.base.links.domain.LinksUseCase;
import in.lansavik.android.base.links.repository.LinksRepositoryImpl;
import in.lansavik.android.base.links.viewmodel.LinksViewModel;
import in.lansavik.android.base.login.BaseLoginActivity;
import in.lansavik.android.base.login.LoginActivityBinder;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.main.MainActivityV2Helper;
import in.lansavik.android.base.mediator.MediatorImpl;
import in.lansavik.android.base.mediator.android.AndroidResMediatorImpl;
import in.lansavik.android.base.mediator.android.IntentHandlerMediatorImpl;
import in.lansavik.android.base.mediator.geofence.VymoGeofenceDataControllerMediatorImpl;
import in.lansavik.android.base.mediator.location.LocationMediatorImpl;
import in.lansavik.android.base.mediator.location.VymoContinuousLocationClientMediatorImpl;
import in.lansavik.android.base.mediator.location.VymoGeofencingClientMediatorImpl;
import in.lansavik.android.base.mediator.preferences.ConfigurationsMediatorImpl;
import in.lansavik.android.base.mediator.preferences.DataControllerMediatorImpl;
import in.lansavik.android.base.mediator.pushnotification.NotificationUtilMediatorImpl;
import in.lansavik.android.base.mediator.tracking.TrackingManagerMediatorImpl;
import in.lansavik.android.base.mediator.util.DateUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.FreshChatUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.LocationUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.NetworkUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.UtilMediatorImpl;
import in.lansavik.android.base.mediator.util.ui.SourceRouteUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.ui.UiUtilMediatorImpl;
import in.lansavik.android.base.performance.domain.leaderboard.LeaderboardUseCases;
import in.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl;
import in.lansavik.android.base.performance.view.PerformanceTabFragment;
import in.lansavik.android.base.performance.view.leaderboard.v2.LeaderboardActivity;
import in.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel;
import in.lansavik.android.base.playintegrity.PlayIntegrityHelper;
import in.lansavik.android.base.user360.User360DetailActivity;
import in.lansavik.android.base.user360.main.User360DetailFragment;
import in.lansavik.android.base.user360.tabs.User360CommonTabFragment;
import in.lansavik.android.base.user360.viewmodel.User360ViewModel;
import in.lansavik.android.base.util.coroutines.module.CoroutineModule_ProvideIODispatcherFactory;
import in.lansavik.android.base.vo360.VO360DetailActivity;
import in.lansavik.android.base.vo360.ui.main.VO360DetailFragment;
import in.lansavik.android.base.vo360.ui.tabs.VO360CommonTabFragment;
import in.lansavik.android.base.vo360.viewmodel.main.VO360DetailViewModel;
import in.lansavik.android.base.vo360.viewmodel.tabs.MappingCardViewModel;
import in.lansavik.android.base.brileno.service.BrileNoApiService;
import in.lansavik.android.base.brileno.viewmodel.BrileNoViewModel;
import in.lansavik.android.features.notes.service.NotesApiService;
import in.lansavik.android.features.notes.ui.NotesActivity;
import in.lansavik.android.features.notes.ui.NotesActivityInjector;
import in.lansavik.android.features.notes.viewmodel.NotesViewModel;
import in.lansavik.android.features.notes.viewmodel.VymoTextEditorViewModel;
import in.lansavik.android.features.spg.service.SpgV2ApiService;
import in.lansavik.android.features.spg.viewmodel.SpgV2ViewModel;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dependency graph of the application: the singleton, activity-retained, activity, fragment and
 * ViewModel components together with their builders.
 */
public final class DaggerAppComponent {
    /**
     * Returns a new fluent builder instance used to assemble the application component.
     */
    public static Builder builder() {
        // Returns a fresh Builder on every call, so module fields set on one builder are never
        // seen by another.
        return new Builder();
    }

    /**
     * Fluent builder that defers construction of the component graph until {@link #build()}.
     */
    public static final class Builder {
        /**
         * Required: build() fails if this was never set. The component keeps it and reads it
         * whenever a binding needs the Application or the Context.
         */
        private ApplicationContextModule appModule;

        /**
         * The builder has no setter for this field, so build() always fills it with a new
         * LinksApiProvider. The ViewModel component later reads it to create the links API
         * service.
         */
        private LinksApiProvider dataModule;

        /**
         * Like dataModule, this is only ever filled in by build(). The ViewModel component passes
         * it to PerformanceTabServiceModule when it wires the performance tab repository.
         */
        private PerformanceTabServiceProvider featureModule;

        private Builder() {
        }

        /**
         * Supplies the {@link ApplicationContextModule} carrying the {@code Application} and {@code Context}
         * instances consumed by provider factories.
         */
        public Builder appModule(ApplicationContextModule appModule) {
            // checkNotNull throws NullPointerException for a null module here, at the call, rather
            // than later inside build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Assembles the {@link ModuleBaseMixin}; the application module must have been set, the
         * other modules fall back to new default instances.
         */
        public ModuleBaseMixin build() {
            // Throws IllegalStateException when appModule was never supplied. This is the only
            // requirement the root builder enforces.
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
            // The defaults are stored on the builder, so a second build() on the same builder
            // reuses them. For example, two components built that way hold the same
            // LinksApiProvider and PerformanceTabServiceProvider but have entirely separate
            // singleton providers.
            if (dataModule == null) {
                this.dataModule = new LinksApiProvider();
            }
            if (featureModule == null) {
                this.featureModule = new PerformanceTabServiceProvider();
            }
            return new AppComponentImpl(appModule, dataModule, featureModule);
        }
    }

    /**
     * Root component. Its provider fields hold the singleton-scoped bindings, and its private
     * helper methods build and wire the unscoped mediator collaborators. Child components reach
     * back into its fields through the componentImpl reference they are given.
     */
    private static final class AppComponentImpl extends ModuleBaseMixin {
        private final PerformanceTabServiceProvider featureModule;

        private final LinksApiProvider dataModule;

        private final ApplicationContextModule appModule;

        /**
         * Self reference handed to every switching provider and child builder. They read the
         * provider fields through it when their get or build runs, not when they are constructed.
         */
        private final AppComponentImpl componentImpl = this;

        /**
         * The four integrity-related providers form a chain by id. Provider 0
         * (userSessionProvider) calls provider 1 (sessionProvider), which calls provider 2
         * (featureFlagsProvider), which calls provider 3 (playIntegrityHelperProvider). Because
         * each is scoped, each link is created at most once however often the chain is walked.
         */
        private Provider<PlayIntegrityHelper> playIntegrityHelperProvider;

        private Provider<VymoAppUseCaseData> featureFlagsProvider;

        private Provider<VymoAppViewModelFactory> sessionProvider;

        private Provider<VymoAppViewModel> userSessionProvider;

        /**
         * Unscoped on its own: every get would build and wire a new MediatorImpl. It is read only
         * through eventBusProvider, which memoizes it.
         */
        private Provider<MediatorImpl> mediatorProvider;

        /**
         * Scoped view of mediatorProvider. mediator() and NotesActivity injection both draw from
         * it, so they see the same MediatorImpl.
         */
        private Provider<Mediator> eventBusProvider;

        /**
         * Scoped IO dispatcher. It is read by the MappingCard, SPG, User360, VO360, BrileNo and
         * notes ViewModels built in the child components.
         */
        private Provider<CoroutineDispatcher> ioDispatcherProvider;

        /**
         * Wires the singleton bindings. Scoped bindings are created at most once per component; the
         * mediator implementation is shared through the scoped mediator binding.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final ApplicationContextModule appModule,
                final LinksApiProvider dataModule,
                final PerformanceTabServiceProvider featureModule) {
            // The switching providers read these fields only when get runs, so the assignment
            // order here carries no dependency. What matters is that initialize completes inside
            // the constructor before any get. DoubleCheck makes each wrapped binding lock-guarded
            // and created at most once per component.
            this.playIntegrityHelperProvider = DoubleCheck.provider(new AppComponentSwitchingProvider<PlayIntegrityHelper>(componentImpl, 3));
            this.featureFlagsProvider = DoubleCheck.provider(new AppComponentSwitchingProvider<VymoAppUseCaseData>(componentImpl, 2));
            this.sessionProvider = DoubleCheck.provider(new AppComponentSwitchingProvider<VymoAppViewModelFactory>(componentImpl, 1));
            this.userSessionProvider = DoubleCheck.provider(new AppComponentSwitchingProvider<VymoAppViewModel>(componentImpl, 0));
            this.mediatorProvider = new AppComponentSwitchingProvider<MediatorImpl>(componentImpl, 4);
            // The raw cast lets a Provider of MediatorImpl be wrapped as a Provider of Mediator.
            // The conversion is unchecked, so any type mismatch would only surface as a
            // ClassCastException where mediator() is called.
            this.eventBusProvider = DoubleCheck.provider((Provider) mediatorProvider);
            this.ioDispatcherProvider = DoubleCheck.provider(new AppComponentSwitchingProvider<CoroutineDispatcher>(componentImpl, 5));
        }

        /**
         * Each inject helper takes a freshly created instance, sets its collaborators through
         * static setter classes, and returns the same instance so it can be used inline in a
         * factory expression.
         */
        private GeofenceMediatorProvider injectGeofenceMediator(GeofenceMediatorProvider instance) {
            MediatorAttacher.attachMediator(instance, geofenceDataControllerMediator());
            return instance;
        }

        private SyncSession injectContentMediator(SyncSession instance) {
            // The listener is set before the callback. Both are new objects created here and are
            // not shared with any other binding.
            SyncSessionBinder.bindListener(instance, new ContentHelper());
            SyncSessionBinder.bindCallback(instance, new ContentSupport());
            return instance;
        }

        private MediatorHolder injectEventMediator(MediatorHolder instance) {
            // Sets two new enum mediators on the holder, one through setFirst and one through
            // setSecond.
            ModelBinder.setFirst(instance, new EnumClassMediatorImpl());
            ModelBinder.setSecond(instance, new EnumConstantMediatorImpl());
            return instance;
        }

        private MediatorProviderImpl injectSessionMediator(MediatorProviderImpl instance) {
            // Creates four new mediator objects on each call. Because sessionMediator() is reached
            // only from injectMediatorImpl, they are created once per scoped MediatorImpl.
            FieldInjector.injectInstrumentationMediator(instance, new InstrumentationMediatorImpl());
            FieldInjector.injectSessionMediator(instance, new SessionMediatorImpl());
            FieldInjector.injectSourceMediator(instance, new SourceMediatorImpl());
            FieldInjector.injectNavigationMediator(instance, new NavigationMediatorImpl());
            return instance;
        }

        private LocationMediatorImpl injectLocationMediatorImpl(LocationMediatorImpl instance) {
            // Both location clients come from their own Context-backed helpers, and each helper
            // returns a new instance.
            LocationMediatorBinder.setGeofencingClient(instance, geofencingClientMediator());
            LocationMediatorBinder.setContinuousLocationClient(instance, continuousLocationClientMediator());
            return instance;
        }

        private LoginFlowControlHolder injectSyncMediator(LoginFlowControlHolder instance) {
            // A new LogoutFlowControl is set as the holder's provider on every call.
            ProviderBinder.setProvider(instance, new LogoutFlowControl());
            return instance;
        }

        /**
         * Sets 24 collaborators on the MediatorImpl. Every helper called here builds a new object
         * on each call, and these helpers are reached only through this method. This method runs
         * only from provider 4, which is scoped through eventBusProvider, so each collaborator is
         * made once per component when the mediator is first requested. Calling one of these
         * helpers from anywhere else would create a second, separate instance rather than share
         * this one.
         */
        private MediatorImpl injectMediatorImpl(MediatorImpl instance) {
            MediatorWiring.setUtil(instance, utilMediator());
            MediatorWiring.setDateUtil(instance, dateUtilMediator());
            MediatorWiring.setNetworkUtil(instance, networkUtilMediator());
            MediatorWiring.setLocationUtil(instance, locationUtilMediator());
            // I18nResetter, BaseUrlProvider and ApiResponseTracker are constructed directly rather
            // than through a helper. Like the rest, they are new objects held only by this
            // MediatorImpl.
            MediatorWiring.setI18nResetter(instance, new I18nResetter());
            MediatorWiring.setBaseUrlProvider(instance, new BaseUrlProvider());
            MediatorWiring.setDataController(instance, dataControllerMediator());
            MediatorWiring.setConfigurations(instance, configurationsMediator());
            MediatorWiring.setMediatorProviderImpl(instance, sessionMediator());
            MediatorWiring.setApiResponseTracker(instance, new ApiResponseTracker());
            MediatorWiring.setTrackingManager(instance, trackingManagerMediator());
            MediatorWiring.setUiUtil(instance, uiUtilMediator());
            MediatorWiring.setLocationMediator(instance, locationMediator());
            MediatorWiring.setGeofenceMediatorProvider(instance, geofenceMediator());
            MediatorWiring.setSyncSession(instance, contentMediator());
            MediatorWiring.setOfflineCacheManager(instance, dataMediator());
            MediatorWiring.setFreshChatUtil(instance, freshChatUtilMediator());
            MediatorWiring.setSyncDependenciesImpl(instance, viewMediator());
            MediatorWiring.setNotificationUtilProvider(instance, notificationMediator());
            MediatorWiring.setLoginFlowControlHolder(instance, syncMediator());
            MediatorWiring.setAndroidRes(instance, androidResMediator());
            MediatorWiring.setIntentHandler(instance, intentHandlerMediator());
            MediatorWiring.setMediatorHolder(instance, eventMediator());
            MediatorWiring.setPendingItemMediator(instance, taskMediator());
            return instance;
        }

        private PendingItemMediatorImpl injectTaskMediator(PendingItemMediatorImpl instance) {
            // Each PendingItemMediatorImpl gets its own new PendingItemManagerImpl as helper.
            TaskMediatorInjector.injectHelper(instance, new PendingItemManagerImpl());
            return instance;
        }

        private NotificationUtilProvider injectNotificationMediator(NotificationUtilProvider instance) {
            // Wires a new Context-backed NotificationUtilMediatorImpl into the provider.
            MediatorBinder.setMediator(instance, notificationUtilMediator());
            return instance;
        }

        private UiUtilMediatorImpl injectUiUtilMediatorImpl(UiUtilMediatorImpl instance) {
            // The source-route mediator is Context-backed. The three bridges are plain new
            // objects, one set per UiUtilMediatorImpl.
            UiUtilMediatorInjector.injectSourceRouteUtilMediatorImpl(instance, sourceRouteUtilMediator());
            UiUtilMediatorInjector.injectImageUtilMediatorImpl(instance, new PhotoPickerBridge());
            UiUtilMediatorInjector.injectPhoneUtilMediatorImpl(instance, new LoadingBridge());
            UiUtilMediatorInjector.injectVymoProgressDialogMediatorImpl(instance, new ProgressDialogBridge());
            return instance;
        }

        private SyncDependenciesImpl injectViewMediator(SyncDependenciesImpl instance) {
            // The primary and secondary sources are both new objects made for this instance.
            ActivityTypeListConfigurer.setPrimarySource(instance, new NudgeActionHandler());
            ActivityTypeListConfigurer.setSecondarySource(instance, new WorkManagerUtilsImpl());
            return instance;
        }

        private OfflineCacheManager injectDataMediator(OfflineCacheManager instance) {
            // Each OfflineCacheManager gets its own new OfflineCacheTableMediatorImpl.
            DataMediatorInjector.injectHelper(instance, new OfflineCacheTableMediatorImpl());
            return instance;
        }

        /**
         * Unscoped factory helpers follow: each call returns a new, fully injected object. The
         * Context-backed ones ask ApplicationContextModule_ProvideContextFactory for the Context
         * of appModule on every call.
         */
        private MediatorProviderImpl sessionMediator() {
            return injectSessionMediator(ProviderFactory.create());
        }

        private IntentHandlerMediatorImpl intentHandlerMediator() {
            return new IntentHandlerMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private LocationMediatorImpl locationMediator() {
            // The mediator is created from the Context first, and only then are its geofencing and
            // continuous location clients set on it.
            return injectLocationMediatorImpl(LocationMediatorFactory.createLocationMediator(ApplicationContextModule_ProvideContextFactory.provideContext(appModule)));
        }

        private LocationUtilMediatorImpl locationUtilMediator() {
            return new LocationUtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private LoginFlowControlHolder syncMediator() {
            // Fully qualified because the simple name ProviderFactory already refers to the
            // app.instrumentation import used in sessionMediator().
            return injectSyncMediator(app.di2.ProviderFactory.create());
        }

        private PendingItemMediatorImpl taskMediator() {
            return injectTaskMediator(TaskMediatorFactory.create());
        }

        private NetworkUtilMediatorImpl networkUtilMediator() {
            return new NetworkUtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private NotificationUtilProvider notificationMediator() {
            return injectNotificationMediator(ServiceFactory.create());
        }

        private NotificationUtilMediatorImpl notificationUtilMediator() {
            return new NotificationUtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private SourceRouteUtilMediatorImpl sourceRouteUtilMediator() {
            return new SourceRouteUtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private TrackingManagerMediatorImpl trackingManagerMediator() {
            return new TrackingManagerMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private UiUtilMediatorImpl uiUtilMediator() {
            // The factory creates the instance from the Context, and injectUiUtilMediatorImpl then
            // sets its route mediator and three bridges.
            return injectUiUtilMediatorImpl(UiUtilMediatorFactory.create(ApplicationContextModule_ProvideContextFactory.provideContext(appModule)));
        }

        private UtilMediatorImpl utilMediator() {
            return new UtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private VymoContinuousLocationClientMediatorImpl continuousLocationClientMediator() {
            return new VymoContinuousLocationClientMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private VymoGeofenceDataControllerMediatorImpl geofenceDataControllerMediator() {
            return new VymoGeofenceDataControllerMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private VymoGeofencingClientMediatorImpl geofencingClientMediator() {
            return new VymoGeofencingClientMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private SyncDependenciesImpl viewMediator() {
            return injectViewMediator(ActivityTypeListFactory.create());
        }

        private AndroidResMediatorImpl androidResMediator() {
            return new AndroidResMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private ConfigurationsMediatorImpl configurationsMediator() {
            return new ConfigurationsMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private DataControllerMediatorImpl dataControllerMediator() {
            return new DataControllerMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private OfflineCacheManager dataMediator() {
            return injectDataMediator(DataMediatorFactory.create());
        }

        private DateUtilMediatorImpl dateUtilMediator() {
            return new DateUtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private FreshChatUtilMediatorImpl freshChatUtilMediator() {
            return new FreshChatUtilMediatorImpl(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
        }

        private GeofenceMediatorProvider geofenceMediator() {
            // Fully qualified because the simple name MediatorFactory already refers to the
            // app.mediator import used by provider 4.
            return injectGeofenceMediator(app.geofence.MediatorFactory.create());
        }

        private SyncSession contentMediator() {
            return injectContentMediator(SyncSessionFactory.create());
        }

        private MediatorHolder eventMediator() {
            return injectEventMediator(ModelFactory.create());
        }

        /**
         * Performs no injection: the application receives nothing from this call.
         */
        @Override
        public void inject(HiltVymoApplication hiltVymoApplication) {
        }

        @Override
        public Set<Boolean> getFlagValues() {
            // Always returns an empty set, so a caller iterating the flag values sees no entries.
            return ImmutableSet.of();
        }

        @Override
        public Mediator mediator() {
            // Returns the scoped mediator and builds and wires it on the first call. Later calls,
            // and NotesActivity injection, get the same instance.
            return eventBusProvider.get();
        }

        @Override
        public VymoAppViewModel getAppViewModel() {
            // On first use this resolves provider 0 and, through it, the whole integrity chain
            // down to provider 3. After that, every call returns the same object, including the
            // calls made during MainActivityV2 and BaseLoginActivity injection.
            return userSessionProvider.get();
        }

        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            // Each retained component built from this builder gets its own scoped
            // ActivityRetainedLifecycle, notes API service and the rest. The singletons of this component
            // stay shared across them.
            return new ActivityRetainedCBuilder(componentImpl);
        }

        /**
         * The fields are assigned before initialize, so appModule, featureModule and dataModule
         * are all in place once the providers start running.
         */
        private AppComponentImpl(ApplicationContextModule appModuleParam,
                LinksApiProvider dataModuleParam,
                PerformanceTabServiceProvider featureModuleParam) {
            this.appModule = appModuleParam;
            this.featureModule = featureModuleParam;
            this.dataModule = dataModuleParam;
            initialize(appModuleParam, dataModuleParam, featureModuleParam);
        }

        /**
         * Creates the singleton binding selected by {@code providerId}; caching is left to the
         * scoping provider that wraps it.
         */
        private static final class AppComponentSwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;

            private final int providerId;

            AppComponentSwitchingProvider(AppComponentImpl componentImpl, int providerId) {
                this.componentImpl = componentImpl;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Dispatches on the providerId fixed at construction. Because of erasure the cast
                // to T is unchecked, so a pairing of an id with the wrong field type would surface
                // as a ClassCastException in the caller of get, not here.
                switch (providerId) {
                    case 0: {
                        // Calls sessionProvider, so the first time this runs it also creates
                        // provider 1 and, through it, providers 2 and 3.
                        return (T) IntegrityCheckFactory.provideIntegrityCheck(componentImpl.sessionProvider.get());
                    }
                    case 1: {
                        // Needs both the Application from appModule and the result of provider 2.
                        return (T) IntegrityClientFactory.provideIntegrityClient(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentImpl.appModule), componentImpl.featureFlagsProvider.get());
                    }
                    case 2: {
                        return (T) IntegrityTokenProviderFactory.provideIntegrityTokenProvider(componentImpl.playIntegrityHelperProvider.get());
                    }
                    case 3: {
                        return (T) PlayIntegrityHelperFactory.providePlayIntegrityHelper(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentImpl.appModule));
                    }
                    case 4: {
                        // Creates the mediator from the Context and then runs the 24 setter calls
                        // of injectMediatorImpl. This case is reached only through
                        // eventBusProvider.
                        return (T) componentImpl.injectMediatorImpl(MediatorFactory.createMediator(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.appModule)));
                    }
                    case 5: {
                        return (T) DispatcherProvider.provideDispatcher();
                    }
                    // initialize assigns only ids 0 to 5. Any other id is a wiring error that
                    // fails on the first get.
                    default: throw new AssertionError(providerId);
                }
            }
        }
    }

    /**
     * Activity-retained component wiring the notes, SPG, VO360, User360 and VO delete dependencies
     * shared by the activities.
     */
    private static final class ActivityRetainedCImpl extends PartialBaseMixin {
        /**
         * Self reference given to the switching providers and the activity builder so they can
         * reach this component's scoped providers.
         */
        private final ActivityRetainedCImpl retainedImpl = this;

        /**
         * Parent component, through which children reach singleton providers such as the IO
         * dispatcher and the mediator.
         */
        private final AppComponentImpl componentImpl;

        private Provider<ActivityRetainedLifecycle> managerProvider;

        /**
         * Scoped notes API service. Every NotesRepository built by provideStorage in this retained
         * component wraps this same instance.
         */
        private Provider<NotesApiService> notesApiServiceProvider;

        /**
         * Scoped VoDetailTabController. It is handed to all four VO360 and User360 fragments
         * injected under this retained component, so those fragments share one instance.
         */
        private Provider<VoDetailTabController> userServiceProvider;

        /**
         * Provider 3 (storageProvider) calls provider 4 (this one), so a single UserDataApi backs
         * the single UserDataService used by User360ViewModel.
         */
        private Provider<UserDataApi> cacheProvider;

        private Provider<UserDataService> storageProvider;

        /**
         * Read only by provider 5, so its single LeadRepository is reached only through the scoped
         * LeadDetailsUseCase.
         */
        private Provider<LeadRepository> repositoryProvider;

        private Provider<LeadDetailsUseCase> vo360RepositoryProvider;

        private Provider<BrileNoApiService> brileNoApiServiceProvider;

        private Provider<LeadDeleteApi> brileNoRepositoryProvider;

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandleHolder serviceModuleParam) {
            // The ids are not in field order: cache (4) is set before storage (3), repository (6)
            // before use case (5), and delete service (8) before delete API (7). get reads the
            // fields lazily, so this order does not affect correctness. Every provider here is
            // DoubleCheck-scoped to this retained component.
            this.managerProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<ActivityRetainedLifecycle>(componentImpl, retainedImpl, 0));
            this.notesApiServiceProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<NotesApiService>(componentImpl, retainedImpl, 1));
            this.userServiceProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<VoDetailTabController>(componentImpl, retainedImpl, 2));
            this.cacheProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<UserDataApi>(componentImpl, retainedImpl, 4));
            this.storageProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<UserDataService>(componentImpl, retainedImpl, 3));
            this.repositoryProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<LeadRepository>(componentImpl, retainedImpl, 6));
            this.vo360RepositoryProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<LeadDetailsUseCase>(componentImpl, retainedImpl, 5));
            this.brileNoApiServiceProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<BrileNoApiService>(componentImpl, retainedImpl, 8));
            this.brileNoRepositoryProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider<LeadDeleteApi>(componentImpl, retainedImpl, 7));
        }

        /**
         * Unscoped: each call builds a new mapping repository and use case, so each
         * MappingCardViewModel gets its own pair.
         */
        private MappingCardUseCase provideMappingCardUseCase() {
            return MappingCardUseCaseFactory.provideMappingCardUseCase(MappingRepositoryFactory.provideMappingRepository());
        }

        /**
         * Builds a new NotesRepository on each call, over the shared scoped notes API service.
         */
        private NotesRepository provideStorage() {
            return NotesRepositoryFactory.create(notesApiServiceProvider.get());
        }

        /**
         * Builds two fresh layers per call, the repository and then the mention service. It is
         * called once for each NotesViewModel the activity's factory creates.
         */
        private MentionNotesService provideStorageRepository() {
            return MentionNotesServiceFactory.create(provideStorage());
        }

        /**
         * The SPG chain is built bottom-up on each call: the result of
         * RetrofitFactory.provideRetrofit feeds the API service, which feeds the repository, which
         * feeds the use-case data. Nothing in this chain is scoped here, so each SpgV2ViewModel
         * triggers the whole chain again.
         */
        private UseCaseData provideServiceRepository() {
            return SpgV2UseCaseDataFactory.create(provideSpgRepository());
        }

        private SpgV2ApiService provideSpgApiService() {
            return SpgV2ApiServiceFactory.create(RetrofitFactory.provideRetrofit());
        }

        private SpgV2Repo provideSpgRepository() {
            return SpgV2RepoFactory.create(provideSpgApiService());
        }

        @Override
        public ActivityRetainedLifecycle entryPoint() {
            // Creates the retained lifecycle on the first call and returns that same object
            // afterwards.
            return managerProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Every activity builder shares this retained component, so activities built from it
            // share its scoped services.
            return new ActivityCBuilder(componentImpl, retainedImpl);
        }

        private ActivityRetainedCImpl(AppComponentImpl componentImpl, SavedStateHandleHolder serviceModuleParam) {
            this.componentImpl = componentImpl;
            initialize(serviceModuleParam);
        }

        private static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;

            private final ActivityRetainedCImpl retainedImpl;

            private final int providerId;

            ActivityRetainedSwitchingProvider(AppComponentImpl componentImpl,
                    ActivityRetainedCImpl retainedImpl, int providerId) {
                this.componentImpl = componentImpl;
                this.retainedImpl = retainedImpl;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Uses the same id dispatch as the root switching provider. initialize assigns
                // only ids 0 to 8.
                switch (providerId) {
                    case 0: {
                        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                    }
                    case 1: {
                        return (T) NotesServiceProvider.getNotesService();
                    }
                    case 2: {
                        return (T) VoDetailTabControllerFactory.provideVoDetailTabController();
                    }
                    case 3: {
                        // Reads provider 4 through the retained component and creates the
                        // UserDataApi first if it does not exist yet.
                        return (T) UserDataServiceFactory.provideUserDataService(retainedImpl.cacheProvider.get());
                    }
                    case 4: {
                        return (T) UserDataApiFactory.provideUserDataApi();
                    }
                    case 5: {
                        // Reads provider 6, so the first use case created also creates the shared
                        // LeadRepository.
                        return (T) LeadDetailsUseCaseFactory.provideLeadDetailsUseCase(retainedImpl.repositoryProvider.get());
                    }
                    case 6: {
                        return (T) LeadRepositoryFactory.provideLeadRepository();
                    }
                    case 7: {
                        // Depends on provider 8, whose scoped service is created first on the
                        // first call.
                        return (T) LeadDeleteApiFactory.create(retainedImpl.brileNoApiServiceProvider.get());
                    }
                    case 8: {
                        // The delete API service is scoped, so the LeadDeleteApi in case 7 and
                        // every BrileNoViewModel of this retained component share it.
                        return (T) BrileNoApiServiceFactory.create();
                    }
                    // Any id outside 0 to 8 was never assigned and fails on the first get.
                    default: throw new AssertionError(providerId);
                }
            }
        }
    }

    /**
     * ViewModel component supplying the ViewModels keyed by their class names.
     */
    private static final class ViewModelCImpl extends MinimalBaseMixin {
        private final AppComponentImpl componentImpl;

        /**
         * The retained parent, whose scoped providers and unscoped helpers several ViewModels draw
         * on.
         */
        private final ActivityRetainedCImpl retainedImpl;

        private final ViewModelCImpl viewModelCImpl = this;

        /**
         * None of these ten providers is memoized, so each get creates a new ViewModel. Keeping
         * one instance per owner is left to whatever stores the result.
         */
        private Provider<ActionViewModel> actionViewModelProvider;

        private Provider<LeaderboardV2ViewModel> leaderboardV2ViewModelProvider;

        private Provider<LinksViewModel> linksViewModelProvider;

        private Provider<MappingCardViewModel> mappingCardViewModelProvider;

        private Provider<ReviewApprovalViewModel> reviewApprovalViewModelProvider;

        private Provider<SpgV2ViewModel> spgV2ViewModelProvider;

        private Provider<User360ViewModel> user360ViewModelProvider;

        private Provider<VO360DetailViewModel> vo360DetailViewModelProvider;

        private Provider<BrileNoViewModel> brileNoViewModelProvider;

        private Provider<VymoTextEditorViewModel> vymoTextEditorViewModelProvider;

        private ViewModelCImpl(AppComponentImpl componentImpl, ActivityRetainedCImpl retainedImpl,
                SavedStateHandle savedStateHandleHolder, ViewModelLifecycle viewModelComponentHolderParam) {
            this.componentImpl = componentImpl;
            this.retainedImpl = retainedImpl;
            initialize(savedStateHandleHolder, viewModelComponentHolderParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SavedStateHandle savedStateHandleHolder,
                final ViewModelLifecycle viewModelComponentHolderParam) {
            // Ids 0 to 9 map one to one onto the ten fields here and onto the ten keys returned by
            // viewModelProviders.
            this.actionViewModelProvider = new ViewModelSwitchingProvider<ActionViewModel>(componentImpl, retainedImpl, viewModelCImpl, 0);
            this.leaderboardV2ViewModelProvider = new ViewModelSwitchingProvider<LeaderboardV2ViewModel>(componentImpl, retainedImpl, viewModelCImpl, 1);
            this.linksViewModelProvider = new ViewModelSwitchingProvider<LinksViewModel>(componentImpl, retainedImpl, viewModelCImpl, 2);
            this.mappingCardViewModelProvider = new ViewModelSwitchingProvider<MappingCardViewModel>(componentImpl, retainedImpl, viewModelCImpl, 3);
            this.reviewApprovalViewModelProvider = new ViewModelSwitchingProvider<ReviewApprovalViewModel>(componentImpl, retainedImpl, viewModelCImpl, 4);
            this.spgV2ViewModelProvider = new ViewModelSwitchingProvider<SpgV2ViewModel>(componentImpl, retainedImpl, viewModelCImpl, 5);
            this.user360ViewModelProvider = new ViewModelSwitchingProvider<User360ViewModel>(componentImpl, retainedImpl, viewModelCImpl, 6);
            this.vo360DetailViewModelProvider = new ViewModelSwitchingProvider<VO360DetailViewModel>(componentImpl, retainedImpl, viewModelCImpl, 7);
            this.brileNoViewModelProvider = new ViewModelSwitchingProvider<BrileNoViewModel>(componentImpl, retainedImpl, viewModelCImpl, 8);
            this.vymoTextEditorViewModelProvider = new ViewModelSwitchingProvider<VymoTextEditorViewModel>(componentImpl, retainedImpl, viewModelCImpl, 9);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Map<String, Provider<ViewModel>> viewModelProviders() {
            // The keys are fully qualified class names. builderWithExpectedSize(10) matches the
            // ten entries, and buildOrThrow throws IllegalArgumentException if any key appears
            // twice. The raw Provider casts let each typed provider be stored as a Provider of
            // ViewModel.
            return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(10).put("in.lansavik.android.base.action.ActionViewModel", (Provider) actionViewModelProvider).put("in.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel", (Provider) leaderboardV2ViewModelProvider).put("in.lansavik.android.base.links.viewmodel.LinksViewModel", (Provider) linksViewModelProvider).put("in.lansavik.android.base.vo360.viewmodel.tabs.MappingCardViewModel", (Provider) mappingCardViewModelProvider).put("in.lansavik.android.base.approvals.viewmodel.ReviewApprovalViewModel", (Provider) reviewApprovalViewModelProvider).put("in.lansavik.android.features.spg.viewmodel.SpgV2ViewModel", (Provider) spgV2ViewModelProvider).put("in.lansavik.android.base.user360.viewmodel.User360ViewModel", (Provider) user360ViewModelProvider).put("in.lansavik.android.base.vo360.viewmodel.main.VO360DetailViewModel", (Provider) vo360DetailViewModelProvider).put("in.lansavik.android.base.brileno.viewmodel.BrileNoViewModel", (Provider) brileNoViewModelProvider).put("in.lansavik.android.features.notes.viewmodel.VymoTextEditorViewModel", (Provider) vymoTextEditorViewModelProvider).buildOrThrow();
        }

        @Override
        public Map<String, Object> viewModelDefaults() {
            // No default values are supplied for any ViewModel.
            return ImmutableMap.of();
        }

        private PerformanceTabRepositoryImpl injectPerformanceTabRepository(
                PerformanceTabRepositoryImpl instance) {
            // Sets the API service made from the root component's featureModule onto a repository
            // that was created from the application Context.
            PerformanceTabRepositoryInjector.injectApiService(instance, PerformanceTabServiceModule.provideService(componentImpl.featureModule));
            return instance;
        }

        private LeaderboardUseCases leaderboardUseCases() {
            // Builds a new repository and new use cases on every call. Only LeaderboardV2ViewModel
            // uses this.
            return new LeaderboardUseCases(performanceTabRepository());
        }

        private LinksRepositoryImpl linksRepository() {
            // Builds the links API service from the root component's dataModule on every call. No
            // layer of this chain is scoped.
            return new LinksRepositoryImpl(LinksApiServiceFactory.provideLinksApiService(componentImpl.dataModule));
        }

        private LinksUseCase linksUseCase() {
            return new LinksUseCase(linksRepository());
        }

        private PerformanceTabRepositoryImpl performanceTabRepository() {
            return injectPerformanceTabRepository(PerformanceTabRepositoryFactory.create(ApplicationContextModule_ProvideContextFactory.provideContext(componentImpl.appModule)));
        }

        private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;

            private final ActivityRetainedCImpl retainedImpl;

            private final ViewModelCImpl viewModelCImpl;

            private final int providerId;

            ViewModelSwitchingProvider(AppComponentImpl componentImpl,
                    ActivityRetainedCImpl retainedImpl, ViewModelCImpl viewModelCImpl,
                    int providerId) {
                this.componentImpl = componentImpl;
                this.retainedImpl = retainedImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Each case builds a new object. Dependencies come either from this component's
                // helpers or from the scoped providers of the parents.
                switch (providerId) {
                    case 0: {
                        return (T) new ActionViewModel();
                    }
                    case 1: {
                        // Cases 1 and 2 take their dispatcher straight from
                        // CoroutineModule_ProvideIODispatcherFactory. Cases 3 and 5 to 8 use the
                        // root component's scoped ioDispatcherProvider instead.
                        return (T) new LeaderboardV2ViewModel(viewModelCImpl.leaderboardUseCases(), CoroutineModule_ProvideIODispatcherFactory.provideIODispatcher());
                    }
                    case 2: {
                        return (T) new LinksViewModel(viewModelCImpl.linksUseCase(), CoroutineModule_ProvideIODispatcherFactory.provideIODispatcher());
                    }
                    case 3: {
                        // The use case is rebuilt for each ViewModel through the retained
                        // component's unscoped helper.
                        return (T) new MappingCardViewModel(retainedImpl.provideMappingCardUseCase(), componentImpl.ioDispatcherProvider.get());
                    }
                    case 4: {
                        return (T) new ReviewApprovalViewModel();
                    }
                    case 5: {
                        // The dispatcher comes first and the SPG use-case data second, unlike the
                        // other constructors here.
                        return (T) new SpgV2ViewModel(componentImpl.ioDispatcherProvider.get(), retainedImpl.provideServiceRepository());
                    }
                    case 6: {
                        // Shares the retained component's single UserDataService.
                        return (T) new User360ViewModel(retainedImpl.storageProvider.get(), componentImpl.ioDispatcherProvider.get());
                    }
                    case 7: {
                        // The use case is the scoped one from the retained component, and it wraps
                        // the single scoped LeadRepository.
                        return (T) new VO360DetailViewModel(retainedImpl.vo360RepositoryProvider.get(), componentImpl.ioDispatcherProvider.get());
                    }
                    case 8: {
                        // Shares the scoped LeadDeleteApi and, through it, the scoped delete
                        // service.
                        return (T) new BrileNoViewModel(retainedImpl.brileNoRepositoryProvider.get(), componentImpl.ioDispatcherProvider.get());
                    }
                    case 9: {
                        return (T) new VymoTextEditorViewModel();
                    }
                    // Ids outside 0 to 9 were never assigned, so this fails on the first get.
                    default: throw new AssertionError(providerId);
                }
            }
        }
    }

    /**
     * Activity component injecting the activities and supplying the notes ViewModel factory shared
     * with their fragments.
     */
    private static final class ActivityCImpl extends FullFeatureBaseMixin {
        private final AppComponentImpl componentImpl;

        private final ActivityRetainedCImpl retainedImpl;

        private final ActivityCImpl activityCImpl = this;

        /**
         * Memoized per activity component with SingleCheck, which caches the value without
         * DoubleCheck's locking. NotesActivity and the LeadHistoryTab and VO360CommonTab fragments
         * under this activity all receive the same factory.
         */
        private Provider<NotesViewModel.ViewModelFactory> notesViewModelFactoryProvider;

        @SuppressWarnings("unchecked")
        private void initialize(final Activity activityParam) {
            this.notesViewModelFactoryProvider = SingleCheck.provider(new ActivitySwitchingProvider<NotesViewModel.ViewModelFactory>(componentImpl, retainedImpl, activityCImpl, 0));
        }

        @Override
        public void inject(NotesActivity notesActivity) {
            // Sets the shared mediator and this activity's notes factory.
            injectNotesActivity(notesActivity);
        }

        /**
         * Several inject methods in this class have empty bodies. Calling them sets nothing on the
         * activity.
         */
        @Override
        public void inject(LeadDetailsActivityV2 leadDetailsActivityV2) {
        }

        @Override
        public void inject(MainActivityV2 mainActivity) {
            // MainActivityV2 and BaseLoginActivity both receive the root component's single
            // userSessionProvider object.
            injectMainActivity(mainActivity);
        }

        @Override
        public void injectActivity(BaseActivity baseActivity) {
        }

        @Override
        public void inject(User360DetailActivity user360DetailActivity) {
        }

        @Override
        public void injectActivity(ReviewApprovalActivity reviewApprovalActivity) {
        }

        @Override
        public void injectLeaderboardActivity(LeaderboardActivity activity) {
        }

        @Override
        public void onAttach(BaseLoginActivity baseLoginActivity) {
            injectBaseLoginActivity(baseLoginActivity);
        }

        @Override
        public void inject(VO360DetailActivity vo360DetailActivity) {
        }

        @Override
        public Set<String> viewModelKeys() {
            // Builds a set of ten keys from helper classes. ImmutableSet.of drops duplicates
            // silently, so if two helpers returned the same string the set would hold nine entries
            // instead of failing.
            return ImmutableSet.of(ActionViewModelId.getViewModelId(), LeaderboardViewModelId.getViewModelId(),
            LinksViewModelProvider.provideLinksViewModel(), MappingCardViewModelId.getViewModelId(),
            ReviewApprovalViewModelNameProvider.resolveViewModelClassName(), SpgV2ViewModelId.getViewModelId(),
            User360ViewModelId.getViewModelId(), VO360DetailViewModelId.getViewModelId(),
            BrileNoViewModelId.getViewModelId(), VymoTextEditorViewModelId.getViewModelId());
        }

        @Override
        public ViewModelComponentBuilder viewModelComponentBuilder() {
            // Returns a new builder on every call. Each ViewModel component it builds shares this
            // activity's retained component.
            return new ViewModelCBuilder(componentImpl, retainedImpl);
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // The library's factory (Compose's hiltViewModel) wraps the activity's own factory,
            // which serves viewModelKeys(); it hands every class on to that one.
            return ImmutableMap.of();
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // Delegates to viewModelComponentBuilder(), so both method names yield equivalent
            // builders.
            return viewModelComponentBuilder();
        }

        @Override
        public ViewModelFactorySupport.FactoryBuilder viewModelFactoryBuilder() {
            // Pairs the key set with a new ViewModel builder each time it is called. Fragments
            // also reach this method through FragmentCImpl.
            return ViewModelFactoryBuilders.create(viewModelKeys(),
            new ViewModelCBuilder(componentImpl, retainedImpl));
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // Fragment components built here share this activity component and therefore its
            // memoized notes factory.
            return new FragmentCBuilder(componentImpl, retainedImpl, activityCImpl);
        }

        private ActivityCImpl(AppComponentImpl componentImpl, ActivityRetainedCImpl retainedImpl, Activity activityParam) {
            this.componentImpl = componentImpl;
            this.retainedImpl = retainedImpl;
            // initialize runs last, after both parent references are set, because the notes
            // factory it creates reads them.
            initialize(activityParam);
        }

        private NotesActivity injectNotesActivity(NotesActivity instance) {
            NotesActivityInjector.setMediator(instance, componentImpl.eventBusProvider.get());
            // The factory comes from the SingleCheck provider, so a later fragment lookup returns
            // this same object.
            NotesActivityInjector.setViewModelFactory(instance, notesViewModelFactoryProvider.get());
            return instance;
        }

        private MainActivityV2 injectMainActivity(MainActivityV2 instance) {
            MainActivityV2Helper.setViewModel(instance, componentImpl.userSessionProvider.get());
            return instance;
        }

        private BaseLoginActivity injectBaseLoginActivity(BaseLoginActivity instance) {
            LoginActivityBinder.setActivityDelegate(instance, componentImpl.userSessionProvider.get());
            return instance;
        }

        private static final class ActivitySwitchingProvider<T> implements Provider<T> {
            private final AppComponentImpl componentImpl;

            private final ActivityRetainedCImpl retainedImpl;

            private final ActivityCImpl activityCImpl;

            private final int providerId;

            ActivitySwitchingProvider(AppComponentImpl componentImpl,
                    ActivityRetainedCImpl retainedImpl, ActivityCImpl activityCImpl,
                    int providerId) {
                this.componentImpl = componentImpl;
                this.retainedImpl = retainedImpl;
                this.activityCImpl = activityCImpl;
                this.providerId = providerId;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (providerId) {
                    case 0: {
                        // Returns an anonymous factory. The provider's SingleCheck keeps one such
                        // factory per activity component.
                        return (T) new NotesViewModel.ViewModelFactory() {
                            @Override
                            public NotesViewModel create(String entityId, String entityType) {
                                // Each create call builds a new NotesViewModel with a fresh
                                // mention service and repository over the retained notes API
                                // service. entityId and entityType are passed through as given.
                                return new NotesViewModel(retainedImpl.provideStorageRepository(), componentImpl.ioDispatcherProvider.get(), entityId, entityType);
                            }
                        };
                    }
                    // Only id 0 is assigned in initialize, so any other id fails on the first get.
                    default: throw new AssertionError(providerId);
                }
            }
        }
    }

    /**
     * Fragment component injecting the detail and tab fragments hosted by an activity.
     */
    private static final class FragmentCImpl extends ExtendedBaseMixin {
        private final AppComponentImpl componentImpl;

        private final ActivityRetainedCImpl retainedImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl = this;

        /**
         * The fragment is accepted but not stored. Injection uses only the three parent
         * components.
         */
        private FragmentCImpl(AppComponentImpl componentImpl, ActivityRetainedCImpl retainedImpl, ActivityCImpl activityCImpl,
                Fragment fragmentParam) {
            this.componentImpl = componentImpl;
            this.retainedImpl = retainedImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public void onFragmentAttached(LeadHistoryTabFragment instance) {
            // Gives the tab the activity's memoized notes factory.
            injectLeadDetailsFragment(instance);
        }

        @Override
        public void bindTab(PerformanceTabFragment performanceTabFragment) {
        }

        @Override
        public void injectFragment(VO360CommonTabFragment instance) {
            injectVo360CommonTab(instance);
        }

        @Override
        public void inject(VO360DetailFragment instance) {
            injectVo360Detail(instance);
        }

        @Override
        public void inject(User360DetailFragment user360DetailFragment) {
            injectUser360Detail(user360DetailFragment);
        }

        @Override
        public void injectFragment(User360CommonTabFragment user360CommonTabFragment) {
            injectUser360CommonTab(user360CommonTabFragment);
        }

        @Override
        public void injectReviewFragment(ReviewApprovalFragment reviewApprovalFragment) {
        }

        @Override
        public void inject(LinksListFragment instance) {
        }

        @Override
        public ViewModelFactorySupport.FactoryBuilder viewModelFactoryBuilder() {
            // Delegates to the host activity, so a fragment and its activity use the same
            // ViewModel key set.
            return activityCImpl.viewModelFactoryBuilder();
        }

        private VO360CommonTabFragment injectVo360CommonTab(VO360CommonTabFragment instance) {
            // Sets both the retained-scoped controller and the activity-scoped notes factory.
            VO360FieldInjector.setDependency(instance, retainedImpl.userServiceProvider.get());
            VO360FieldInjector.setNotesCallback(instance, activityCImpl.notesViewModelFactoryProvider.get());
            return instance;
        }

        private VO360DetailFragment injectVo360Detail(VO360DetailFragment instance) {
            // Like the other three VO360 and User360 fragments, this one receives the single
            // retained-scoped controller.
            VO360DetailFieldSetter.inject(instance, retainedImpl.userServiceProvider.get());
            return instance;
        }

        private LeadHistoryTabFragment injectLeadDetailsFragment(LeadHistoryTabFragment instance) {
            LeadDetailsNotesBinder.bindNotesViewModel(instance, activityCImpl.notesViewModelFactoryProvider.get());
            return instance;
        }

        private User360DetailFragment injectUser360Detail(User360DetailFragment instance) {
            User360DetailFieldSetter.inject(instance, retainedImpl.userServiceProvider.get());
            return instance;
        }

        private User360CommonTabFragment injectUser360CommonTab(User360CommonTabFragment instance) {
            User360FieldInjector.setDependency(instance, retainedImpl.userServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the ViewModel component.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final AppComponentImpl componentImpl;

        private final ActivityRetainedCImpl retainedImpl;

        /**
         * Holds the SavedStateHandle passed to viewModelStoreOwner and is null until that call.
         */
        private SavedStateHandle lifecycleOwner;

        private ViewModelLifecycle viewModelModule;

        private ViewModelCBuilder(AppComponentImpl componentImpl, ActivityRetainedCImpl retainedImpl) {
            this.componentImpl = componentImpl;
            this.retainedImpl = retainedImpl;
        }

        @Override
        public ViewModelCBuilder viewModelStoreOwner(SavedStateHandle viewModelStoreOwner) {
            // A null argument throws NullPointerException at this call, not at build().
            this.lifecycleOwner = Preconditions.checkNotNull(viewModelStoreOwner);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelComponent(ViewModelLifecycle viewModelComponent) {
            // Same null check as the SavedStateHandle setter.
            this.viewModelModule = Preconditions.checkNotNull(viewModelComponent);
            return this;
        }

        @Override
        public MinimalBaseMixin build() {
            // Both values must be supplied before build(). The ViewModel component is created only
            // when both the SavedStateHandle and the ViewModelLifecycle are present.
            Preconditions.checkBuilderRequirement(lifecycleOwner, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelModule, ViewModelLifecycle.class);
            return new ViewModelCImpl(componentImpl, retainedImpl, lifecycleOwner, viewModelModule);
        }
    }

    /**
     * Builder for the fragment component.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private final AppComponentImpl componentImpl;

        private final ActivityRetainedCImpl retainedImpl;

        private final ActivityCImpl activityCImpl;

        private Fragment fragment;

        private FragmentCBuilder(AppComponentImpl componentImpl, ActivityRetainedCImpl retainedImpl, ActivityCImpl activityCImpl) {
            this.componentImpl = componentImpl;
            this.retainedImpl = retainedImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            // A null fragment throws NullPointerException at this call.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public ExtendedBaseMixin build() {
            // Throws IllegalStateException if fragment was never called before build().
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(componentImpl, retainedImpl, activityCImpl, fragment);
        }
    }

    /**
     * Builder for the activity component, backed by the shared {@link ActivityRetainedCImpl}.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final AppComponentImpl componentImpl;

        private final ActivityRetainedCImpl retainedImpl;

        private Activity activity;

        private ActivityCBuilder(AppComponentImpl componentImpl, ActivityRetainedCImpl retainedImpl) {
            this.componentImpl = componentImpl;
            this.retainedImpl = retainedImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            // A null activity throws NullPointerException at this call.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public FullFeatureBaseMixin build() {
            // Throws IllegalStateException if activity was never called before build().
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(componentImpl, retainedImpl, activity);
        }
    }

    /**
     * Builder for the activity-retained component.
     */
    private static final class ActivityRetainedCBuilder implements ServiceComponentBuilder {
        private final AppComponentImpl componentImpl;

        private SavedStateHandleHolder serviceModule;

        private ActivityRetainedCBuilder(AppComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }

        @Override
        public ActivityRetainedCBuilder service(SavedStateHandleHolder serviceModule) {
            // A null holder throws NullPointerException at this call.
            this.serviceModule = Preconditions.checkNotNull(serviceModule);
            return this;
        }

        @Override
        public PartialBaseMixin build() {
            // A SavedStateHandleHolder must be supplied before build(). Each build() creates a new retained
            // component with its own scoped services.
            Preconditions.checkBuilderRequirement(serviceModule, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(componentImpl, serviceModule);
        }
    }
}
