/*
 * Builds one process-wide Gson instance, configured once in a static initializer, and exposes it
 * through getInstance() and a logging toJson wrapper. Most nested classes are adapter pairs for an
 * abstract model type. In each pair the deserializer reads a discriminator key such as "type",
 * "data_type", "val_type" or "service_provider" and calls the context again with the concrete
 * subclass, and the serializer picks the concrete class with instanceof checks. Other adapters
 * accept a list given as a single object, resolve reference-wrapper maps, load a UrlInterceptor
 * subclass by name and rename report filter keys. Dates are read from two string formats or from
 * epoch milliseconds, and are written as strings in one format.
 */
package in.lansavik.android.core.models;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import in.lansavik.android.core.models.bi.DefaultReport;
import in.lansavik.android.core.models.bi.Report;
import in.lansavik.android.core.models.bi.SupersetReport;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.chips.MiEChipModel;
import in.lansavik.android.core.models.chips.MiEChipStringModel;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.AmazonS3Config;
import in.lansavik.android.core.models.config.BrowserWebviewMenuSectionItem;
import in.lansavik.android.core.models.config.DefaultMenuSectionItem;
import in.lansavik.android.core.models.config.EmbeddedWebviewMenuSectionItem;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.OssConfig;
import in.lansavik.android.core.models.config.S3Config;
import in.lansavik.android.core.models.config.StandardMenuSectionItem;
import in.lansavik.android.core.models.config.cronSchedule.DiscreteScheduleElement;
import in.lansavik.android.core.models.config.cronSchedule.IntervalScheduleElement;
import in.lansavik.android.core.models.config.cronSchedule.RangeScheduleElement;
import in.lansavik.android.core.models.config.cronSchedule.ScheduleElement;
import in.lansavik.android.core.models.detect.CallDetectEvent;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.filters.ContextFilter;
import in.lansavik.android.core.models.filters.DynamicContextFilter;
import in.lansavik.android.core.models.filters.StaticContextFilter;
import in.lansavik.android.core.models.geofence.CalendarItemGeofence;
import in.lansavik.android.core.models.geofence.Geofence;
import in.lansavik.android.core.models.geofence.VOLocationGeofence;
import in.lansavik.android.core.models.geofence.VOMeetingGeofence;
import in.lansavik.android.core.models.hello.HelloPageDeserializeAdapter;
import in.lansavik.android.core.models.hello.HelloPageSerializeAdapter;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.models.inputfields.oif.DefaultOifOptions;
import in.lansavik.android.core.models.inputfields.oif.IntegrationOifOptions;
import in.lansavik.android.core.models.inputfields.oif.OifOptions;
import in.lansavik.android.core.models.inputfields.oif.integration.ValueDataType;
import in.lansavik.android.core.models.location.GenericLocation;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.manager.cards.GridVisualisation;
import in.lansavik.android.core.models.manager.cards.ProgressBarVisualisation;
import in.lansavik.android.core.models.manager.cards.Visualisation;
import in.lansavik.android.core.models.manager.metrics.BooleanValue;
import in.lansavik.android.core.models.manager.metrics.DateValue;
import in.lansavik.android.core.models.manager.metrics.GroupedMetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;
import in.lansavik.android.core.models.manager.metrics.StringValue;
import in.lansavik.android.core.models.manager.metrics.TerminalMetricRecordSet;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.models.network.cache.ListReferenceWrapper;
import in.lansavik.android.core.models.network.cache.ReferenceWrapper;
import in.lansavik.android.core.models.network.cache.SingleRefereneWrapper;
import in.lansavik.android.core.models.suggestion.SuggestionItem;
import in.lansavik.android.core.models.suggestion.engagement.ActivitySuggestion;
import in.lansavik.android.core.models.suggestion.engagement.TaskSuggestion;
import in.lansavik.android.core.models.util.Util;
import in.lansavik.android.core.utils.VymoDateFormats;
import in.lansavik.android.core.models.vo360.config.BaseCardItemConfig;
import in.lansavik.android.core.models.vo360.config.CardItemConfig;
import in.lansavik.android.core.models.vo360.config.MappingCardItemConfig;
import in.lansavik.android.core.models.vo360.mapping.FlatMappingResponse;
import in.lansavik.android.core.models.vo360.mapping.GroupedMappingResponse;
import in.lansavik.android.core.models.vo360.mapping.MappingCardResponse;
import in.lansavik.core.config.model.function.binding.input.value.Value;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.BOContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.ContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.FormContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.TaskContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.UserContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOReferralContextValue;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Gson {

    /**
     * Log tag for every message in this class; getSimpleName() gives "Gson".
     */
    private static String TAG = Gson.class.getSimpleName();

    /**
     * Assigned by the static block below; every caller of getInstance() gets this same object, and
     * the MiEChip adapter also parses with it directly.
     */
    private static com.google.gson.Gson instance;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private Gson() {
    }

    /**
     * Not null once the class is initialised, because the static block assigns instance before any
     * static method can run.
     */
    public static com.google.gson.Gson getInstance() {
        return instance;
    }

    static {
        // Field names map from camel case to lower case with underscores, so a field
        // supersetFilters reads and writes the key "superset_filters", the spelling the report
        // adapters rely on. setLenient relaxes syntax checks, and disableHtmlEscaping writes
        // characters such as < > & = unescaped. Each model type gets its deserializer and its
        // serializer in separate calls, and Gson uses both. registerTypeAdapter binds an adapter
        // to its exact type only, which is why an adapter can hand the same JSON to
        // context.deserialize with a subclass without looping back into itself.
        instance = new com.google.gson.GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setLenient()
                .addSerializationExclusionStrategy(new CustomExclusionStrategy().getSerializationExclusionStrategy())
                .registerTypeAdapter(Date.class, new com.google.gson.JsonDeserializer<Date>() {
                    // Strings go through two parse attempts and numbers are read as epoch
                    // milliseconds. Any other primitive, such as a boolean, leaves date null, so
                    // null is returned. A non-primitive element makes getAsJsonPrimitive() throw,
                    // and only ParseException is caught here, so that error reaches the caller.
                    @Override
                    public Date deserialize(com.google.gson.JsonElement json, Type type,
                            com.google.gson.JsonDeserializationContext context)
                            throws JsonParseException {
                        try {
                            Date date = null;
                            if (json.getAsJsonPrimitive().isString()) {
                                try {
                                    // The pattern "Z$" touches only a final Z, so a value ending
                                    // in Z ends in +0000 instead, and a value with any other
                                    // ending is passed on unchanged.
                                    String dateString = json.getAsString().
                                            replaceAll("Z$", "+0000");
                                    date = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ()
                                            .parse(dateString);
                                } catch (ParseException e) {
                                    // The first format failed, so the same rewrite is applied and
                                    // the second format is tried. If that also throws
                                    // ParseException, the exception leaves this inner catch and
                                    // reaches the outer one, and the method returns null.
                                    Log.e(TAG, "Date parsing error [yyyyMMddTHHmmssSSSZ] " + e.getMessage());
                                    String dateString = json.getAsString().
                                            replaceAll("Z$", "+0000");
                                    date = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmss().parse(dateString);
                                }
                            } else if (json.getAsJsonPrimitive().isNumber()) {
                                // The number is taken as milliseconds since the epoch; for
                                // example, 1500 gives the instant 1.5 seconds after it. Setting
                                // the UTC zone does not change the instant that getTime() returns.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                                calendar.setTimeInMillis(json.getAsLong());
                                date = calendar.getTime();
                            }
                            return date;
                        } catch (ParseException e) {
                            // Logged and swallowed, so an unparseable date string yields a null
                            // field instead of failing the whole document.
                            Log.e(TAG, "Date parsing error " + e.getMessage());
                        }
                        return null;
                    }
                })
                .registerTypeAdapter(Date.class, new com.google.gson.JsonSerializer<Date>() {
                    // Writes every Date as a string in the getSimpleDateFormatyyyyMMddTHHmmssSSSZ
                    // format with the zone set to GMT+0000 before format() runs. The output
                    // therefore has one shape whatever zone the device is in.
                    @Override
                    public com.google.gson.JsonElement serialize(Date src, Type typeOfSrc,
                            com.google.gson.JsonSerializationContext context) {
                        DateFormat simpleDateFormat =
                                VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ();
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0000"));
                        return new com.google.gson.JsonPrimitive(simpleDateFormat
                                .format(src));
                    }
                })
                .registerTypeAdapter(new com.google.gson.reflect.TypeToken<List<Data>>() {
                }.getType(), new CodeNameTypeAdapter())
                .registerTypeAdapter(new com.google.gson.reflect.TypeToken<List<Update>>() {
                }.getType(), new LeadUpdateTypeAdapter())
                .registerTypeAdapter(new com.google.gson.reflect.TypeToken<Map<String, ReferenceWrapper>>() {
                }.getType(), new ReferenceWrapperDeserializeAdapter())
                .registerTypeAdapter(VymoLocation.class, new VymoLocationTypeAdapter())
                .registerTypeAdapter(VymoLocation.class, new VymoLocationSerializeAdapter())
                .registerTypeAdapter(SuggestionItem.class, new SuggestionTypeAdapter())
                .registerTypeAdapter(SuggestionItem.class, new SuggestionSerializerAdapter())
                .registerTypeAdapter(UrlInterceptor.class, new UrlInterceptorAdapter())
                .registerTypeAdapter(ContextFilter.class, new ContextTypeAdapter())
                .registerTypeAdapter(ContextFilter.class, new ContextTypeSerializerAdapter())
                .registerTypeAdapter(MenuSectionItem.class, new MenuSectionItemDeserializeAdapter())
                .registerTypeAdapter(MenuSectionItem.class, new MenuSectionItemSerializerAdapter())
                .registerTypeAdapter(Geofence.class, new GeofenceDeserializeAdapter())
                .registerTypeAdapter(Geofence.class, new GeofenceSerializerAdapter())
                .registerTypeAdapter(DetectEvent.class, new DetectCalendarEventDeserializeAdapter())
                .registerTypeAdapter(DetectEvent.class, new DetectCalendarEventSerializerAdapter())
                .registerTypeAdapter(S3Config.class, new S3ConfigClassDeserializeAdapter())
                .registerTypeAdapter(S3Config.class, new S3ConfigClassSerializerAdapter())
                .registerTypeAdapter(Visualisation.class, new VisualisationDeserializeAdapter())
                .registerTypeAdapter(Visualisation.class, new VisualisationSerializerAdapter())
                .registerTypeAdapter(MetricRecordSet.class, new MetricRecordSetDeserializeAdapter())
                .registerTypeAdapter(MetricRecordSet.class, new MetricRecordSetSerializerAdapter())
                .registerTypeAdapter(Metric.class, new MetricDeserializeAdapter())
                .registerTypeAdapter(Metric.class, new MetricSerializerAdapter())
                .registerTypeAdapter(ScheduleElement.class, new ScheduleElementDeserializeAdapter())
                .registerTypeAdapter(ScheduleElement.class, new ScheduleElementSerializerAdapter())
                .registerTypeAdapter(MiEChipModel.class, new MiEChipModelDeserializeAdapter())
                .registerTypeAdapter(MiEChipModel.class, new MiEChipModelSerializerAdapter())
                .registerTypeAdapter(OifOptions.class, new OifOptionsDeserializeAdapter())
                .registerTypeAdapter(OifOptions.class, new OifOptionsSerializerAdapter())
                .registerTypeAdapter(Value.class, new ValueTypeDeserializeAdapter())
                .registerTypeAdapter(Value.class, new ValueTypeSerializerAdapter())
                .registerTypeAdapter(MappingCardResponse.class, new MappingCardDeserializeAdapter())
                .registerTypeAdapter(BaseCardItemConfig.class, new BaseCardItemConfigDeserializeAdapter())
                .registerTypeAdapter(Report.class, new ReportSerializeAdapter())
                .registerTypeAdapter(Report.class, new ReportDeserializeAdapter())
                .registerTypeAdapter(Page.class, new HelloPageDeserializeAdapter())
                .registerTypeAdapter(Page.class, new HelloPageSerializeAdapter())
                .disableHtmlEscaping()
                .create();

    }

    /**
     * Logs the message and the full stack trace, then rethrows the same exception, so callers
     * still see the failure; the logging is only a side effect.
     */
    public static String toJson(Object object) {
        try {
            return getInstance().toJson(object);
        } catch (Exception e) {
            Log.e(TAG, "error while converting object to json " + e.getMessage());
            Log.e(TAG, Log.getStackTraceString(e));
            throw e;
        }
    }

    /**
     * Maps the Expose annotation to one rule per direction. A field or class is skipped
     * in a direction when the annotation's flag for that direction is false. Members without the
     * annotation are never skipped.
     */
    private static class CustomExclusionStrategy {
        com.google.gson.ExclusionStrategy getDeserializationExclusionStrategy() {
            return new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    Expose annotation = f.getAnnotation(
                            Expose.class);
                    if (annotation != null) {
                        return !annotation.deserialize();
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    Expose annotation = clazz.getAnnotation(Expose.class);
                    if (annotation != null) {
                        return !annotation.deserialize();
                    }
                    return false;
                }
            };
        }

        /**
         * This is the side added to the shared builder. Through shouldSkipClass a whole class can
         * opt out with Expose(serialize = false), and then every field whose type is that class is
         * left out of the output as well.
         */
        com.google.gson.ExclusionStrategy getSerializationExclusionStrategy() {
            return new com.google.gson.ExclusionStrategy() {

                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    Expose annotation = f.getAnnotation(Expose.class);
                    if (annotation != null) {
                        return !annotation.serialize();
                    }
                    return false;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    Expose annotation = clazz.getAnnotation(Expose.class);
                    if (annotation != null) {
                        return !annotation.serialize();
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Reads a Data list that may arrive in two shapes. When isJsonArray() holds, each array element
     * becomes one item. When isJsonObject() holds, the whole element becomes a one-item list. Any
     * other element throws JsonSyntaxException. The result is never null.
     */
    private static class CodeNameTypeAdapter implements com.google.gson.JsonDeserializer<List<Data>> {

        /**
         * Bound through a TypeToken to the exact type List<Data>, so only fields declared with
         * that type come here.
         */
        @Override
        public List<Data> deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) {

            List<Data> list = new ArrayList<>();
            if (json.isJsonArray()) {
                for (com.google.gson.JsonElement e : json.getAsJsonArray()) {
                    // Each element goes back through the context as Data.class. That is not the
                    // registered List<Data> type, so Gson reads it with its ordinary handling for
                    // Data.
                    list.add(context.deserialize(e, Data.class));
                }
            } else if (json.isJsonObject()) {
                list.add(context.deserialize(json, Data.class));
            } else {
                throw new JsonSyntaxException("Unexpected JSON type: " + json.getClass() + ",  Data : " + json.toString());
            }
            return list;
        }
    }

    /**
     * Same two-shape reading as the Data list adapter above, applied to fields declared exactly as
     * List<Update>. An array gives one Update per element, a single object gives a one-item list,
     * and any other element, such as a string or a number, throws JsonSyntaxException. An empty
     * array yields an empty list rather than null.
     */
    private static class LeadUpdateTypeAdapter implements com.google.gson.JsonDeserializer<List<Update>> {

        @Override
        public List<Update> deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) {

            List<Update> list = new ArrayList<>();
            if (json.isJsonArray()) {
                for (com.google.gson.JsonElement e : json.getAsJsonArray()) {
                    list.add(context.deserialize(e, Update.class));
                }
            } else if (json.isJsonObject()) {
                list.add(context.deserialize(json, Update.class));
            } else {
                throw new JsonSyntaxException("Unexpected JSON type: " + json.getClass() + ",  Data : " + json.toString());
            }
            return list;
        }
    }

    /**
     * Each entry's value is an object. The flag from getAsBoolean() on its "list" primitive selects
     * ListReferenceWrapper; a missing "list" key selects SingleRefereneWrapper. Null wrappers are
     * dropped. Any exception stops the loop and is only logged. Entries added before it stay, so a
     * partial map is returned, and never null.
     */
    private static class ReferenceWrapperDeserializeAdapter implements com.google.gson.JsonDeserializer<Map<String, ReferenceWrapper>> {

        @Override
        public Map<String, ReferenceWrapper> deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) {
            Map<String, ReferenceWrapper> map = new HashMap<>();
            try {
                // A top-level element that is not an object makes getAsJsonObject throw, and the
                // outer catch turns that into an empty map.
                com.google.gson.JsonObject jsonObject = json.getAsJsonObject();
                if (jsonObject == null) {
                    return map;
                }
                for (Map.Entry<String, com.google.gson.JsonElement> entry : jsonObject.entrySet()) {
                    String key = entry.getKey();
                    boolean isList = false;
                    if (entry.getValue() != null) {
                        // A JSON null here is a JsonNull object, not a Java null, so it passes the
                        // check above and then makes this call throw. Entries are read in document
                        // order. For example, {"a":{"list":true},"b":5,"c":{}} keeps a as a
                        // ListReferenceWrapper, fails at b, and never reads c.
                        com.google.gson.JsonObject valueObject = entry.getValue().getAsJsonObject();
                        if (valueObject != null && valueObject.has("list")) {
                            com.google.gson.JsonPrimitive primitive = valueObject.getAsJsonPrimitive("list");
                            if (primitive != null) {
                                // On a string primitive getAsBoolean parses the text, so "true" in
                                // any letter case gives true. Other text such as "yes", or a
                                // number such as 1, gives false and so selects the single wrapper.
                                isList = primitive.getAsBoolean();
                            }
                        }
                    }
                    if (isList) {
                        ListReferenceWrapper wrapper = context.deserialize(entry.getValue(), ListReferenceWrapper.class);
                        if (wrapper != null) {
                            map.put(key, wrapper);
                        }
                    } else {
                        SingleRefereneWrapper wrapper = context.deserialize(entry.getValue(), SingleRefereneWrapper.class);
                        if (wrapper != null) {
                            map.put(key, wrapper);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue while de-serializing the reference wrapper : " + e.getMessage());
            }
            return map;
        }
    }

    /**
     * Only the exact string "pinned" gives PinnedLocation. A missing "type" defaults to "generic",
     * and any other value, including "Pinned" because matching is case-sensitive, gives
     * GenericLocation. Any exception, such as a non-object element or a "type" that is not a
     * primitive, is logged and gives null.
     */
    private static class VymoLocationTypeAdapter implements com.google.gson.JsonDeserializer<VymoLocation> {

        @Override
        public VymoLocation deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) {
            try {
                com.google.gson.JsonPrimitive prim = json.getAsJsonObject().getAsJsonPrimitive("type");
                String type = prim != null ? prim.getAsString() : "generic";
                if ("pinned".equals(type)) {
                    return context.deserialize(json, PinnedLocation.class);
                } else {
                    return context.deserialize(json, GenericLocation.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing location for json : " + e);
            }
            return null;
        }
    }

    /**
     * Every location that is not a PinnedLocation is written with GenericLocation's fields,
     * matching the reader's default.
     */
    private static class VymoLocationSerializeAdapter implements com.google.gson.JsonSerializer<VymoLocation> {

        @Override
        public com.google.gson.JsonElement serialize(VymoLocation src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof PinnedLocation) {
                return context.serialize(src, PinnedLocation.class);
            } else {
                return context.serialize(src, GenericLocation.class);
            }
        }
    }


    /**
     * A missing "type" defaults to "activity". Only the exact, case-sensitive "activity" gives
     * ActivitySuggestion, and every other string gives TaskSuggestion. Failures are logged and
     * give null.
     */
    private static class SuggestionTypeAdapter implements com.google.gson.JsonDeserializer<SuggestionItem> {

        @Override
        public SuggestionItem deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) {
            try {
                com.google.gson.JsonPrimitive prim = json.getAsJsonObject().getAsJsonPrimitive("type");
                String type = prim != null ? prim.getAsString() : "activity";
                if ("activity".equals(type)) {
                    return context.deserialize(json, ActivitySuggestion.class);
                } else {
                    return context.deserialize(json, TaskSuggestion.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing suggestion " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Anything that is not an ActivitySuggestion is written as a TaskSuggestion, matching the
     * reader's fallback.
     */
    private static class SuggestionSerializerAdapter implements com.google.gson.JsonSerializer<SuggestionItem> {

        @Override
        public com.google.gson.JsonElement serialize(SuggestionItem src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof ActivitySuggestion) {
                return context.serialize(src, ActivitySuggestion.class);
            } else {
                return context.serialize(src, TaskSuggestion.class);
            }
        }
    }


    /**
     * Reads an object that names its own concrete class. For example, {"UrlInterceptor":
     * "p.q.Impl", "p.q.Impl": {...}} loads p.q.Impl and reads the inner object, stored under the
     * key equal to that name, as that class. Only a deserializer is registered for this type.
     */
    private static class UrlInterceptorAdapter<T extends UrlInterceptor>
            implements com.google.gson.JsonDeserializer<T> {
        /**
         * Key whose value is the fully qualified class name of the concrete interceptor.
         */
        private final static String CLASSNAME = "UrlInterceptor";

        /**
         * Loads the class with initialize set to false, so its static initializers do not run
         * here. A class that is not a UrlInterceptor subtype is rejected with JsonParseException,
         * and a name that does not resolve also becomes a JsonParseException carrying the
         * ClassNotFoundException message.
         */
        public Class<T> getClassInstance(String typeName) {
            Class<T> type = null;
            try {
                Class<?> loaded = Class.forName(typeName, false,
                        UrlInterceptorAdapter.class.getClassLoader());
                if (!UrlInterceptor.class.isAssignableFrom(loaded)) {
                    throw new JsonParseException("Unexpected " + CLASSNAME + " type: " + typeName);
                }
                // Unchecked cast; the isAssignableFrom check above is what ensures the loaded
                // class is a UrlInterceptor.
                type = (Class<T>) loaded;
            } catch (ClassNotFoundException e) {
                throw new JsonParseException(e.getMessage());
            }
            return type;
        }

        @Override
        public T deserialize(com.google.gson.JsonElement jsonElement, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {

            com.google.gson.JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A missing "UrlInterceptor" key, or a value that is not a primitive, fails here with
            // an exception this method does not catch.
            String type = ((com.google.gson.JsonPrimitive) jsonObject.get(CLASSNAME)).getAsString();
            Class<T> clazz = getClassInstance(type);

            // The payload sits under the key equal to the class name, not under a fixed key. If
            // that key is absent, get returns null, and the context returns null for a null
            // element.
            T t = context.deserialize(jsonObject.get(type), clazz);
            return t;
        }
    }


    /**
     * Only "static" and "dynamic", matched case-sensitively, produce a filter. A missing "type",
     * any other value, or any exception gives null.
     */
    private static class ContextTypeAdapter implements com.google.gson.JsonDeserializer<ContextFilter> {
        @Override
        public ContextFilter deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) {
            try {
                com.google.gson.JsonPrimitive type = json.getAsJsonObject().getAsJsonPrimitive("type");
                if (type != null) {
                    if ("static".equals(type.getAsString())) {
                        return context.deserialize(json, StaticContextFilter.class);
                    } else if ("dynamic".equals(type.getAsString())) {
                        return context.deserialize(json, DynamicContextFilter.class);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing context filter " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Everything that is not a StaticContextFilter is written as a DynamicContextFilter.
     */
    private static class ContextTypeSerializerAdapter implements com.google.gson.JsonSerializer<ContextFilter> {

        @Override
        public com.google.gson.JsonElement serialize(ContextFilter src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof StaticContextFilter) {
                return context.serialize(src, StaticContextFilter.class);
            } else {
                return context.serialize(src, DynamicContextFilter.class);
            }
        }
    }

    private static class MenuSectionItemDeserializeAdapter implements com.google.gson.JsonDeserializer<MenuSectionItem> {

        @Override
        public MenuSectionItem deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            // When isJsonPrimitive() holds, the element is rejected with null before any key is read.
            if (json.isJsonPrimitive()) {
                Log.e(TAG, "JsonElement cannot be cast to JsonPrimitive.");
                Log.e(TAG, "Invalid json while parsing MenuSectionItem \"type\" is not defined");
                return null;
            }
            // "type" is read only when isJsonObject() holds. Otherwise prim stays null and the element is
            // read as DefaultMenuSectionItem.
            com.google.gson.JsonPrimitive prim = json.isJsonObject() ? json.getAsJsonObject().getAsJsonPrimitive("type") : null;
            try {
                if (prim == null) {
                    return context.deserialize(json, DefaultMenuSectionItem.class);
                }
                String type = prim.getAsString();
                // Comparisons are case-sensitive. An unknown type such as "Standard" returns null
                // without any log line, so such entries come back as null items.
                if (type.equals("standard")) {
                    return context.deserialize(json, StandardMenuSectionItem.class);
                } else if (type.equals("embedded_webview")) {
                    return context.deserialize(json, EmbeddedWebviewMenuSectionItem.class);
                } else if (type.equals("browser_webview")) {
                    return context.deserialize(json, BrowserWebviewMenuSectionItem.class);
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing menu section item: " + e);
            }
            return null;
        }
    }

    /**
     * The three specific subclasses are tested first. Anything else, including a plain default
     * item, is written as DefaultMenuSectionItem.
     */
    private static class MenuSectionItemSerializerAdapter implements com.google.gson.JsonSerializer<MenuSectionItem> {

        @Override
        public com.google.gson.JsonElement serialize(MenuSectionItem src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof EmbeddedWebviewMenuSectionItem) {
                return context.serialize(src, EmbeddedWebviewMenuSectionItem.class);
            } else if (src instanceof BrowserWebviewMenuSectionItem) {
                return context.serialize(src, BrowserWebviewMenuSectionItem.class);
            } else if (src instanceof StandardMenuSectionItem) {
                return context.serialize(src, StandardMenuSectionItem.class);
            } else {
                return context.serialize(src, DefaultMenuSectionItem.class);
            }
        }
    }

    /**
     * A non-object element makes getAsJsonObject throw before the try block, so that exception
     * reaches the caller. A missing "type" is logged and gives null.
     */
    private static class GeofenceDeserializeAdapter implements com.google.gson.JsonDeserializer<Geofence> {

        @Override
        public Geofence deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            com.google.gson.JsonPrimitive prim = json.getAsJsonObject().getAsJsonPrimitive("type");
            if (prim == null) {
                Log.e(TAG, "invalid json while parsing geofence \"type\" is not defined");
                return null;
            }
            try {
                String type = prim.getAsString();
                // Both "calendar_item" and "v1_activity" read into CalendarItemGeofence, and on
                // writing both come out with that class's fields. Matching is case-sensitive, and
                // unknown values give null.
                if (type.equals("calendar_item") || type.equals("v1_activity")) {
                    return context.deserialize(json, CalendarItemGeofence.class);
                } else if (type.equals("vo_location")) {
                    return context.deserialize(json, VOLocationGeofence.class);
                } else if (type.equals("vo_meeting")) {
                    return context.deserialize(json, VOMeetingGeofence.class);
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing geofence: " + e);
            }
            return null;
        }

    }

    /**
     * VOLocationGeofence and VOMeetingGeofence are checked explicitly; every other geofence is
     * written as CalendarItemGeofence.
     */
    private static class GeofenceSerializerAdapter implements com.google.gson.JsonSerializer<Geofence> {

        @Override
        public com.google.gson.JsonElement serialize(Geofence src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof VOLocationGeofence) {
                return context.serialize(src, VOLocationGeofence.class);
            } else if (src instanceof VOMeetingGeofence) {
                return context.serialize(src, VOMeetingGeofence.class);
            } else {
                return context.serialize(src, CalendarItemGeofence.class);
            }
        }
    }

    /**
     * Matches "type", ignoring case, against the toString() of the DETECT_EVENT_TYPE constants
     * visit and call, which give GeoDetectEvent and CallDetectEvent; other values give null.
     */
    private static class DetectCalendarEventDeserializeAdapter implements com.google.gson.JsonDeserializer<DetectEvent> {

        @Override
        public DetectEvent deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            // As with geofences, a missing "type" is logged and gives null, and a non-object
            // element throws outside the try block.
            com.google.gson.JsonPrimitive prim = json.getAsJsonObject().getAsJsonPrimitive("type");
            if (prim == null) {
                Log.e(TAG, "invalid json while parsing geofence \"type\" is not defined");
                return null;
            }
            try {
                String type = prim.getAsString();
                if (type.equalsIgnoreCase(DetectEvent.DETECT_EVENT_TYPE.visit.toString())) {
                    return context.deserialize(json, GeoDetectEvent.class);
                } else if (type.equalsIgnoreCase(DetectEvent.DETECT_EVENT_TYPE.call.toString())) {
                    return context.deserialize(json, CallDetectEvent.class);
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing menu section item: " + e);
            }
            return null;
        }
    }

    private static class DetectCalendarEventSerializerAdapter implements com.google.gson.JsonSerializer<DetectEvent> {

        @Override
        public com.google.gson.JsonElement serialize(DetectEvent src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof GeoDetectEvent) {
                return context.serialize(src, GeoDetectEvent.class);
            } else if (src instanceof CallDetectEvent) {
                return context.serialize(src, CallDetectEvent.class);
            } else {
                return context.serialize(src, DetectEvent.class);
            }
        }
    }

    /**
     * No "service_provider" key means AmazonS3Config. Otherwise "oss" and "s3", ignoring case,
     * pick OssConfig and AmazonS3Config, and any other value returns null. Nothing here is caught,
     * so a non-object element or a non-primitive service_provider throws to the caller.
     */
    private static class S3ConfigClassDeserializeAdapter implements com.google.gson.JsonDeserializer<S3Config> {

        @Override
        public S3Config deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            com.google.gson.JsonPrimitive serviceProvider = json.getAsJsonObject().getAsJsonPrimitive("service_provider");
            if (serviceProvider == null) {
                return context.deserialize(json, AmazonS3Config.class);
            }

            String serviceProviderVal = serviceProvider.getAsString();
            if ("oss".equalsIgnoreCase(serviceProviderVal)) {
                return context.deserialize(json, OssConfig.class);
            } else if ("s3".equalsIgnoreCase(serviceProviderVal)) {
                return context.deserialize(json, AmazonS3Config.class);
            } else {
                return null;
            }
        }
    }

    private static class S3ConfigClassSerializerAdapter implements com.google.gson.JsonSerializer<S3Config> {

        @Override
        public com.google.gson.JsonElement serialize(S3Config src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof OssConfig) {
                return context.serialize(src, OssConfig.class);
            } else if (src instanceof AmazonS3Config) {
                return context.serialize(src, AmazonS3Config.class);
            } else {
                return context.serialize(src, S3Config.class);
            }
        }
    }

    /**
     * "type" is required: without it getAsJsonPrimitive returns null and the chained getAsString
     * throws. Ignoring case, both "progress_bar" and "snapshot" read into
     * ProgressBarVisualisation, "grid" reads into GridVisualisation, and other values give null.
     */
    private static class VisualisationDeserializeAdapter implements com.google.gson.JsonDeserializer<Visualisation> {

        @Override
        public Visualisation deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            String type = json.getAsJsonObject().getAsJsonPrimitive("type").getAsString();
            if ("progress_bar".equalsIgnoreCase(type)) {
                return context.deserialize(json, ProgressBarVisualisation.class);
            } else if ("grid".equalsIgnoreCase(type)) {
                return context.deserialize(json, GridVisualisation.class);
            } else if ("snapshot".equalsIgnoreCase(type)) {
                return context.deserialize(json, ProgressBarVisualisation.class);
            } else {
                return null;
            }
        }
    }

    /**
     * Snapshot items are ProgressBarVisualisation objects, so they are written with that class's
     * fields. A Visualisation of any other class is returned as null.
     */
    private static class VisualisationSerializerAdapter implements com.google.gson.JsonSerializer<Visualisation> {

        @Override
        public com.google.gson.JsonElement serialize(Visualisation src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof GridVisualisation) {
                return context.serialize(src, GridVisualisation.class);
            } else if (src instanceof ProgressBarVisualisation) {
                return context.serialize(src, ProgressBarVisualisation.class);
            } else {
                return null;
            }
        }
    }

    /**
     * "type" is required here too. Ignoring case, "terminal" and "grouped" pick the record-set
     * class, and anything else gives null.
     */
    private static class MetricRecordSetDeserializeAdapter implements com.google.gson.JsonDeserializer<MetricRecordSet> {

        @Override
        public MetricRecordSet deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            String type = json.getAsJsonObject().getAsJsonPrimitive("type").getAsString();
            if ("terminal".equalsIgnoreCase(type)) {
                return context.deserialize(json, TerminalMetricRecordSet.class);
            } else if ("grouped".equalsIgnoreCase(type)) {
                return context.deserialize(json, GroupedMetricRecordSet.class);
            } else {
                return null;
            }
        }
    }

    /**
     * Record sets of any class other than the two known ones serialize to null.
     */
    private static class MetricRecordSetSerializerAdapter implements com.google.gson.JsonSerializer<MetricRecordSet> {

        @Override
        public com.google.gson.JsonElement serialize(MetricRecordSet src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof TerminalMetricRecordSet) {
                return context.serialize(src, TerminalMetricRecordSet.class);
            } else if (src instanceof GroupedMetricRecordSet) {
                return context.serialize(src, GroupedMetricRecordSet.class);
            } else {
                return null;
            }
        }
    }

    /**
     * A missing "data_type" defaults to "string". Both "number" and "currency" read into
     * IntegerValue, so the class alone does not tell currency from number. Ignoring case, "date"
     * and "boolean" pick their own classes, and unknown types give null.
     */
    private static class MetricDeserializeAdapter implements com.google.gson.JsonDeserializer<Metric> {

        @Override
        public Metric deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            com.google.gson.JsonPrimitive dataTypePrimitive = json.getAsJsonObject().getAsJsonPrimitive("data_type");
            String type = dataTypePrimitive != null ? dataTypePrimitive.getAsString() : "string";
            if ("number".equalsIgnoreCase(type)) {
                return context.deserialize(json, IntegerValue.class);
            } else if ("date".equalsIgnoreCase(type)) {
                return context.deserialize(json, DateValue.class);
            } else if ("boolean".equalsIgnoreCase(type)) {
                return context.deserialize(json, BooleanValue.class);
            } else if ("currency".equalsIgnoreCase(type)) {
                return context.deserialize(json, IntegerValue.class);
            } else if ("string".equalsIgnoreCase(type)) {
                return context.deserialize(json, StringValue.class);
            } else {
                return null;
            }
        }
    }

    /**
     * A Metric of any class outside these four is returned as null.
     */
    private static class MetricSerializerAdapter implements com.google.gson.JsonSerializer<Metric> {

        @Override
        public com.google.gson.JsonElement serialize(Metric src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof IntegerValue) {
                return context.serialize(src, IntegerValue.class);
            } else if (src instanceof DateValue) {
                return context.serialize(src, DateValue.class);
            } else if (src instanceof BooleanValue) {
                return context.serialize(src, BooleanValue.class);
            } else if (src instanceof StringValue) {
                return context.serialize(src, StringValue.class);
            } else {
                return null;
            }
        }
    }

    /**
     * "type" is required. Ignoring case, "range", "interval" and "discrete" pick the element
     * class, and anything else gives null.
     */
    private static class ScheduleElementDeserializeAdapter implements com.google.gson.JsonDeserializer<ScheduleElement> {

        @Override
        public ScheduleElement deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            String type = json.getAsJsonObject().getAsJsonPrimitive("type").getAsString();
            if ("range".equalsIgnoreCase(type)) {
                return context.deserialize(json, RangeScheduleElement.class);
            } else if ("interval".equalsIgnoreCase(type)) {
                return context.deserialize(json, IntervalScheduleElement.class);
            } else if ("discrete".equalsIgnoreCase(type)) {
                return context.deserialize(json, DiscreteScheduleElement.class);
            } else {
                return null;
            }
        }
    }

    private static class ScheduleElementSerializerAdapter implements com.google.gson.JsonSerializer<ScheduleElement> {

        @Override
        public com.google.gson.JsonElement serialize(ScheduleElement src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof RangeScheduleElement) {
                return context.serialize(src, RangeScheduleElement.class);
            } else if (src instanceof IntervalScheduleElement) {
                return context.serialize(src, IntervalScheduleElement.class);
            } else if (src instanceof DiscreteScheduleElement) {
                return context.serialize(src, DiscreteScheduleElement.class);
            } else {
                return null;
            }
        }
    }

    /**
     * Chooses the chip model by test-parsing the "chips" value rather than by a type key. The
     * value is turned back into text and parsed with the shared instance, first as a list of
     * strings and then as a list of CodeValue. The first attempt that does not throw picks the
     * model, and if both throw the result is null.
     */
    private static class MiEChipModelDeserializeAdapter implements com.google.gson.JsonDeserializer<MiEChipModel> {

        @Override
        public MiEChipModel deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            // When "chips" is missing, get() returns null and toString() throws here, outside both
            // try blocks, so the exception reaches the caller. A JSON null value becomes the text
            // "null", which parses without error and so selects the string model.
            String jsonStr = json.getAsJsonObject().get("chips").toString();

            // The chips are plain strings if they parse as a string list, otherwise code/value pairs
            try {
                // The parsed list is discarded; only whether parsing throws matters, and the order
                // decides ties. An empty array [] parses as either list and so picks
                // MiEChipStringModel. Gson's string reading also accepts numbers and booleans, so
                // [1, true] counts as strings. An array of objects such as [{"code":"a"}] throws
                // here and falls through to the CodeValue attempt.
                getInstance().fromJson(jsonStr, new
                        com.google.gson.reflect.TypeToken<List<String>>() {
                        }.getType());
                return context.deserialize(json, MiEChipStringModel.class);
            } catch (Exception ignored) {
            }

            try {
                getInstance().fromJson(jsonStr, new
                        com.google.gson.reflect.TypeToken<List<CodeValue>>() {
                        }.getType());
                return context.deserialize(json, MiEChipCodeValueModel.class);
            } catch (Exception ignored) {
            }

            return null;
        }
    }

    /**
     * Chip models of any other class serialize to null.
     */
    private static class MiEChipModelSerializerAdapter implements com.google.gson.JsonSerializer<MiEChipModel> {

        @Override
        public com.google.gson.JsonElement serialize(MiEChipModel src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof MiEChipStringModel) {
                return context.serialize(src, MiEChipStringModel.class);
            } else if (src instanceof MiEChipCodeValueModel) {
                return context.serialize(src, MiEChipCodeValueModel.class);
            } else {
                return null;
            }
        }
    }

    /**
     * Without "type", the string of OifOptionsType.DEFAULT is used. Only the string of
     * API_INTEGRATION, ignoring case, gives IntegrationOifOptions, and every other value,
     * including unknown ones, reads as DefaultOifOptions. Errors inside the try block are logged
     * and give null, but a non-object element throws earlier, to the caller.
     */
    private static class OifOptionsDeserializeAdapter implements com.google.gson.JsonDeserializer<OifOptions> {

        @Override
        public OifOptions deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {

            com.google.gson.JsonPrimitive oifOptionsPrimitive = json.getAsJsonObject().getAsJsonPrimitive("type");

            String type = OifOptions.OifOptionsType.DEFAULT.toString();
            if (oifOptionsPrimitive != null) {
                type = oifOptionsPrimitive.getAsString();
            }

            try {
                if (OifOptions.OifOptionsType.API_INTEGRATION.toString().equalsIgnoreCase(type)) {
                    return context.deserialize(json, IntegrationOifOptions.class);
                } else return context.deserialize(json, DefaultOifOptions.class);
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing oifOptions: " + e);
            }

            return null;
        }
    }

    /**
     * Everything that is not IntegrationOifOptions is written as DefaultOifOptions, matching the
     * reader's default.
     */
    private static class OifOptionsSerializerAdapter implements com.google.gson.JsonSerializer<OifOptions> {

        @Override
        public com.google.gson.JsonElement serialize(OifOptions src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof IntegrationOifOptions) {
                return context.serialize(src, IntegrationOifOptions.class);
            } else return context.serialize(src, DefaultOifOptions.class);
        }
    }

    /**
     * "val_type" is required; a missing key is logged and gives null. A non-object element throws
     * before the try block.
     */
    private static class ValueTypeDeserializeAdapter implements com.google.gson.JsonDeserializer<Value> {

        @Override
        public Value deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context) throws JsonParseException {

            com.google.gson.JsonPrimitive valtypePrimitive = json.getAsJsonObject().getAsJsonPrimitive("val_type");
            if (valtypePrimitive == null) {
                Log.e(TAG, "invalid json while parsing value \"val_type\" is not defined");
                return null;
            }
            String valueType = valtypePrimitive.getAsString();

            try {

                // Each check ignores case against the toString() of a ValueDataType constant. form
                // gives FormContextValue; vo, vo_referral and task_vos give
                // VOReferralContextValue; bo_referral gives BOContextValue; task gives
                // TaskContextValue; vo_assignee and vo_creator give UserContextValue. Every other
                // string, recognised or not, reads as plain ContextValue, so a new val_type gets a
                // specific class only by adding a branch here.
                if (ValueDataType.form.toString().equalsIgnoreCase(valueType)) {
                    return context.deserialize(json, FormContextValue.class);
                } else if (ValueDataType.vo.toString().equalsIgnoreCase(valueType) || ValueDataType.vo_referral.toString().equalsIgnoreCase(valueType)
                        || ValueDataType.task_vos.toString().equalsIgnoreCase(valueType)) {
                    return context.deserialize(json, VOReferralContextValue.class);
                } else if (ValueDataType.bo_referral.toString().equalsIgnoreCase(valueType)) {
                    return context.deserialize(json, BOContextValue.class);
                } else if (ValueDataType.task.toString().equalsIgnoreCase(valueType)) {
                    return context.deserialize(json, TaskContextValue.class);
                } else if (ValueDataType.vo_assignee.toString().equalsIgnoreCase(valueType) || ValueDataType.vo_creator.toString().equalsIgnoreCase(valueType)) {
                    return context.deserialize(json, UserContextValue.class);
                } else {
                    return context.deserialize(json, ContextValue.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing value: " + e);
            }
            return null;
        }
    }

    /**
     * The first instanceof that matches decides which class's fields are written. If a class here
     * extends one checked before it, its objects match the earlier check and are written with the
     * earlier class's fields, so the order of checks is part of the output format.
     */
    private static class ValueTypeSerializerAdapter implements com.google.gson.JsonSerializer<Value> {

        @Override
        public com.google.gson.JsonElement serialize(Value src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src instanceof FormContextValue) {
                return context.serialize(src, FormContextValue.class);
            } else if (src instanceof VOContextValue) {
                return context.serialize(src, VOContextValue.class);
            } else if (src instanceof BOContextValue) {
                return context.serialize(src, BOContextValue.class);
            } else if (src instanceof TaskContextValue) {
                return context.serialize(src, TaskContextValue.class);
            } else if (src instanceof UserContextValue) {
                return context.serialize(src, UserContextValue.class);
            } else if (src instanceof VOReferralContextValue) {
                return context.serialize(src, VOReferralContextValue.class);
            } else {
                return context.serialize(src, ContextValue.class);
            }
        }
    }

    /**
     * "results_meta" must be present as an object, and its "type" defaults to "flat". Ignoring
     * case, "flat" and "grouped" choose the response class, and any other type gives null. Only
     * the reading side is registered for this type.
     */
    private static class MappingCardDeserializeAdapter implements com.google.gson.JsonDeserializer<MappingCardResponse> {

        @Override
        public MappingCardResponse deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {

            com.google.gson.JsonObject meta = json.getAsJsonObject().getAsJsonObject("results_meta");
            String type = "flat";
            if (meta.has("type")) {
                type = meta.getAsJsonPrimitive("type").getAsString();
            }

            if (type.equalsIgnoreCase("flat")) {
                return context.deserialize(json, FlatMappingResponse.class);
            } else if (type.equalsIgnoreCase("grouped")) {
                return context.deserialize(json, GroupedMappingResponse.class);
            }

            return null;
        }
    }

    /**
     * "card_type" is read only when it is a primitive. When it is missing or not a primitive, type
     * stays null, and equalsIgnoreCase(null) is false, so such items read as CardItemConfig. Only
     * "mapping_card", ignoring case, gives MappingCardItemConfig. Exceptions are logged and give
     * null.
     */
    private static class BaseCardItemConfigDeserializeAdapter implements com.google.gson.JsonDeserializer<BaseCardItemConfig> {

        @Override
        public BaseCardItemConfig deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            com.google.gson.JsonElement typeElement = json.getAsJsonObject().get("card_type");
            String type = typeElement != null && typeElement.isJsonPrimitive() ? typeElement.getAsString() : null;
            try {
                if ("mapping_card".equalsIgnoreCase(type)) {
                    return context.deserialize(json, MappingCardItemConfig.class);
                } else {
                    return context.deserialize(json, CardItemConfig.class);
                }
            } catch (Exception e) {
                Log.e(TAG, "There is issue in parsing baseCardItemConfig: " + e);
            }
            return null;
        }
    }

    /**
     * A null src or context gives null. A SupersetReport is first serialized by the context as
     * SupersetReport and its JSON object is then edited; any other Report is written with
     * DefaultReport's fields. ReportDeserializeAdapter below reverses the key change.
     */
    private static class ReportSerializeAdapter implements com.google.gson.JsonSerializer<Report> {

        @Override
        public com.google.gson.JsonElement serialize(Report src, Type typeOfSrc,
                com.google.gson.JsonSerializationContext context) {
            if (src == null || context == null) return null;
            if (src instanceof SupersetReport) {
                SupersetReport report = (SupersetReport) src;
                com.google.gson.JsonElement jsonElement = context.serialize(report, SupersetReport.class);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    com.google.gson.JsonObject reportJson = jsonElement.getAsJsonObject();
                    // Superset filters are sent under the "filters" key
                    if (!Util.isListEmpty(report.getSupersetFilters())) {
                        com.google.gson.JsonElement supersetFilters = reportJson.get("superset_filters");
                        if (supersetFilters != null) {
                            // add replaces any "filters" key the reflective pass already produced,
                            // and remove then drops the original key. For example,
                            // {"superset_filters":[f1]} becomes {"filters":[f1]}. When
                            // Util.isListEmpty reports the list empty, the object keeps whatever
                            // keys the reflective pass wrote.
                            reportJson.add("filters", supersetFilters);
                            reportJson.remove("superset_filters");
                        }
                    }
                }
                return jsonElement;
            } else {
                return context.serialize(src, DefaultReport.class);
            }
        }
    }

    /**
     * "source" is required as a primitive; without it getAsString is called on null, and the
     * exception reaches the caller because the try block starts later. "Superset", ignoring case,
     * selects SupersetReport, and anything else selects DefaultReport.
     */
    private static class ReportDeserializeAdapter implements com.google.gson.JsonDeserializer<Report> {

        @Override
        public Report deserialize(com.google.gson.JsonElement json, Type typeOfT,
                com.google.gson.JsonDeserializationContext context)
                throws JsonParseException {
            com.google.gson.JsonObject reportJson = json.getAsJsonObject();
            com.google.gson.JsonElement filters = reportJson.get("filters");
            com.google.gson.JsonElement supersetFilters = reportJson.get("superset_filters");
            boolean isSupersetReport = "Superset".equalsIgnoreCase(reportJson.getAsJsonPrimitive("source").getAsString());
            // Superset reports receive their filters under "filters"; move them to "superset_filters"
            if (isSupersetReport && supersetFilters == null) {
                // This edits the caller's JSON tree in place, and only when "superset_filters" is
                // absent. If "filters" is absent too, add stores a JSON null under
                // "superset_filters". For example, {"source":"superset","filters":[f]} is read as
                // if it were {"source":"superset","superset_filters":[f]}.
                reportJson.add("superset_filters", filters);
                reportJson.remove("filters");
            }
            try {
                // Any failure while reading the concrete class is swallowed without a log line and
                // gives null.
                return context.deserialize(reportJson, isSupersetReport ? SupersetReport.class : DefaultReport.class);
            } catch (Exception ignored) { }
            return null;
        }
    }
}
