package in.lansavik.android.base.vo360;

/**
 * Hilt_VO360DetailActivity calls inject once per activity instance.
 */
public interface VO360DetailInjector {
    /**
     * Injects dependencies into VO360DetailActivity
     *
     * @param voDetailActivity - Instance of VO360DetailActivity to be injected.
     */
    void inject(VO360DetailActivity voDetailActivity);
}
