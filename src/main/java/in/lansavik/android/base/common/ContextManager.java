package in.lansavik.android.base.common;

import android.text.TextUtils;

import app.cache.InputContextBuilder;
import app.cache.KeyedSetCache;

import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.InputFieldValueChangeEvent;
import in.lansavik.android.core.models.filters.ContextFilter;
import in.lansavik.android.core.models.filters.DynamicContextFilter;
import in.lansavik.android.core.models.filters.StaticContextFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** This class sets up binding between {@link ParentInputField}s based on the context model. */
public class ContextManager {

  /**
   * Store namespaces. namespaceOf maps field codes onto assignees, participants, vos and form.
   */
  public enum NAMESPACE {
    client,
    module,
    session,
    task_hierarchy,
    task,
    vos,
    assignees,
    participants,
    form
  }

  /**
   * Keyed by namespace name, for example "form".
   */
  private Map<String, KeyedSetCache> stores;
  /**
   * Keyed by target field code. Every code listed as a dependent needs an entry here, because
   * refreshBinding reads the binding without a null check.
   */
  private Map<String, ContextBinding> bindings;

  public ContextManager(de.greenrobot.event.EventBus eventBus) {
    eventBus.register(this);
    stores = new HashMap<>();
    bindings = new HashMap<>();
  }

  /** Helper method to reset the bound field. It calls the clearValues method on the field. */
  private void clearField(String code, boolean inEffectual) {
    // The dependent is cleared only when applyChange reported a changed value set. Re-sending the
    // same value leaves dependents filled.
    if (!inEffectual || TextUtils.isEmpty(code)) return;
    ContextBinding binding = bindings.get(code);
    if (binding == null) return;
    // The target is cast to ParentInputField, so every bound target has to be one.
    ParentInputField field = (ParentInputField) binding.getTarget();
    if (field != null) field.clearValues(null);
  }

  /** This method causes the filters on the binding to be resolved and reapplied */
  private void refreshBinding(String code) {
    ContextBinding binding = bindings.get(code);
    Map<String, Set<String>> filters =
        resolveFiltersInNamespace(stores, binding.getContextFilters(), code);
    if (binding.getTarget() != null) {
      binding.getTarget().setFilters(filters);
    }
  }

  /**
   * This method resolves the filters in the filter spec to a map which binds each filter attribute
   * to the set of its allowed values.
   *
   * <p>Example:
   *
   * <pre>
   * [
   * 	"designation" : ["Software Developer", "Jr. Software Developer", "Intern"]
   * ]
   * </pre>
   */
  public static Map<String, Set<String>> resolveFilters(
      Map<String, KeyedSetCache> stores, List<ContextFilter> filters) {
    // An empty namespace means source attributes are resolved with no current field.
    return resolveFiltersInNamespace(stores, filters, "");
  }

  /**
   * @see #resolveFilters(Map, List)
   */
  public static Map<String, Set<String>> resolveFiltersInNamespace(
      Map<String, KeyedSetCache> stores,
      List<ContextFilter> filterSpecs,
      String currentNamespace) {

    // The map that will bind the filter[aka field] name to the set of allowed values for this
    // filter
    Map<String, Set<String>> filterCache = new HashMap<>();

    // A null spec list yields an empty map, not null.
    if (filterSpecs == null) return filterCache;

    for (ContextFilter spec : filterSpecs) {

      // Simple case, where the filter has an attribute of type String that can be directly applied
      if (spec instanceof StaticContextFilter) {
        addValues(
            filterCache,
            spec.getFilterAttribute(),
            ((StaticContextFilter) spec).getFilterValue());

      } else { // The filter (and hence the source spec) is dynamic. The values from the source
        // will be loaded from the cache
        DynamicContextFilter dynamic = (DynamicContextFilter) spec;

        // First, find if the namespace declared in the source exists
        KeyedSetCache sourceStore = stores.get(dynamic.getSourceNamespace());
        // Dynamic specs whose namespace has no store, or which have no source attribute, are
        // skipped and add no key to the map.
        if (sourceStore == null || TextUtils.isEmpty(dynamic.getSourceAttribute())) {
          continue;
        }

        // Resolve the source attribute against the current namespace before reading its values
        final String sourceAttributeStr =
            InputContextBuilder.INSTANCE
                .resolveSourceAttribute(
                    dynamic.getSourceAttribute(),
                    currentNamespace,
                    dynamic.getSourceNamespace());
        Set<String> sourceValues = sourceStore.getValues(sourceAttributeStr);
        addValues(filterCache, spec.getFilterAttribute(), sourceValues);
      }
    }

    return filterCache;
  }

