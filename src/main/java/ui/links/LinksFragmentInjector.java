package ui.links;

/**
 * Injects the members of a {@link LinksListFragment}.
 */
public interface LinksFragmentInjector {

    /**
     * Implemented by the generated component; BaseHiltFragment calls it once per fragment.
     */
    void inject(LinksListFragment linksListFragment);


}
