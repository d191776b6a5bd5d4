package calladapters;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import api.ApiCall;
import io.reactivex.Observable;
import resource.Resource;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Call adapters of the app's Retrofit services: {@code Observable<Resource<T>>} and
 * {@code ApiCall<Resource<T>>} here, the other RxJava 2 types through RxJava2CallAdapterFactory.
 */
public final class CallAdapterFactories {

    private CallAdapterFactories() {
    }

    public static CallAdapter.Factory create() {
        return new ResourceCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    private static final class ResourceCallAdapterFactory extends CallAdapter.Factory {
        private final CallAdapter.Factory rxFactory;

        ResourceCallAdapterFactory(CallAdapter.Factory rxFactory) {
            this.rxFactory = rxFactory;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> rawType = getRawType(returnType);
            if ((rawType == Observable.class || rawType == ApiCall.class)
                    && returnType instanceof ParameterizedType) {
                Type inner = getParameterUpperBound(0, (ParameterizedType) returnType);
                if (getRawType(inner) == Resource.class) {
                    if (!(inner instanceof ParameterizedType)) {
                        throw new IllegalStateException("Resource must be parameterized as Resource<Foo>");
                    }
                    Type bodyType = getParameterUpperBound(0, (ParameterizedType) inner);
                    return new ResourceAdapter<>(bodyType, rawType == ApiCall.class);
                }
            }
            return rxFactory.get(returnType, annotations, retrofit);
        }
    }

    private static final class ResourceAdapter<R> implements CallAdapter<R, Object> {
        private final Type bodyType;
        private final boolean apiCall;

        ResourceAdapter(Type bodyType, boolean apiCall) {
            this.bodyType = bodyType;
            this.apiCall = apiCall;
        }

        @Override
        public Type responseType() {
            return bodyType;
        }

        @Override
        public Object adapt(Call<R> original) {
            Observable<Resource<R>> resources = Observable.<Response<R>>create(emitter -> {
                Call<R> call = original.clone();
                emitter.setCancellable(call::cancel);
                Response<R> response = call.execute();
                if (!emitter.isDisposed()) {
                    emitter.onNext(response);
                    emitter.onComplete();
                }
            }).map(Resource::from);
            return apiCall ? new ApiCall<>(resources) : resources;
        }
    }
}