  /** Returns the namespace of the store that holds the values of the given field code. */
  private String namespaceOf(String code) {
    // Matching ignores case, so "Assignees" and "ASSIGNEES" both go to the assignees store. Any
    // other code goes to form.
    if ("assignees".equalsIgnoreCase(code)) return NAMESPACE.assignees.name();
    else if ("participants".equalsIgnoreCase(code))
      return NAMESPACE.participants.name();
    else if ("__vos".equalsIgnoreCase(code)) return NAMESPACE.vos.name();
    else return NAMESPACE.form.name();
  }

  /**
   * This method is used to replace the set of values for a field in the store with the new source
   * values and notify the caller if the set has changed
   *
   * @return whether the set of values for the field has changed
   */
  private boolean applyChange(InputFieldValueChangeEvent event, KeyedSetCache store) {
    if (store == null || event == null) return false;
    // The old set is read before removal so it can be compared with the reloaded one.
    Set<String> oldSourceValues = store.getValues(event.getCode());

    // The event occurred in a store that we are interested in. So write the values to the
    // corresponding set
    store.remove(event.getCode());
    store.load(event.getCode(), event.getValue(), event.getType());

    Set<String> newSourceValues = store.getValues(event.getCode());

    // Example: old {a} and new {a} gives false; old {a} and new {a,b} gives true. A null new set
    // always gives false.
    return newSourceValues != null && !newSourceValues.equals(oldSourceValues);
  }

  /**
   * This method takes a list of filters and source values for that field and applies them to the
   * cache. If multiple sourceFields are declared, this method could combine values.
   */
  private static void addValues(
      Map<String, Set<String>> filterCache,
      String filterAttribute,
      Set<String> sourceValues) {

    // Specs that share one filter attribute are unioned. Static values {x} followed by dynamic
    // values {y} give {x, y}.
    Set<String> dependentValues = filterCache.get(filterAttribute);
    if (dependentValues == null) {
      dependentValues = new HashSet<>();
      filterCache.put(filterAttribute, dependentValues);
    }

    // With null source values the attribute still maps to an empty set, so the key is present.
    if (sourceValues != null) dependentValues.addAll(sourceValues);
  }

  /** Unregisters the context manager from the default event bus */
  public void unregister() {
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  /** Returns the stores managed by this */
  public Map<String, KeyedSetCache> getStores() {
    return stores;
  }

  /** Method returns the bindings held by this manager */
  public Map<String, ContextBinding> getBindings() {
    // Never returns null: a null or empty map is replaced by a new HashMap, so later additions go
    // to the new map.
    if (Util.isMapEmpty(bindings)) bindings = new HashMap<>();
    return bindings;
  }

  /**
   * Sets the bindings and the stores of this manager and resolves the filters of every binding.
   *
   * @param bindings The map of all target fields and the bindings for those fields
   */
  public void initialize(
      final Map<String, ContextBinding> bindings, final Map<String, KeyedSetCache> stores) {
    // Both fields are assigned before the loop because refreshBinding reads bindings and stores.
    this.stores = stores;
    this.bindings = bindings;

    for (Map.Entry<String, ContextBinding> bindingEntry : bindings.entrySet()) {
      refreshBinding(bindingEntry.getKey());
    }
  }

  public void onEvent(InputFieldValueChangeEvent event) {
    // if the source field is part of the store then it must be resolved against the namespace
    // used in the store
    KeyedSetCache store = stores.get(namespaceOf(event.getCode()));
    // The store is updated first, so the refreshed dependent filters below already see the new
    // source values.
    boolean inEffectual = applyChange(event, store);

    // Once the store is updated, we iterate over all dependent fields as defined in the context.
    // The code below also ensures that the fields are not cleared if the sender field hasn't
    // actually changed value
    ContextBinding binding = bindings.get(event.getCode());
    if (binding != null) {
      List<String> dependents = binding.getDependentFields();
      if (!Util.isListEmpty(dependents)) {
        for (String dependentCode : dependents) {
          // Clearing comes before refreshing, so a dependent never keeps a value picked under the
          // old filters.
          clearField(dependentCode, inEffectual);
          refreshBinding(dependentCode);
        }
      }
    }
  }
}
