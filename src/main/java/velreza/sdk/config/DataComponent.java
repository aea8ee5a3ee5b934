package velreza.sdk.config;

/**
 * The parts of a profile that a send rule can watch (see SendDecision). The names are the keys of
 * the configuration's "dataComponents" object and the arguments of COMPONENT_CHANGE(..).
 */
public enum DataComponent {
    location,
    phone,
    account,
    network,
    app_data,
    applications
}
