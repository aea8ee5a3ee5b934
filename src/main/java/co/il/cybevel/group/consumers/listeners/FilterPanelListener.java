package co.il.cybevel.group.consumers.listeners;

/**
 * The recipe filter panel, as the recipe list inside it reports to it.
 */
public interface FilterPanelListener {

    void toggleDrawer();

    void onFilterReady();

    void onFilterReset();

    void onFilterPanelClosed();

    void onClearFilters();

    /**
     * Takes a boxed Integer, so an implementation should expect null too.
     */
    void onCountChanged(Integer namesCount);
}
